/*
 * Base for client commands that run a callback through a command queue while signalling the
 * frame's busy state. callbackInThread signals the operation start, wraps the callback in
 * InnerCommand and executes it. InnerCommand calls the callback and signals the end in a finally
 * block, so the end signal follows even when the callback throws. Every instance shares one static
 * queue, returned by getClientCmdQ.
 */
package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

import java.util.Vector;

/**
 *  Base class for all PS client commands.
 */
public abstract class ClientCommand extends Command
{
	protected BVCFrame m_parentFrame = null;
	protected BVCFactory m_factory = null;
	private static CMCommandQueue m_queue = new CMCommandQueue("BT - ClientCmdQueue");

    /**
     * Read both before and after the callback, so the start and end signals pair only if it is
     * unchanged during a run; the three-argument constructor leaves it true.
     */
    protected boolean m_autoSetCursor = true;
    protected boolean m_bIsActive = true;


    public Vector getCurrSelectionList()
    {
	    return m_parentFrame.getSelectedObjectData();
    }


	public ClientCommand(BVCFactory factory,
		BVCFrame parentFrame, int id)
	{
		super(id);
		m_parentFrame = parentFrame;
		m_factory = factory;
	}

	public ClientCommand(BVCFactory factory,
		BVCFrame parentFrame, int id, boolean autoSetCursor)
	{
		super(id, autoSetCursor);
		m_parentFrame = parentFrame;
		m_factory = factory;
		m_autoSetCursor = autoSetCursor;
	}

	// Run the command from the thread's execute method
    protected void callbackInThread(CMCommandQueue queue,
	    ClientCommandCallbackIf command)
    {
	    InnerCommand ic;
        if (m_autoSetCursor)
        {
		    m_parentFrame.signalOpStart("");
        }
	    ic = new InnerCommand(queue, command);
        ic.execute();
        return;
    }

    public void setAutoSetCursor(boolean autoSetCursor)
    {
        m_autoSetCursor = autoSetCursor;
        return;
    }

    protected CMCommandQueue getClientCmdQ()
    {
	    return m_queue;
    }

    public void setActive(boolean bIsActive)
    {
	    m_bIsActive = bIsActive;

	    // Deactivating also disables the command, but reactivating does not enable it again.
	    if (m_bIsActive == false)
	    {
		    setEnabled(false);
	    }
	    return;
    }


    public boolean isActive()
    {
	    return m_bIsActive;
    }

	// Inner command that runs the callback on the given command queue
	// and signals the end of the operation afterwards.
	private class InnerCommand extends CMCommand
	{
		protected ClientCommandCallbackIf m_command;

		public InnerCommand(CMCommandQueue queue, ClientCommandCallbackIf command)
		{
			super(queue);
			m_command = command;
		}

		public void runCommand()
		{
            try
            {
                m_command.threadCallback();
            }
            finally
            {
                if (m_autoSetCursor)
                {
                    m_parentFrame.signalOpEnd();
                }
            }

			return;
		}
	}

}
