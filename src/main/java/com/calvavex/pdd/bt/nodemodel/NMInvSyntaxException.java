package com.calvavex.pdd.bt.nodemodel;

/**
 * Describes a parsing exception which is thrown if syntax of the FIV file does not specify the syntax correctly.
 * 
 */
public class NMInvSyntaxException extends java.lang.Exception {

    /**
     * Constructor for the NMInvSyntaxException without a message.
     */
    public NMInvSyntaxException() {
    }

    /**
     * Constructor for the NMInvSyntaxException. Prepends the line number in the inventory file to the message.
     * <p>
     * 
     * @param iLineNumber
     *            the line number in the inventory file where the culprit token lay.
     * @param sMessage
     *            the message to be prepended with the line number of the inventory file to cause this exception to occur.
     */
    public NMInvSyntaxException(int iLineNumber, String sMessage) {
        super("Line " + iLineNumber + ": " + sMessage);
    }
}
