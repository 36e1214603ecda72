package com.calvavex.pdd.bt.client.dialogs.options.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.options.OptionsDlg;
import com.calvavex.pdd.bt.client.dialogs.options.dirchooser.DirChooserDlg;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

// ---------------------------------------------------------------
// General options property page.
// ---------------------------------------------------------------
public class OptionsGeneral extends BTPanel implements ServerEventHandler
{
    /**
     * Stays null until handleServerEvent assigns it from the server callback. The constructor
     * polls this field, and every getGeneral method reads it.
     */
    volatile OptionsGeneralHandler m_oh;
    JCheckBox m_showWelcome;
    JCheckBox m_transMac;
    JTextField m_mapText;
    BVCFrame m_frame;
    OptionsDlg m_parent;
    /**
     * Gives the inner Browse listener a reference to this panel, which it passes to DirChooserDlg.
     */
    Component m_self;

    JButton m_browse;

    /**
     * Focus cycles from the welcome checkbox to the map directory field, the Browse button and the
     * MAC checkbox, then back to the first. All four widgets must already exist, so call this only
     * after getGeneral1, 2 and 3.
     */
    protected void setTabOrder()
    {
        m_showWelcome.setNextFocusableComponent(m_mapText);
        m_mapText.setNextFocusableComponent(m_browse);
        m_browse.setNextFocusableComponent(m_transMac);
        m_transMac.setNextFocusableComponent(m_showWelcome);
    }

    // -----------------------------------------------------------------
    // Construct the panel's MAC/Name translation setting.
    // -----------------------------------------------------------------
    protected JPanel getGeneral3()
    {
        JPanel panel = new JPanel(new GridLayout(2, 1, 10, 10));
        m_transMac = new JCheckBox(getLocalString("IDS_LABEL_OPTIONSDLG_MacText"));
        m_transMac.addKeyListener(m_parent);
        // Reads m_oh, so this is only valid after the constructor's wait loop has seen it set.
        m_transMac.setSelected(m_oh.m_transMacs);

        JTextArea sum = new JTextArea(getLocalString("IDS_LABEL_OPTIONSDLG_MacTextFull"));
        sum.setOpaque(false); // make background transparent
        sum.setEditable(false);
        sum.setLineWrap(true); // needed for word wrap to work correctly
        sum.setWrapStyleWord(true);
        // Borrows a label's font so the wrapped summary matches the other label text.
        sum.setFont(new JLabel().getFont());
        sum.addKeyListener(m_parent);

        panel.add(m_transMac);
        panel.add(sum);

        TitledBorder border = BorderFactory.createTitledBorder(getLocalString(
                    "IDS_TITLE_OPTIONSDLG_General3"));
        // reserve space for the cool borders and thick sub-border lines
        Border inner = BorderFactory.createEmptyBorder(20, 10, 20, 10);
        panel.setBorder(BorderFactory.createCompoundBorder(border, inner));

        return panel;
    }

