/*
 * Builds the wizard step that lets a user pick a new threshold for one health monitor from four
 * choices: keep the current value, use the default, use a value based on the peak raw value, or
 * enter a custom one. The constructor asks the monitor whether it uses fuzzy (low/high band)
 * thresholds and builds the matching labels and custom editor. checkFields validates the
 * selection, and makeChange writes the chosen value back to the monitor. In plain mode the custom
 * value comes from an inline numeric field; in fuzzy mode a button opens a dialog whose accepted
 * band makeChange reads later.
 */
package com.calvavex.pdd.sd.health.client.tuneWizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.textFields.DoubleField;
import com.calvavex.pdd.gui.textFields.DoubleFieldListener;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionLabel;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.gui.wizard.action.WizardOptionObjectIfc;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.client.threshold.ThresholdValuePanel;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class controls the appearance and functionality of the GUI
 * for the threshold step of the tune wizard.
 * 
 */
public class TuneThresholdStep extends WizardStep
{

    //****DATA****

    /*-------------------
     * PRIVATE CONSTANTS
     *-------------------*/

    // the number of value options offered
    private static final int OPTION_COUNT = 4;

    /**
     * Assigned at the end of the constructor; until then it is null, and valueChanged skips
     * selecting the custom option.
     */
    WizardOptionListPanel m_valueOptionListPanel;

    //Initialized in the constructor
    private WizardOptionList m_valueOptionList;
    /**
     * Holds the four options in VALUE_* order, so each index is its value minus one; makeChange
     * and checkFields compare the selection against these entries with equals.
     */
    private WizardOption[] m_valueOption;

    // selection values
    private static final int VALUE_NOCHANGE = 1;
    private static final int VALUE_DEFAULT = 2;
    private static final int VALUE_TRIGGER = 3;
    private static final int VALUE_CUSTOM = 4;

    private ClientHealthObjectIfc m_monitor;
    private WizardOptionLabel m_noChangeLabel;
    private WizardOptionLabel m_defaultLabel;
    private WizardOptionLabel m_triggerLabel;
    /**
     * Created only when the monitor has no fuzzy thresholds and null otherwise, so every use of it
     * sits behind a non-fuzzy check.
     */
    private CustomFieldWithUnits m_customField;

    private String m_unitsString;

    ResourceBundle m_rb;

    /**
     * Created on the first press of the fuzzy button; while it is still null, makeChange leaves
     * the fuzzy custom threshold untouched.
     */
    private FuzzyDialog m_fuzzyDialog = null;
    /**
     * Cached from the monitor and used to choose between the fuzzy and plain resource keys for the
     * first three options.
     */
    private boolean m_isFuzzy;
    /**
     * Created only in fuzzy mode, where it takes the place of the inline field as the custom
     * option's component.
     */
    FuzzyButton fuzzyBtn;

