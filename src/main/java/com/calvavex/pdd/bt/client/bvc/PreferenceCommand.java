/*
 * Base for preference commands, adding only a redraw flag on top of ClientCommand.
 */
package com.calvavex.pdd.bt.client.bvc;

/**
 *  Base Preference command class.
 *
 */
public abstract class PreferenceCommand extends ClientCommand
{
    /**
     * Both constructors reset it to true; only setRedraw can turn it off.
     */
    protected boolean m_bRedraw = true;

    public PreferenceCommand(BVCFactory factory,
	    BVCFrame parentFrame, int id)
    {
        super(factory, parentFrame, id);
        m_bRedraw = true;
    }

    public PreferenceCommand(BVCFactory factory,
	    BVCFrame parentFrame, int id, boolean autoSetCursor)
    {
        super(factory, parentFrame, id, autoSetCursor);
        m_bRedraw = true;
    }

    public void setRedraw(boolean bRedraw)
    {
        m_bRedraw = bRedraw;
    }

}
