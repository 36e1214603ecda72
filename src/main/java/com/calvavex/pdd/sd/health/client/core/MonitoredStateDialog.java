/*
 * Lets the user switch one or more health objects between full and ping monitoring through an
 * option list with OK, Cancel and Help buttons. One dialog instance is built on first use and
 * reused. Each getInstance call loads the given objects into it and checks whether they are all
 * working, all stopped or mixed, which picks the lead-in text. It then preselects the type the
 * objects share, or the no-change option when their types differ. Pressing OK runs applyChanges,
 * which pushes the chosen type to every non-null object, and then hides the dialog.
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
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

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
 * The monitored state dialog selects the monitoring type of health objects
 */
public class MonitoredStateDialog extends JDialog implements ButtonPanelListener {

    //Static singleton instance
    private static MonitoredStateDialog s_instance = null;

    /**
     * Option ids; each one is also the option's index in m_option and a value that
     * m_prevailingMonitoringType can hold.
     */
    private static final int OPTION_COUNT = 3;
    private static final int NO_CHANGE = 0;
    private static final int FULL_MONITORING = 1;
    private static final int PING_MONITORING = 2;

    //Working state information
    private WizardOptionList m_optionList;
    private WizardOption[] m_option;
    private WizardOptionListPanel m_optionPanel;
    private ButtonPanel m_buttons;
    private JTextArea m_leadin;
    private ResourceBundle m_rb; //Resource data




    /**
     * Objects the dialog acts on, replaced on every getInstance call; entries may be null and are
     * skipped both when reading state and when applying changes.
     */
    private ClientHealthObjectIfc[] m_cho;
    private int m_prevailingMonitoringType;

    /**
     * Summary of what isWorking reports across the objects (all true, all false, or a mix); it
     * only chooses the lead-in text.
     */
    private static final int MONITORING_ON = 0;
    private static final int MONITORING_OFF = 1;
    private static final int MONITORING_MIXED = 2;
    private int m_monitorWorkingState;
    private JPanel panel;

    /**
     * Reads the first selected option and, unless it is the no-change option, applies the matching
     * type to each non-null object. Full monitoring is sent as 0 and ping as 1, the same codes
     * getInstance reads back from getMonitoringType. If no branch matches, nothing is applied.
     */
    private void applyChanges() {
        WizardOption[] optionList = m_optionList.getSelectedOptions();
        if (optionList[NO_CHANGE].equals(m_option[NO_CHANGE])) {
            //Close the dialog
            return;
        } else if (optionList[NO_CHANGE].equals(m_option[FULL_MONITORING])) {
            for (int c = 0; c < m_cho.length; c++) {
                if (m_cho[c] != null) {
                    m_cho[c].applyMonitoringType(0); //Full monitoring
                }
            }
            return;
        } else if (optionList[NO_CHANGE].equals(m_option[PING_MONITORING])) {
            for (int c = 0; c < m_cho.length; c++) {
                if (m_cho[c] != null) {
                    m_cho[c].applyMonitoringType(1); //Ping monitoring
                }
            }
            return;
        }

    }

