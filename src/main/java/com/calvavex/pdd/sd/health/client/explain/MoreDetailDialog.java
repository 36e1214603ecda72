/*
 * Keeps one shared dialog that shows an ExplanationCard for a health object, with an optional
 * given reason, plus Close and Help buttons. getInstance builds the dialog on first use. On later
 * calls it only swaps the card's content, then re-lays out, packs, positions and shows the dialog.
 * Close hides rather than disposes, so the next getInstance call reuses the same dialog, and its
 * owner stays the frame given on the first call.
 */
package com.calvavex.pdd.sd.health.client.explain;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;

public class MoreDetailDialog extends JDialog implements ButtonPanelListener {

    public static MoreDetailDialog getInstance(Frame parentfrm, 
            ClientHealthObjectIfc healthObj){
        // Same as the three-argument form, with no reason.
        return getInstance(parentfrm, healthObj, null);
    }
            
    public static MoreDetailDialog getInstance(Frame parentfrm, 
            ClientHealthObjectIfc dev, String givenReason ) {
        if (s_instance == null) s_instance = new MoreDetailDialog(parentfrm, 
	        dev, givenReason);
        else s_instance.m_card.changeContent(dev, givenReason);

        // Layout, repaint and pack run on every call so the dialog resizes to fit the new card
        // content.
        Container c = s_instance.getContentPane();
        c.doLayout();
        c.repaint();
        s_instance.pack();
        // Positioned over the frame passed in this call, which may differ from the owner fixed
        // when the dialog was first created.
        DialogPosition.set(s_instance, parentfrm, DialogPosition.OVERLAID, true, false);
        s_instance.setVisible(true);
        return s_instance;
    }

    private MoreDetailDialog(Frame parentfrm, ClientHealthObjectIfc dev, 
            String givenReason) {
        super(parentfrm);
        Container c = this.getContentPane();
        c.setLayout(new BorderLayout());
        openResourceBundle();

        m_card = new ExplanationCard(dev, givenReason);
        c.add(m_card, BorderLayout.CENTER);

        String[] buttonLabels = {
            ResUtil.get(m_rb,"closeButton"),
            ResUtil.get(m_rb, "helpButton")
        };
        m_buttonPanel = new ButtonPanel(buttonLabels, this);
        c.add(m_buttonPanel, BorderLayout.SOUTH);
        this.setTitle(ResUtil.get(m_rb, "dialogTitle"));
        s_instance = this;
    }


    private void openResourceBundle(){
	m_rb=  ResUtil.getBundle("com/calvavex/pdd/sd/health/client/explain/moreDetailDialog",
	   new com.calvavex.pdd.exception.TaskResult());
    }

    /** controls the "Close" and "Help" buttons at the bottom
     * @param buttonindex identifies the pressed button
     */
    public void buttonFired(int buttonindex){
	switch (buttonindex){
	    // Hides only, so s_instance stays usable for later getInstance calls.
	    case 0: setVisible(false); break;
	    case 1: HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/explain",
		    "moreDetailDialogHelp");
	}
    }

    private static MoreDetailDialog s_instance = null;

    private ExplanationCard m_card;
    private ButtonPanel m_buttonPanel;

    private ResourceBundle m_rb;

}
