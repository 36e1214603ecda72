/*
 * Edits the database ageing policy of an EventTableModel: a global on/off flag plus two
 * EventAgeing entries, one for the warning slot and one for the event slot, each able to age by
 * days kept and/or by a maximum count. The constructor fetches the current EventDatabaseAgeing on
 * a background worker, and showSelectedAgeingSettings copies it into the two AgeingPanel instances
 * and the radio buttons. On OK, saveAgeingSettings validates the panels and writes their values
 * back into that same policy object. applyAgeingSettings then sends it to the model on a second
 * worker and closes the dialog only if that call succeeds. m_ageingPolicy is the state shared by
 * both workers, the validation and the display code.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.EventAgeing;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.panels.CheckboxPanel;
import com.calvavex.pdd.gui.textFields.IntegerField;
import com.calvavex.pdd.gui.textFields.IntegerFieldListener;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.rmi.RemoteException;
import com.calvavex.pdd.thread.SwingWorker;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Defines a dialog to set the current ageing settings.
 * 
 * @see EventTableModel#getEventAgeingPolicy()
 * @see EventTableModel#setEventAgeingPolicy(EventDatabaseAgeing)
 * @see EventDatabaseAgeing
 * @see EventAgeing
 */
public class EventAgeingDialog extends JDialog implements ButtonPanelListener,
        ActionListener
{

    /**
     * Builds the layout with the on/off radios at the top, the two ageing panels in the centre and
     * the button row at the bottom, after starting the fetch of the current policy from the model.
     */
    public EventAgeingDialog(Frame parentFrame, EventTableModel model)
    {
        super(parentFrame);

        m_okPressed = false;

        m_model = model;
        // Starts the background fetch; until it completes successfully m_ageingPolicy stays null,
        // and saveAgeingSettings refuses to save in that state.
        getCurrentAgeingSetting();

        setTitle(ResUtil.get(s_bundle, "EventAgeingTitle"));

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        cp.add(mainPanel, BorderLayout.CENTER);

        JPanel ageingPeriodsPane = new JPanel();
        // Two rows, with the warning panel above the event panel.
        ageingPeriodsPane.setLayout(new GridLayout(2, 1));

        m_warningAgeing = new AgeingPanel(this, ResUtil.get(s_bundle,
                "WarningAgeTitle"));
        m_eventAgeing = new AgeingPanel(this, ResUtil.get(s_bundle,
                "EventAgeTitle"));
        ageingPeriodsPane.add(m_warningAgeing);
        ageingPeriodsPane.add(m_eventAgeing);

        mainPanel.add(ageingPeriodsPane, BorderLayout.CENTER);

        // The group makes the two radios mutually exclusive; both also report to actionPerformed,
        // which enables or greys out the ageing panels.
        m_bg = new ButtonGroup();

        m_ageingOffRadio = new JRadioButton(ResUtil.get(s_bundle, "ageingOff"));
        m_ageingOffRadio.addActionListener(this);

        m_ageingOnRadio = new JRadioButton(ResUtil.get(s_bundle, "ageingOn"));
        m_ageingOnRadio.addActionListener(this);

        m_bg.add(m_ageingOffRadio);
        m_bg.add(m_ageingOnRadio);

        JPanel southPanel = new JPanel();
        southPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        southPanel.setLayout(new GridLayout(3,1));

        JLabel explainlabel = new JLabel(ResUtil.get(s_bundle, "eventAgeingLeadin"));
        southPanel.add(explainlabel);

        southPanel.add(m_ageingOffRadio);
        southPanel.add(m_ageingOnRadio);

        cp.add(southPanel, BorderLayout.NORTH);

        // The button panel reports presses to buttonFired by their numeric ID.
        ButtonPanel buttonPane = new ButtonPanel(this);
        cp.add(buttonPane, BorderLayout.SOUTH);

        pack();
        DialogPosition.set(this, parentFrame, DialogPosition.OVERLAID, 
            true, true);
    }

    /**
     * Returns false only when validation in saveAgeingSettings fails; true means the remote call
     * was started, not that it worked. If the model throws a RemoteException the error is logged
     * and shown and the dialog stays open; otherwise finished disposes the dialog.
     */
    private boolean applyAgeingSettings()
    {
        if (!saveAgeingSettings())
            return false;

        SwingWorker worker = new SwingWorker(false)
        {
            // Set in construct and read in finished, so a failure is carried from the worker to
            // its completion callback instead of being thrown.
            private Exception m_exception;

            public Object construct()
            {
                m_exception = null;
                try
                {
                    m_model.setEventAgeingPolicy(m_ageingPolicy);
                }
                catch (RemoteException e)
                {
                    DGDebugger.log(this, DGDebugger.ERROR,
                            e.toString());
                    m_exception = e;
                }
                return null;
            }

            public void finished()
            {
                if (m_exception != null)
                {
                    JOptionPane.showMessageDialog(EventAgeingDialog.this,
                            ResUtil.get(
                                    EventBrowser.getResBundle(),
                                    "SetAgeingPolicyFailed"),
                            ResUtil.get(
                                    EventBrowser.getResBundle(), "Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
                else
                    EventAgeingDialog.this.dispose();
            }
        };
        worker.startWorking();

        return true;
    }

    /**
     * True once OK passed validation and the save was started; cancel, help or a rejected OK leave
     * it false.
     */
    public boolean okPressed()
    {
        return m_okPressed;
    }

    /**
     * Checks both panels before touching the policy, so a rejected save leaves m_ageingPolicy
     * unchanged. A keep time of zero is rejected even when ageing by time is unticked. A maximum
     * count of zero passes silently if the count field was not edited since the last load, and
     * otherwise needs a Yes from the user.
     */
    private boolean saveAgeingSettings()
    {
        // Null when the fetch failed or has not yet finished.
        if (m_ageingPolicy == null)
        {
            JOptionPane.showMessageDialog(this, ResUtil.get(EventBrowser
                    .getResBundle(), "GetAgeingPolicyFailed"),
                    ResUtil.get(EventBrowser.getResBundle(), "Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The entries of this array are changed in place below, so the setters update
        // m_ageingPolicy itself.
        EventAgeing[] ageingPolicies = m_ageingPolicy.getEventAgeingPolicies();

        // Warning Age Period
        if (m_warningAgeing.getKeepTime() == 0)
        {

            JOptionPane.showMessageDialog(this, ResUtil.get(EventBrowser
                    .getResBundle(), "WarningAgeingTimeSetToZero"),
                    ResUtil.get(EventBrowser.getResBundle(), "Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Example: a count of 0 loaded from the server and left alone saves without a prompt; if
        // the user types 0, a Yes/No dialog appears and No aborts the whole save.
        if (m_warningAgeing.getMaxEventCount() == 0)
        {
            if (m_warningAgeing.eventCountEdited())
            {
                if (JOptionPane.showConfirmDialog(this, ResUtil.get(
                        EventBrowser.getResBundle(),
                        "WarningAgeingCountSetToZero"), ResUtil.get(
                        EventBrowser.getResBundle(), "Information"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
                {
                    return false;
                }
            }
        }

        // Event Age Period
        if (m_eventAgeing.getKeepTime() == 0)
        {
            JOptionPane.showMessageDialog(this, ResUtil.get(EventBrowser
                    .getResBundle(), "EventAgeingTimeSetToZero"), ResUtil
                    .get(EventBrowser.getResBundle(), "Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (m_eventAgeing.getMaxEventCount() == 0)
        {
            if (m_eventAgeing.eventCountEdited())
            {
                if (JOptionPane.showConfirmDialog(this, ResUtil.get(EventBrowser
                        .getResBundle(),
                        "EventAgeingCountSetToZero"), ResUtil.get(EventBrowser
                        .getResBundle(), "Information"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
                    return false;
            }            
        }

        // Warning Age period
        int warningKeepTime = m_warningAgeing.getKeepTime();
        int warningMaxEventCount = m_warningAgeing.getMaxEventCount();

        // Each flag comes from the panel's checkbox and each number from its field; the numbers
        // are stored even when their checkbox is unticked.
        ageingPolicies[WARNING].setAgeingByTime(m_warningAgeing.isKeepTimeAgeing());
        ageingPolicies[WARNING].setAgeingByNumber(m_warningAgeing.isEventCountAgeing());
        ageingPolicies[WARNING].setMaxAgeInDays(warningKeepTime);
        ageingPolicies[WARNING].setMaxEvents(warningMaxEventCount);

        // Event Age period
        int eventKeepTime = m_eventAgeing.getKeepTime();
        int eventMaxEventCount = m_eventAgeing.getMaxEventCount();

        ageingPolicies[EVENT].setAgeingByTime(m_eventAgeing.isKeepTimeAgeing());
        ageingPolicies[EVENT].setAgeingByNumber(m_eventAgeing.isEventCountAgeing());
        ageingPolicies[EVENT].setMaxAgeInDays(eventKeepTime);
        ageingPolicies[EVENT].setMaxEvents(eventMaxEventCount);

        // The global flag comes only from the radio buttons, independent of the panels'
        // checkboxes.
        m_ageingPolicy.setAgeing(m_ageingOnRadio.isSelected());
        return true;
    }

    /**
     * Fired by either radio; the panels are editable only while ageing is switched on.
     */
    public void actionPerformed(ActionEvent e)
    {
        m_warningAgeing.setAgeingPanelEnabled(m_ageingOnRadio.isSelected());
        m_eventAgeing.setAgeingPanelEnabled(m_ageingOnRadio.isSelected());
    }

    /**
     * ID 0 validates and applies (closing on success), ID 1 closes without saving, ID 2 opens this
     * dialog's help topic; other IDs do nothing.
     */
    public void buttonFired(int buttonID)
    {
        switch (buttonID)
        {
        case 0:
            if (applyAgeingSettings())
                m_okPressed = true;
            break;

        case 1:
            this.dispose();
            break;

        case 2:
            EventHelpUtil.callHelp("com/calvavex/pdd/event/client",
                    "eventAgeingDialogHelp");
            break;
        }
    }

    /**
     * On failure the error is shown and both panels are disabled, which through
     * AgeingPanel.setEnabled also disables the radio buttons, leaving nothing editable; on success
     * the fetched values are displayed.
     */
    private void getCurrentAgeingSetting()
    {
        SwingWorker worker = new SwingWorker(false)
        {
            private Exception m_exception;

            public Object construct()
            {
                m_exception = null;
                try
                {
                    m_ageingPolicy = m_model
                            .getEventAgeingPolicy();
                }
                catch (RemoteException e)
                {
                    m_exception = e;
                    DGDebugger.log(this, DGDebugger.ERROR,
                            m_exception.toString());
                }
                return null;
            }

            public void finished()
            {
                if (m_exception != null)
                {
                    JOptionPane.showMessageDialog(EventAgeingDialog.this,
                            ResUtil.get(
                                    EventBrowser.getResBundle(),
                                    "GetAgeingPolicyFailed"),
                            ResUtil.get(
                                    EventBrowser.getResBundle(), "Error"),
                            JOptionPane.ERROR_MESSAGE);
                    m_warningAgeing.setEnabled(false);
                    m_eventAgeing.setEnabled(false);
                }
                else
                    showSelectedAgeingSettings();
            }
        };
        worker.startWorking();
    }

    /**
     * Needs a non-null m_ageingPolicy; the radio choice decides whether the panels start enabled,
     * and each panel then loads its own array entry.
     */
    void showSelectedAgeingSettings()
    {
        // Ageing Radio Buttons
        if (m_ageingPolicy.isAgeing())
        {
            m_ageingOnRadio.setSelected(true);
            m_warningAgeing.setAgeingPanelEnabled(true);
            m_eventAgeing.setAgeingPanelEnabled(true);
        }
        else
        {
            m_ageingOffRadio.setSelected(true);
            m_warningAgeing.setAgeingPanelEnabled(false);
            m_eventAgeing.setAgeingPanelEnabled(false);
        }

        EventAgeing[] ageingPolicies = m_ageingPolicy.getEventAgeingPolicies();

        // Warning Age Period
        m_warningAgeing.showSettings(ageingPolicies[WARNING]);

        // Event Age Period
        m_eventAgeing.showSettings(ageingPolicies[EVENT]);
    }

    /**
     * Reuses EventBrowser's bundle, assigned in the static block below.
     */
    static ResourceBundle s_bundle;
    // Indices into the ageing policy array
    private static final int WARNING = 0;
    private static final int EVENT = 1;
    /**
     * Set only in buttonFired after applyAgeingSettings returns true.
     */
    private boolean m_okPressed;
    EventTableModel m_model;
    /**
     * Null until the fetch succeeds; afterwards edited in place by saveAgeingSettings and sent
     * back by applyAgeingSettings.
     */
    EventDatabaseAgeing m_ageingPolicy;

    AgeingPanel m_warningAgeing;
    AgeingPanel m_eventAgeing;
    private ButtonGroup m_bg;
    JRadioButton m_ageingOffRadio;
    JRadioButton m_ageingOnRadio;

    static
    {
        s_bundle = EventBrowser.getResBundle();
    }

    /**
     * One titled box for a single EventAgeing entry: a CheckboxPanel with two options, keep time
     * and maximum event count, each option owning an integer field and its label.
     */
    static class AgeingPanel extends JPanel implements IntegerFieldListener
    {

        public AgeingPanel(EventAgeingDialog  dialog, String title)
        {
            m_fieldEdited = false;
            setLayout(new BorderLayout());
            setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder(BorderFactory.createEtchedBorder(),
                            title), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

            m_dialog = dialog;

            String names[] = {
                    ResUtil.get(s_bundle, "keepTimeCheckbox"),
                    ResUtil.get(s_bundle, "eventCountCheckbox") };

            // No listener is attached here, so edits to the keep time never set m_fieldEdited;
            // width and min/max limits come from the bundle.
            m_keepTimeField = new IntegerField(
                    0, ResUtil.getInteger(s_bundle,
                            "keepTimeFieldWidth"), null, ResUtil
                            .getInteger(s_bundle, "keepTimeMin"),
                    ResUtil.getInteger(s_bundle, "keepTimeMax"));

            m_keepTimeLabel = new JLabel(ResUtil.get(s_bundle,
                    "keepTimeLabel"));

            m_keepTimePanel = new JPanel();
            m_keepTimePanel.setLayout(new BorderLayout(5, 5));
            m_keepTimePanel.add(m_keepTimeField,
                    BorderLayout.WEST);
            m_keepTimePanel.add(m_keepTimeLabel,
                    BorderLayout.CENTER);

            // This panel is the listener, so any change reported by the count field marks it as
            // edited.
            m_eventCountField = new IntegerField(
                    0, ResUtil.getInteger(s_bundle,
                            "eventCountFieldWidth"), this, ResUtil
                            .getInteger(s_bundle, "eventCountMin"),
                    ResUtil.getInteger(s_bundle, "eventCountMax"));

            m_eventCountLabel = new JLabel(ResUtil.get(s_bundle,
                    "eventCountLabel"));

            m_eventCountPanel = new JPanel();
            m_eventCountPanel.setLayout(new BorderLayout(5, 5));
            m_eventCountPanel.add(m_eventCountField,
                    BorderLayout.WEST);
            m_eventCountPanel.add(m_eventCountLabel,
                    BorderLayout.CENTER);

            // Order matches names: index 0 is keep time and index 1 is event count, which
            // isKeepTimeAgeing and isEventCountAgeing rely on.
            m_controls = new JComponent[2];
            m_controls[0] = m_keepTimePanel;
            m_controls[1] = m_eventCountPanel;

            m_options = new CheckboxPanel(names, m_controls);
            add(m_options, BorderLayout.CENTER);

            JLabel padding = new JLabel("      ");
            add(padding, BorderLayout.WEST);
        }

        /**
         * The flag stays set until the next showSettings call clears it.
         */
        public void valueChanged(int newValue)
        {
            m_fieldEdited = true;
        }

        public boolean eventCountEdited()
        {
            return m_fieldEdited;
        }

        public void setMaxEventCountField(int count)
        {
            m_eventCountField.setValue(count);
        }

        public void setKeepTimeField(int age)
        {
            m_keepTimeField.setValue(age);
        }

        /**
         * Enables or greys out the checkboxes and both fields and labels together, without
         * changing their values.
         */
        public void setAgeingPanelEnabled(boolean enabled)
        {
            m_options.setEnabled(enabled);
            m_keepTimeField.setEnabled(enabled);
            m_keepTimeLabel.setEnabled(enabled);
            m_eventCountField.setEnabled(enabled);
            m_eventCountLabel.setEnabled(enabled);
        }

        public boolean[] getSelectedOption()
        {
            return m_options.getSelectedOptions();
        }

        /**
         * Also switches the dialog's two radio buttons. Disabling greys the ageing controls too,
         * but enabling leaves them to setAgeingPanelEnabled.
         */
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            m_dialog.m_ageingOnRadio.setEnabled(enabled);
            m_dialog.m_ageingOffRadio.setEnabled(enabled);
            if (!enabled)
                setAgeingPanelEnabled(false);
        }

        public boolean isKeepTimeAgeing()
        {
            boolean selectedOption[];
            selectedOption = m_options.getSelectedOptions();
            return selectedOption[0];
        }

        public boolean isEventCountAgeing()
        {
            boolean selectedOption[];
            selectedOption = m_options.getSelectedOptions();
            return selectedOption[1];
        }

        public int getKeepTime()
        {
            return m_keepTimeField.getValue();
        }

        public int getMaxEventCount()
        {
            return m_eventCountField.getValue();
        }

        public void isAgeing(boolean b)
        {
            m_dialog.m_ageingOnRadio.setSelected(true);
        }

        /**
         * Copies one entry's two flags, its days and its count into the controls, then clears
         * m_fieldEdited so that eventCountEdited reports only changes made after this load.
         */
        public void showSettings(EventAgeing selectedEventAgeing)
        {
            boolean selectedOption[] = new boolean[2];
            selectedOption[0] = selectedEventAgeing.isAgeingByTime();
            selectedOption[1] = selectedEventAgeing.isAgeingByNumber();
            m_options.selectOptions(selectedOption);
            m_keepTimeField.setValue(selectedEventAgeing.getMaxAgeInDays());
            m_eventCountField.setValue(selectedEventAgeing.getMaxEvents());
            m_fieldEdited = false;
        }

        private JComponent[] m_controls;
        private CheckboxPanel m_options;
        private JPanel m_ageingPoliciesPanel;
        private JPanel m_keepTimePanel;
        private JPanel m_eventCountPanel;
        private IntegerField m_keepTimeField;
        private IntegerField m_eventCountField;
        private JLabel m_keepTimeLabel;
        private JLabel m_eventCountLabel;
        private boolean m_fieldEdited;
        /**
         * Back-reference used to reach the dialog's radio buttons.
         */
        final EventAgeingDialog m_dialog;

    }
}
