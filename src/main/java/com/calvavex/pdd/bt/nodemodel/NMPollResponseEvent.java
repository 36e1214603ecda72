/*
 * Command delivering the result of polling one NMElement to an NMPollResponseEventInterface;
 * running it calls handlePollResponseEvent with the event, and the two constructors differ only in
 * whether a queue is given to CMCommand.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

public class NMPollResponseEvent extends CMCommand {
    private NMPollResponseEventInterface m_target;
    private NMElement m_element;
    private Integer m_result;

    public NMPollResponseEvent(NMPollResponseEventInterface target,
                               CMCommandQueue queue,
                               Object data,
                               NMElement element,
                               int result) {
        super(queue);
        m_target = target;
        // The int result is boxed once here, so getResult returns an Integer.
        m_result = new Integer(result);
        m_element = element;
        setData(data);
    }

    public NMPollResponseEvent(NMPollResponseEventInterface target,
                               Object data,
                               NMElement element,
                               int result) {
        super();
        m_target = target;
        m_result = new Integer(result);
        m_element = element;
        setData(data);
    }

    public void runCommand() {
        m_target.handlePollResponseEvent(this);
    }

    public Integer getResult() {
        return m_result;
    }

    public NMElement getElementObj() {
        return m_element;
    }
}