    // -----------------------------------------------------------------
    // The constructor for this panel constructs all of the individual
    // sub panels, and lays them out on the panel.
    // -----------------------------------------------------------------
    public OptionsGeneral(BVCFrame frame, OptionsDlg parent)
    {
        super("com.calvavex.pdd.bt.client.dialogs.options.panels.OptionGeneral");

        m_frame = frame;
        m_parent = parent;
        m_self = this;

        ServerSession serv = m_frame.getServer();

        try
        {
            OptionsInterface oi = (OptionsInterface) serv.
                getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");

            // The options do not come back as a return value. They arrive through
            // handleServerEvent on another thread, which sets m_oh.
            oi.getOptions("com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler", this);
        }
        catch (Exception err)
        {
            // A failure is reported here but not rethrown; the panel is then left empty.
            ServerSession.processException(this, 2,
                "OptionsGeneral.init" + " " +
                "(Remote Exception): Unable to get properties from server.", err);
            return;
        }

        // -----------------------------------------------------------------
        // Hold on until we get the data back from the server. DON'T, I REPEAT,
        // DO NOT try to do anything else, such as creating the JPanel.
        // Just wait until the property has been set. This is to ensure
        // that if for some reason our message handler takes too long to
        // return the response to us, then we don't invoke methods on the
        // message handle until it has been constructed.
        // -----------------------------------------------------------------
        while (m_oh == null)
        {
            try
            {
                // Polls every 10 ms. An interrupt is ignored and polling resumes.
                Thread.sleep(10);
            }
            catch (Exception err)
            {
            }
        }

        // One row for each of the three sub-panels, with 10-pixel gaps. The order of the add calls
        // sets the top-to-bottom order.
        setLayout(new GridLayout(3, 1, 10, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // These builders read m_oh, so they must run after the wait above.
        JPanel panel1 = getGeneral1();
        JPanel panel2 = getGeneral2();
        JPanel panel3 = getGeneral3();

        add(panel1);
        add(panel2);
        add(panel3);
        setTabOrder();
    }

    /**
     * Copies the widget state into the handler received at construction, then sends that same
     * object back to the server.
     */
    public void handleOK(BTDialog parent)
    {
        // Without the options from the server the panel is empty and has nothing to send.
        if (m_oh == null)
        {
            ((OptionsDlg) parent).doneOK();
            return;
        }

        m_oh.m_showWelcome = m_showWelcome.isSelected();
        m_oh.m_mapFilesDir = m_mapText.getText();
        m_oh.m_transMacs = m_transMac.isSelected();

        ServerSession serv = m_frame.getServer();

        // -----------------------------------------------------------------
        // Set the values in the server.
        // -----------------------------------------------------------------
        try
        {
            OptionsInterface oi = (OptionsInterface) serv.getServerCmdObj(
                    "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");

            // The exception is caught, so doneOK below is reached whether or not the send
            // succeeded.
            oi.setOptions(m_oh, this);
        }
        catch (Exception err)
        {
            ServerSession.processException(this, 2,
                "OptionsGeneral.init" + " " +
                "(Remote Exception): Unable to get properties from server.", err);
        }

        // Assumes the dialog passed in is an OptionsDlg. Any other BTDialog would raise a
        // ClassCastException.
        OptionsDlg parent2 = (OptionsDlg) parent;


        parent2.doneOK();
    }

    // -----------------------------------------------------------------
    // Construct the panel's next general setting (Map File Directory )
    // -----------------------------------------------------------------
    protected JPanel getGeneral2()
    {
        JPanel panel = new JPanel(new BorderLayout());

        // l1 is there to allow JLabel to naturally size itself.
        Container l1 = new JPanel();

        // 15 columns sets only the preferred width. It does not limit the length of the path.
        m_mapText = new JTextField(m_oh.m_mapFilesDir, 15);
        m_mapText.setMargin(new Insets(2, 2, 2, 2));
        m_mapText.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        m_mapText.addKeyListener(m_parent);
        l1.add(new JLabel(getLocalString("IDS_LABEL_OPTIONSDLG_MapFiles")));
        l1.add(m_mapText);
        // Browser button...
        Container l2 = new JPanel();
        m_browse = new JButton(getLocalString("IDS_BTN_OPTIONSDLG_Browse"));
        m_browse.addActionListener(new ButtonActionListener());
        m_browse.addKeyListener(m_parent);

        l2.add(m_browse);

        panel.add(l1, BorderLayout.CENTER);
        panel.add(l2, BorderLayout.EAST);

        TitledBorder border = BorderFactory.createTitledBorder(
                getLocalString("IDS_TITLE_OPTIONSDLG_General2"));
        // reserve space for the cool borders and thick sub-border lines
        Border inner = BorderFactory.createEmptyBorder(20, 10, 20, 10);
        panel.setBorder(BorderFactory.createCompoundBorder(border, inner));

        return panel;
    }

    public String getHelpID()
    {
        return (getLocalString("IDS_HLP_TOPIC"));
    }

    // -----------------------------------------------------------------
    // This handles the callback when all properties from the server
    // have been read.
    //
    // Note: This function will be called by a different thread than
    // the one waiting for the data from it.
    // -----------------------------------------------------------------
    public void handleServerEvent(ServerEvent se)
    {
        // Runs on the server callback thread. This assignment is what ends the constructor's wait
        // loop.
        m_oh = (OptionsGeneralHandler) (((OptionsEvent) se).m_oh);
    }

    // -----------------------------------------------------------------
    // Construct the panel's welcome screen setting.
    // -----------------------------------------------------------------
    protected JPanel getGeneral1()
    {
        JPanel panel = new JPanel();
        m_showWelcome = new JCheckBox(getLocalString("IDS_LABEL_OPTIONSDLG_ShowWelcome"));
        m_showWelcome.addKeyListener(m_parent);
        m_showWelcome.setSelected(m_oh.m_showWelcome);
        // Zero rows lets the grid add one row for each component added.
        panel.setLayout(new GridLayout(0, 1));
        panel.add(m_showWelcome);

        TitledBorder border = BorderFactory.createTitledBorder(
                getLocalString("IDS_TITLE_OPTIONSDLG_General1"));
        // reserve space for the cool borders and thick sub-border lines
        Border inner = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        panel.setBorder(BorderFactory.createCompoundBorder(border, inner));

        return panel;
    }

    public void handleCancel(BTDialog parent)
    {
        OptionsDlg parent2 = (OptionsDlg) parent;

        parent2.doneCancel();
    }

    // ---------------------------------------------------------------------
    // Main "Browse" button action listener.
    // ---------------------------------------------------------------------
    protected class ButtonActionListener implements ActionListener
    {
        public ButtonActionListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            // A JButton's default action command is its label, so this compares against the same
            // localized string the button was built with.
            if (e.getActionCommand().equals(getLocalString("IDS_BTN_OPTIONSDLG_Browse")))
            {
                ((JButton) e.getSource()).setEnabled(false);

                DirChooserDlg chooser = new DirChooserDlg(m_frame, m_self);

                chooser.show();

                // The field changes only for a result of 0 with a non-null directory. Otherwise
                // the text already typed is kept.
                if (chooser.m_result == 0)
                {
                    if (chooser.m_currentDir != null)
                    {
                        m_mapText.setText(chooser.m_currentDir);

                    }
                }
                ((JButton) e.getSource()).setEnabled(true);
            }
        }
    }
}