    //****CONSTRUCTOR****
    /**
      *  The constructor
      *  Instantiates the data elements.
      *  Sets the title, leadin and image.
      *  Sets the action panel that contains the WizardOptions.
      */
    public TuneThresholdStep( ClientHealthObjectIfc mon, int familyId )
        {
        super( familyId );

        int optionIndex;

        // Must run first, because every title, label and option text below is looked up in m_rb.
        openResourceBundle();

        m_isFuzzy = mon.hasFuzzyThresholds();

        setTitle( ResUtil.get(m_rb, "threshTitle", mon.getName(),
            mon.getNameContext()) );

        if (m_isFuzzy) {
            setLeadin( ResUtil.get(m_rb, "threshLeadinFZ") );
        } else {
            setLeadin( ResUtil.get(m_rb, "threshLeadin") );
        }

        setImage( ResUtil.get(m_rb, "threshImage") );

        m_unitsString = mon.getUnitsString();

        m_monitor = mon;
        // Instantiate the data elements
        m_valueOptionList = new WizardOptionList(1);
        m_valueOption = new WizardOption[OPTION_COUNT];

        if (m_isFuzzy) {
            ClientHealthObjectIfc.FuzzyThreshold fz = 
                mon.getFuzzyThreshold();

            // The no-change label shows the monitor's current band as low, then high, then units.
            m_noChangeLabel = new WizardOptionLabel(
                ResUtil.get(m_rb, "noChangeValueFZ", 
                Formatter.format(fz.thresholdLow), 
                Formatter.format(fz.thresholdHigh), m_unitsString));

            // Only this option is built with true as its boolean argument; the other three pass
            // false.
            m_valueOption[0] = new WizardOption(
                ResUtil.get(m_rb, "noChangeOptionFZ"),
                ResUtil.get(m_rb, "noChangeDescrFZ"),
                VALUE_NOCHANGE, true, m_noChangeLabel);
        } else {
            m_noChangeLabel = new WizardOptionLabel(
                ResUtil.get(m_rb, "noChangeValue", 
                Formatter.format(mon.getThreshold()), m_unitsString));

            m_valueOption[0] = new WizardOption(
                ResUtil.get(m_rb, "noChangeOption"),
                ResUtil.get(m_rb, "noChangeDescr"),
                VALUE_NOCHANGE, true, m_noChangeLabel);
        }

        if (m_isFuzzy) {
            ClientHealthObjectIfc.FuzzyThreshold fz = 
                mon.getDefaultFuzzyThreshold();

            m_defaultLabel = new WizardOptionLabel(
                ResUtil.get(m_rb, "defaultValueFZ", 
                    Formatter.format(fz.thresholdLow), 
                    Formatter.format(fz.thresholdHigh), m_unitsString));

            m_valueOption[1] = new WizardOption(
                ResUtil.get(m_rb, "defaultOptionFZ"),
                ResUtil.get(m_rb, "defaultDescrFZ"),
                VALUE_DEFAULT, false, m_defaultLabel);
        } else {
            m_defaultLabel = new WizardOptionLabel(
                ResUtil.get(m_rb, "defaultValue", 
                Formatter.format(mon.getDefaultThreshold()), m_unitsString ));

            m_valueOption[1] = new WizardOption(
                ResUtil.get(m_rb, "defaultOption"),
                ResUtil.get(m_rb, "defaultDescr"),
                VALUE_DEFAULT, false, m_defaultLabel);
        }

        if (m_isFuzzy) {
            // This band is computed here only to build the label; when saving, makeChange computes
            // it again from the monitor.
            ClientHealthObjectIfc.FuzzyThreshold fztrig = 
                calculatePeakFuzzy();

            m_triggerLabel = new WizardOptionLabel(
                ResUtil.get(m_rb, "triggerValueFZ", 
                    Formatter.format(fztrig.thresholdLow), 
                    Formatter.format(fztrig.thresholdHigh), m_unitsString ));

            m_valueOption[2] = new WizardOption(
                ResUtil.get(m_rb, "triggerOptionFZ"),
                ResUtil.get(m_rb, "triggerDescrFZ"),
                VALUE_TRIGGER, false, m_triggerLabel);
        } else {
            // In plain mode the trigger label shows the peak raw value unchanged.
            m_triggerLabel = new WizardOptionLabel(
                ResUtil.get(m_rb, "triggerValue", 
                    Formatter.format(mon.getPeakRawValue()), m_unitsString ));

            m_valueOption[2] = new WizardOption(
                ResUtil.get(m_rb, "triggerOption"),
                ResUtil.get(m_rb, "triggerDescr"),
                VALUE_TRIGGER, false, m_triggerLabel);
        }

        // Queries the monitor again instead of reading m_isFuzzy; both values come from the same
        // call on the same monitor.
        if (this.m_monitor.hasFuzzyThresholds()) {
            fuzzyBtn = new FuzzyButton( this, 
                ResUtil.get(m_rb, "editFzyBtn") );
            fuzzyBtn.addActionListener( new ActionListener() {
                    public void actionPerformed( ActionEvent e) {
                        // The button is disabled while the dialog call runs and is enabled again
                        // once that call returns.
                        fuzzyBtn.setEnabled(false);
                        displayFuzzyThresholdConfigDialog();
                        fuzzyBtn.setEnabled(true);
                    }
                });
            m_valueOption[3] = new WizardOption(
                ResUtil.get(m_rb, "customOptionFZ"),
                ResUtil.get(m_rb, "customDescrFZ"),
                VALUE_CUSTOM, false, fuzzyBtn);

        } else {
            // The inline field starts at the monitor's stored custom threshold and is given 5 as
            // its length.
            m_customField = new CustomFieldWithUnits(
                    mon.getCustomThreshold(), 5, m_unitsString);

            m_valueOption[3] = new WizardOption(
                ResUtil.get(m_rb, "customOption"),
                ResUtil.get(m_rb, "customDescr"),
                VALUE_CUSTOM, false, m_customField);
        }

        // Build the option list
        optionIndex = 0;
        // The body runs before the test, so indices 0 to 3 are added in array order; list position
        // therefore equals VALUE_* minus one, which valueChanged and checkFields depend on.
        do {
            m_valueOptionList.addOption(m_valueOption[optionIndex]);
        } while (++optionIndex < OPTION_COUNT);

        // Build the action panel
        m_valueOptionListPanel = new WizardOptionListPanel(m_valueOptionList);
        setActionPanel(m_valueOptionListPanel);
        }

