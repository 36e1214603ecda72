package com.calvavex.pdd.bt.server.dobjutil;

/**
 * An exception thrown by the {@link DObjProvider} interface.
 */
public class DObjException extends Exception {
    /** 
     * default constructor.
     */
    public DObjException() {
        // Carries no message; the checked exception type alone reports a provider failure.
        super();
    }

    /**
     * @param s an error message.
     */
    public DObjException(String s) {
        super(s);
    }
}
