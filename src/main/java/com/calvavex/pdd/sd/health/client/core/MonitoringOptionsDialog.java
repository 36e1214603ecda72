/*
 * Asks the user, through a list of three link options with OK and Help buttons, how linked objects
 * are handled when monitoring. One dialog instance is kept and reused. Each getInstance call
 * resets the lead-in text, rebuilds the option list so any earlier choice is dropped, selects the
 * option in slot 0 and shows the dialog. Callers read the result afterwards through getSelection.
 */
package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Class to show the options that define what to do with the monitored objects
 */
public class MonitoringOptionsDialog extends JDialog implements ButtonPanelListener {

    //Static singleton instance
    private static MonitoringOptionsDialog s_instance = null;

    /**
     * Link option constants; getSelection returns one of the three.
     */
    private static final int OPTION_COUNT = 3;
    private static final int ALL_LINKS = 0;
    private static final int CORE_LINKS = 1;
    private static final int NO_LINKS = 2;

    //Working state information
    private WizardOptionList m_linkOptionList;
    private WizardOption[] m_linkOption;
    private WizardOptionListPanel m_optionPanel;
    private ButtonPanel m_buttons;
    private JTextArea m_leadin;
    private ResourceBundle m_rb; //Resource data


    private JPanel panel;
    /**
     * The option panel is created here but not added to the titled panel; getInstance adds it each
     * time it rebuilds the list.
     */
    private MonitoringOptionsDialog(Frame parent,
                                    ResourceBundle rb) {
        super(parent);
        m_rb = rb;

        Container cPane = getContentPane();
        cPane.setLayout(new BorderLayout());


        createOptionPanel();

        //Get the button panel
        String[] buttonLabels = {ResUtil.get(m_rb, "linksOKBtn"), ResUtil.get(m_rb, "linksHelpBtn")};
        // Only two labels are given, so button code 0 is OK and 1 is Help.
        m_buttons = new ButtonPanel(buttonLabels, this);

        //Create the JTextArea for the message that will appear at the top of the panel
        m_leadin = new JTextArea(2, 30);
        Labelize.TextComponent(m_leadin, true, true, true, false);
        m_leadin.setWrapStyleWord(true);
        m_leadin.setLineWrap(true);

        //Create the panel inside a panel
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                ResUtil.get(m_rb, "monitoringOptionsFrameTitle")));
        panel.add(m_leadin, BorderLayout.NORTH);
        panel.add(new JLabel("         "), BorderLayout.WEST);


        cPane.add(m_buttons, BorderLayout.SOUTH);
        cPane.add(panel, BorderLayout.CENTER);

        setTitle(ResUtil.get(m_rb, "monitoringOptionsDialogTitle"));

        s_instance = this;
        pack();
    }

    /**
     * Compares the first selected option with the options in slots 0 and 1 of m_linkOption and
     * returns ALL_LINKS or CORE_LINKS for those slots; any other selection yields NO_LINKS.
     */
    public int getSelection() {
        WizardOption[] optionList = m_linkOptionList.getSelectedOptions();
        if (optionList[ALL_LINKS].equals(m_linkOption[ALL_LINKS])) {
            return ALL_LINKS;
        } else if (optionList[ALL_LINKS].equals(m_linkOption[CORE_LINKS])) {
            return CORE_LINKS;
        } else
            return NO_LINKS;
    }

    /**
     * OK only hides the dialog, and the choice is read later through getSelection; Help leaves the
     * dialog open.
     */
    public void buttonFired(int buttonType) {
        switch (buttonType) {
            case 0: //OK
                setVisible(false);
                break;
            case 1:
                HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/core",
                        "monitoringOptionsHelp");
        }
    }


    private void createOptionPanel() {
        // Slot 0 holds the core-links option, which is created selected; slot 1 holds all links
        // and slot 2 no links.
        m_linkOptionList = new WizardOptionList(1);
        m_linkOption = new WizardOption[OPTION_COUNT];
        m_linkOption[0] = new WizardOption(ResUtil.get(m_rb,
                "coreLinksOption"),
                ResUtil.get(m_rb, "coreLinksDescr"), CORE_LINKS,
                true, null);
        m_linkOption[1] = new WizardOption(ResUtil.get(m_rb,
                "allLinksOption"),
                ResUtil.get(m_rb, "allLinksDescr"), ALL_LINKS, false, null);
        m_linkOption[2] = new WizardOption(ResUtil.get(m_rb,
                "noLinksOption"),
                ResUtil.get(m_rb, "noLinksDescr"), NO_LINKS, false, null);
        //Add all the options
        int c = 0;
        do {
            m_linkOptionList.addOption(m_linkOption[c]);
        } while (++c < OPTION_COUNT);
        m_optionPanel = new WizardOptionListPanel(m_linkOptionList);
    }


    /**
     * Frame and bundle only shape the dialog on the first call; on later calls only the lead-in
     * text uses the bundle passed in.
     */
    public static MonitoringOptionsDialog getInstance(Frame frame, ResourceBundle rb) {
        if (s_instance == null) {
            s_instance = new MonitoringOptionsDialog(frame, rb);
        }

        s_instance.m_leadin.setText(ResUtil.get(rb, "linkMonitoringLeadin"));

        //Rebuild the option panel and select the first option
        s_instance.panel.remove(s_instance.m_optionPanel);

        // A fresh list replaces the old one, so a selection left from the last showing does not
        // carry over; the layout and repaint calls make the new panel appear in a dialog that is
        // already built.
        s_instance.createOptionPanel();
        s_instance.panel.add(s_instance.m_optionPanel, BorderLayout.CENTER);
        s_instance.panel.doLayout();
        s_instance.panel.repaint();
        // Slot 0 is selected again for every showing.
        s_instance.m_linkOption[0].setSelected(true);


        DialogPosition.set(s_instance, frame, DialogPosition.OVERLAID, true, false);
        s_instance.setVisible(true);
        return s_instance;
    }
}