    /**
      *   Family complete method
      */
    public boolean familyComplete()
        {
        return false;
        }

    /**
      *  Called when the step is finished and you want the user changes saved.
      */
    public void makeChange()
        {
        // Only the first selected option is examined.
        WizardOption selected[] = m_valueOptionList.getSelectedOptions();

        // The no-change choice writes nothing to the monitor.
        if (selected[0].equals(m_valueOption[0])) {
            // No change. no-op.
        } else {
            // In fuzzy mode the default band is copied into the custom band, or the peak-based
            // band is recomputed and stored.
            if (m_monitor.hasFuzzyThresholds()) {
                if (selected[0].equals(m_valueOption[1])) {
                    // set custom = default value
                    m_monitor.setCustomFuzzyThreshold(
                        m_monitor.getDefaultFuzzyThreshold());

                } else if (selected[0].equals(m_valueOption[2])) {
                    // set custom = trigger value
                    m_monitor.setCustomFuzzyThreshold(calculatePeakFuzzy());

                } else if (selected[0].equals(m_valueOption[3])) {
                    // If the fuzzy button was never pressed there is no dialog, so a custom choice
                    // writes nothing. Otherwise the dialog's band is stored; it is the monitor's
                    // band from when the dialog was created, unless button 0 replaced it.
                    if (m_fuzzyDialog != null) {
                        m_monitor.setCustomFuzzyThreshold(
                            m_fuzzyDialog.getFuzzyThreshold());
                    }
                }
            }
            else 
            if (selected[0].equals(m_valueOption[1])) {
                // Default threshold chosen.
                m_monitor.setThresholdConfiguration(0);
            } else {

                // Trigger and custom both pass 2 to setThresholdConfiguration and then store a
                // value (the peak raw value or the field's value); the default path passes 0 and
                // stores no value.
                if (selected[0].equals(m_valueOption[2])) {
                    // Trigger value chosen.
                    m_monitor.setThresholdConfiguration(2);
                    m_monitor.setCustomThreshold(m_monitor.getPeakRawValue());

                } else 
                if (selected[0].equals(m_valueOption[3])) {
                    // custom value chosen.

                    m_monitor.setThresholdConfiguration(2);
                    // Stores whatever the inline field holds when the step finishes.
                    m_monitor.setCustomThreshold(
                                        m_customField.getDoubleField().getValue());
                }
            }
        }

    }

    public void callHelp() {
        HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tuneWizard","thresholds");
    }

    /**
      *  Loads resource bundle for the wizard.  Called by the constructor.
      */
    private void openResourceBundle()
        {
        // Loads the same bundle path that TuneWizard loads for the dialog title.
        m_rb = ResUtil.getBundle( "com/calvavex/pdd/sd/health/client/tuneWizard/tuneWizard", new TaskResult() );
        }