    /**
     * Private so instances come only from getInstance; the parent frame and bundle given on the
     * first call stay with the single instance for all later calls.
     */
    private MonitoredStateDialog(Frame parent,
                                 ResourceBundle rb) {
        super(parent);
        m_rb = rb;

        Container cPane = getContentPane();
        cPane.setLayout(new BorderLayout());

        m_buttons = new ButtonPanel(this);

        //Create the JTextArea for the message that will appear at the top of the panel
        m_leadin = new JTextArea(3, 30);
        Labelize.TextComponent(m_leadin, true, true, true, false);
        m_leadin.setWrapStyleWord(true);
        m_leadin.setLineWrap(true);

        createOptionPanel();


        //Create the panel inside a panel
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                ResUtil.get(m_rb, "monStateFrameTitle")));
        panel.add(m_leadin, BorderLayout.NORTH);
        // A blank label on the west side indents the option list from the lead-in text.
        panel.add(new JLabel("         "), BorderLayout.WEST);
        panel.add(m_optionPanel, BorderLayout.CENTER);

        cPane.add(m_buttons, BorderLayout.SOUTH);
        cPane.add(panel, BorderLayout.CENTER);

        setTitle(ResUtil.get(m_rb, "monStateDialogTitle"));

        s_instance = this;
        pack();
    }

    /**
     * Button codes as handled here: 0 applies the choice and hides the dialog, 1 hides it without
     * applying, 2 opens help and leaves the dialog open.
     */
    public void buttonFired(int buttonType) {
        switch (buttonType) {
            case 0: //OK
                applyChanges();
                setVisible(false);
                break;
            case 1: //Cancel
                setVisible(false);
                break;
            case 2: //Help
                HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/core",
                        "monitoredStateHelp");
        }
    }


    private void createOptionPanel() {
        // Option ids match their array slots, and only the no-change option is created selected.
        m_optionList = new WizardOptionList(1);
        m_option = new WizardOption[OPTION_COUNT];
        m_option[NO_CHANGE] = new WizardOption(ResUtil.get(m_rb,
                "noChangeMonitoringOption"),
                ResUtil.get(m_rb, "noChangeMonitoringDescr"), NO_CHANGE,
                true, null);
        m_option[FULL_MONITORING] = new WizardOption(ResUtil.get(m_rb,
                "fullMonitoringOption"),
                ResUtil.get(m_rb, "fullMonitoringDescr"), FULL_MONITORING,
                false, null);
        m_option[PING_MONITORING] = new WizardOption(ResUtil.get(m_rb,
                "pingMonitoringOption"),
                ResUtil.get(m_rb, "pingMonitoringDescr"), PING_MONITORING,
                false, null);

        //Add all the options
        int c = 0;
        do {
            m_optionList.addOption(m_option[c]);
        } while (++c < OPTION_COUNT);
        m_optionPanel = new WizardOptionListPanel(m_optionList);
    }

    /**
     * Shows the shared dialog for the given objects and returns it, or returns null when every
     * entry is null. Worked case: for {null, A, B}, with A working at type 0 and B stopped at type
     * 0, the scan starts at index 1. The working state becomes mixed, and full monitoring is
     * preselected.
     */
    public static MonitoredStateDialog getInstance(Frame frame,
                                                   ResourceBundle rb,
                                                   ClientHealthObjectIfc[] cho) {
        if (s_instance == null) {
            s_instance = new MonitoredStateDialog(frame, rb);
        }

        // Stored before any check, so even a null return leaves these objects as the instance's
        // targets.
        s_instance.m_cho = cho;
        int size = cho.length;
        boolean initialState;
        int startingItemIndex = 0;
        //Find the first object
        for (int c = 0; c < size; c++) {
            // Index of the first non-null entry; it stays 0 when none is found, which the
            // following null check relies on.
            if (cho[c] != null) {
                startingItemIndex = c;
                break;
            }
        }

        //Does the object exist
        if (cho[startingItemIndex] == null) {
            return null;
        }

        //Get the monitoring status of the first object
        initialState = cho[startingItemIndex].isWorking();
        if (initialState) {
            s_instance.m_monitorWorkingState = MONITORING_ON;
        } else {
            s_instance.m_monitorWorkingState = MONITORING_OFF;
        }

        //Now do the same for the other objects
        for (int c = startingItemIndex + 1; c < size; c++) {
            // Stops at the first non-null object whose working state differs, since one difference
            // is enough for mixed.
            if (cho[c] != null && cho[c].isWorking() != initialState) {
                //The working state isn't the same as the rest
                s_instance.m_monitorWorkingState = MONITORING_MIXED;
                break;
            }
        }


        // Type 0 is treated as full monitoring and any other value as ping.
        int monitoredTypeBase = cho[startingItemIndex].getMonitoringType();
        if (monitoredTypeBase == 0) { //Full monitoring
            s_instance.m_prevailingMonitoringType = FULL_MONITORING;
        } else {
            s_instance.m_prevailingMonitoringType = PING_MONITORING;
        }

        for (int c = startingItemIndex + 1; c < size; c++) {
            if (cho[c] != null &&
                    cho[c].getMonitoringType() !=
                            monitoredTypeBase) {
                // When the types differ, no change is preselected rather than either type.
                s_instance.m_prevailingMonitoringType = NO_CHANGE;
                break;
            }
        }

        switch (s_instance.m_monitorWorkingState) {
            case MONITORING_ON:
                // Lead-in text reads the bundle passed on this call, while the titles read the
                // bundle kept from construction.
                s_instance.m_leadin.setText(ResUtil.get(rb, "monitoringONLeadin"));
                break;
            case MONITORING_OFF:
                s_instance.m_leadin.setText(ResUtil.get(rb, "monitoringOFFLeadin"));
                break;
            // Any other state value falls through to the mixed text.
            default:
            case MONITORING_MIXED:
                s_instance.m_leadin.setText(ResUtil.get(rb, "monitoringMIXEDLeadin"));
                break;
        }

        //Set the option that is selected by default
        s_instance.m_optionPanel.setSelected(s_instance.m_prevailingMonitoringType,
                true);

        // Length counts null entries too; a single-entry array gets a title built from that
        // object's name, which the earlier null check guarantees exists.
        if (cho.length > 1) {
            s_instance.setTitle(ResUtil.get(s_instance.m_rb, "monStateDialogMultiTitle"));
        }
        else {
            s_instance.setTitle(ResUtil.get(s_instance.m_rb,
                    "monStateDialogTitle", cho[0].getName()));
        }
        DialogPosition.set(s_instance, frame, DialogPosition.OVERLAID, false, false);
        s_instance.setVisible(true);
        return s_instance;
    }
}