    // Shifts the current custom fuzzy band so that its high end sits at the
    // peak raw value, clamped to the maximum threshold and to zero.
    private ClientHealthObjectIfc.FuzzyThreshold calculatePeakFuzzy()
    {
        ClientHealthObjectIfc.FuzzyThreshold fz = 
            m_monitor.getCustomFuzzyThreshold();

        // The band keeps its width delta and moves so that its low end starts at the peak.
        // Example: low 10, high 30 and peak 50 give delta 20, high 70 and low 50. With a maximum
        // of 60, the high becomes 60 and the low follows to 40. With peak 5 and maximum 15, the
        // high is 15 and the low of -5 is raised to 0, so the band narrows.
        double delta = fz.thresholdHigh - fz.thresholdLow;
        double newHigh = m_monitor.getPeakRawValue() + delta;
        double max = m_monitor.getMaximumThreshold();
        if (newHigh > max) newHigh = max;
        double newLow = newHigh - delta;
        if (newLow < 0.0) newLow = 0.0;
        return new ClientHealthObjectIfc.FuzzyThreshold(newLow, newHigh);
    }

    // Shows the dialog for editing fuzzy thresholds, creating it on first use.
    void displayFuzzyThresholdConfigDialog()
    {
        // On first use the FuzzyDialog constructor positions and shows itself. Later calls only
        // reposition and reshow the same dialog, which keeps its last accepted band.
        if (m_fuzzyDialog == null)
            m_fuzzyDialog = 
                new FuzzyDialog( this, getActionPanel(), m_monitor);
        else {
            DialogPosition.set(m_fuzzyDialog, 
                getActionPanel(), 
                DialogPosition.OVERLAID, true, false);
            m_fuzzyDialog.setVisible(true);
        }
    }

    //****INNER CLASS****
    // Simple fuzzy threshold button class.

    private static class FuzzyButton extends JButton 
        implements WizardOptionObjectIfc 
    {
        public FuzzyButton( TuneThresholdStep step, String label) {
            super(label);
        }
        /**
         * The button itself is the option's component, and objectAvailable always reports true.
         */
        public JComponent getJComponent() { return this; }
        public boolean objectAvailable() { return true; }
    }

    //****INNER CLASS****
    /**
      *    This class is the object that will be wrapped in a WizardOption.
      *
      *    It creates the JPanel that contains the custom double text box
      *    that will display for the custom text box.
      *
      */
    private class CustomFieldWithUnits 
            implements WizardOptionObjectIfc, DoubleFieldListener
        {
        private DoubleField m_customText;
        private JLabel m_unitsLabel;
        private JPanel m_panel;

        public DoubleField getDoubleField() {
            return m_customText;
        }

        //****METHODS****
        public void valueChanged(double newValue)
            {
            // select the custom option when the user types
            if (m_valueOptionListPanel != null) {
                // Index 3 is the custom option's list position because of the constructor's add
                // order; this call switches the selection to custom.
                m_valueOptionListPanel.setSelected(3, true);
            }
            }

        /**
         * The constructor
         */
        public CustomFieldWithUnits( double init, int length, String units) {
            // The field and its units label sit side by side in a flow-layout panel, and that
            // panel is what the option list displays.
            m_panel = new JPanel();
            m_panel.setLayout(new FlowLayout() );
            // Registers this object, which is a DoubleFieldListener, with the new field.
            m_customText = new DoubleField(init, length, this);
            m_unitsLabel = new JLabel(units);
            m_panel.add(m_customText);
            m_panel.add(m_unitsLabel);
            }

        /**
         * Called by the WizardOptionListPanel when it constructs the JPanel.
         */
        public JComponent getJComponent() {
            return m_panel;
            }

        /**
         * Called by the WizardOptionListPanel when it constructs the JPanel.
         */
        public boolean objectAvailable() {
            return (true);
            }
        }

    //****INNER CLASS****
    // Dialog for editing fuzzy thresholds.

    private static class FuzzyDialog extends JDialog
                                     implements ButtonPanelListener
    {
        private ClientHealthObjectIfc m_monitor;

        private ButtonPanel m_buttons;
        private ThresholdValuePanel valuePanel;
        /**
         * low and high start as the monitor's current fuzzy band and change only when button 0 is
         * pressed.
         */
        private double low;
        private double high;

        public ClientHealthObjectIfc.FuzzyThreshold getFuzzyThreshold()
        {
            // Builds a new band on each call from the last accepted low and high.
            return new ClientHealthObjectIfc.FuzzyThreshold(low, high);
        }

        public FuzzyDialog
        (TuneThresholdStep step,
         Component parentComp, ClientHealthObjectIfc monitor)
        {
            m_monitor = monitor;

            ClientHealthObjectIfc.FuzzyThreshold fz = 
                monitor.getFuzzyThreshold();
            low = fz.thresholdLow;
            high = fz.thresholdHigh;

            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(new JLabel(ResUtil.get(step.m_rb,"fuzzyLeadin")), "North");
            panel.add( new JLabel("     "), "West");
            valuePanel = new ThresholdValuePanel( this, 
                        monitor, 
                        0.0, null);
            panel.add(valuePanel, "Center");
            panel.setBorder(
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                   ResUtil.get(step.m_rb,"fuzzyFrameTitle")) );

            getContentPane().setLayout (new BorderLayout () );
            getContentPane().add(panel, "Center");

            m_buttons = new ButtonPanel(this);

            getContentPane().add( m_buttons, "South");
            pack();
            DialogPosition.set( this, 
                                 parentComp, 
                                 DialogPosition.OVERLAID,
                                 true, false);
            // Because the constructor shows the dialog itself, displayFuzzyThresholdConfigDialog
            // calls setVisible only on a dialog that already exists.
            setVisible(true);
        }

        private void makeChange()
        {
            // low comes from slider 2 and high from slider 3 of the value panel; nothing here
            // orders or clamps the two values.
            low = valuePanel.getFuzzySlider(2)
                    .getValue();
            high = valuePanel.getFuzzySlider(3)
                    .getValue();
        }

        public void buttonFired( int buttonPressed){
            // Button 0 stores the slider values and then falls into case 1 to hide the dialog.
            // Button 1 hides it without storing. Button 2 opens help and leaves the dialog open.
            // Any other value does nothing.
            switch (buttonPressed)
                {
                case 0:
                        makeChange();
                        // falls through to hide the dialog
                case 1:
                    setVisible(false);
                break;

                case 2:
                    HelpUtil.callHelp(
                            "com/calvavex/pdd/sd/health/client/threshold", "dialogHelp");
                break;
                }
        }
    }

    /**
      * checkFields()
      *
      * Checks the custom box for a valid DOUBLE that is
      * within the monitor's threshold range.
      *
      **/
    public boolean checkFields()
    {
        WizardOption selected[] = m_valueOptionList.getSelectedOptions();
        // Any choice other than custom needs no check; VALUE_CUSTOM - 1 is that option's index, 3.
        if (!selected[0].equals(m_valueOption[VALUE_CUSTOM - 1]))
        {
            return true;
            }

        // Fuzzy mode has no inline field (m_customField is null), and the dialog's band is not
        // checked here.
        if (m_monitor.hasFuzzyThresholds()) {
            return true;
        }

        double val = 0.0;
        try {
            // If getValue throws, the text did not parse as a double, so the user sees a message
            // and false is returned.
            val = m_customField.getDoubleField().getValue();
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                ResUtil.get(m_rb, "doubleFormatProblem"));
            return false;
        } 

        // Empty text is checked after parsing, so this message appears only if getValue did not
        // throw on empty text.
        if (m_customField.getDoubleField().getText().length()==0) 
        {
                JOptionPane.showMessageDialog(null, 
                    ResUtil.get(m_rb, "customFieldEmptyProblem"));
                return false;
        }

        // Both bounds are inclusive: with a minimum of 0 and a maximum of 100, 100 passes and
        // 100.5 fails.
        if (val < m_monitor.getMinimumThreshold() || 
            val > m_monitor.getMaximumThreshold())
        {
            JOptionPane.showMessageDialog(null, 
                    ResUtil.get(m_rb, "outOfRangeProblem", 
                        Formatter.format(m_monitor.getMinimumThreshold()), 
                        Formatter.format(m_monitor.getMaximumThreshold())));
            return false;
        }
        return true;
    }
}
