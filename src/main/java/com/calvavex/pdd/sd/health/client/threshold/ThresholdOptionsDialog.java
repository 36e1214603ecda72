package com.calvavex.pdd.sd.health.client.threshold;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionLabel;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This represents the dialog shown by the "suggested settings" button.
 *
 */
public class ThresholdOptionsDialog extends javax.swing.JDialog implements ButtonPanelListener
{
    /**
     * This is the wizardOption list.
     */
    private WizardOptionList m_valueOptionList;

    /**
     * This is the list of options (default, peak).
     */
    private WizardOption[] m_valueOption;
    /**
     * Must equal the number of options built in createWizardPanel. Every slot is added to the
     * list, and each option sits at slot id minus one.
     */
    private static final int OPTION_COUNT = 2;

    /**
     * This is the id of the default option.
     */
    private static final int VALUE_DEFAULT = 1;

    /**
     * This is the id of the trigger value.
     */
    private static final int VALUE_TRIGGER = 2;

    /**
     * This is the label for the default option.
     */
    private WizardOptionLabel m_defaultLabel;

    /**
     * this is the label for the trigger value option.
     */
    private WizardOptionLabel m_triggerLabel;

    /**
     * Resource bundle.
     */
    private java.util.ResourceBundle m_rb;

    /**
     * This is the managed resource.
     */
    private ClientHealthObjectIfc m_monitor;

    /**
     * This is the wizard panel.
     */
    private JPanel m_wizardPanel;

    /**
     * This is a button panel.
     */
    private ButtonPanel m_buttons;

    /**
     * This is the parent panel that will consume the results & who's threshold is being adjusted.
     */
    private ThresholdValuePanel.SliderPanel m_parentPanel;

    // Whether the monitor uses fuzzy thresholds.
    private boolean m_isFuzzy;

    /**
     * Creates a new instance of ThresholdOptionsDialog
     */
    public ThresholdOptionsDialog(Component parent, int position, ThresholdValuePanel.SliderPanel parentPanel, ClientHealthObjectIfc monitor)
    {
        // Get resource bundle
        openResourceBundle();

        // Determine if we are fuzzy or not.
        m_isFuzzy = monitor.hasFuzzyThresholds();

        // Create management objects
        m_parentPanel = parentPanel;

        // Create the panel
        createWizardPanel(monitor);

        // Create button panel
        m_buttons = new ButtonPanel(this);

        // Assemble parts
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BorderLayout(5, 5));
        // The lead-in key follows the same fuzzy split as the options built in createWizardPanel.
        if (m_isFuzzy)
            outerPanel.add(new JLabel(ResUtil.get(m_rb, "optionsDialogLeadinFZ")), BorderLayout.NORTH);
        else
            outerPanel.add(new JLabel(ResUtil.get(m_rb, "optionsDialogLeadin")), BorderLayout.NORTH);

        // The blank label indents the option list to the right of the lead-in.
        outerPanel.add(new JLabel("      "), BorderLayout.WEST);
        outerPanel.add(m_wizardPanel, BorderLayout.CENTER);
        outerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            ResUtil.get(m_rb, "optionsDialogFrameTitle")));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(outerPanel, BorderLayout.CENTER);
        getContentPane().add(m_buttons, BorderLayout.SOUTH);
        // Packed before positioning and showing, so the dialog is placed at its final size.
        pack();
        setTitle(ResUtil.get(m_rb, "optionsDialogTitle"));
        DialogPosition.set(this, parent, position, true, false);
        // The dialog shows itself from the constructor, so callers only need to create it.
        setVisible(true);
    }

    /**
     * This applies the selected option to the parent panel.
     */
    private void makeChange()
    {
        // Get the selections.  Since only 1 is chosen, extract it.
        WizardOption[] selection = m_valueOptionList.getSelectedOptions();

        // Do the correct update...
        if (m_isFuzzy)
        {
            // Any selection other than the default option gets the peak-based pair from
            // calculatePeakFuzzy.
            ClientHealthObjectIfc.FuzzyThreshold calced;

            // Option ids start at 1, so VALUE_DEFAULT - 1 is slot 0. Only the first selection is
            // read, because the list allows one.
            if (selection[0].equals(m_valueOption[VALUE_DEFAULT - 1]))
                calced = m_monitor.getDefaultFuzzyThreshold();
            else
                calced = calculatePeakFuzzy();

            // Do it.
            m_parentPanel.setFuzzyThreshold(calced);
        }
        else
        {
            // Calculate the result.
            double calced = 0.0;

            // If the selection matches neither option, the value applied stays 0.0.
            if (selection[0].equals(m_valueOption[VALUE_DEFAULT - 1]))
                calced = m_monitor.getDefaultThreshold();

            else if (selection[0].equals(m_valueOption[VALUE_TRIGGER - 1]))
                calced = m_monitor.getPeakRawValue();

            // Do it.
            m_parentPanel.setThresholdValue(calced);
        }
    }

    /**
     * This locates the resource bundle.
     */
    private void openResourceBundle()
    {
        // Open the resource bundle
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/threshold/thresholdDialog", new TaskResult());
    }

    /**
     * Reads m_monitor, so it may only run after createWizardPanel has stored it. The constructor
     * also opens the bundle and sets m_isFuzzy before building the panel, because both are used
     * there.
     */
    private ClientHealthObjectIfc.FuzzyThreshold calculatePeakFuzzy()
    {
        // Get the current fuzzy threshold.
        ClientHealthObjectIfc.FuzzyThreshold current = m_monitor.getCustomFuzzyThreshold();
        // The width of the current custom band is kept and moved so that the peak becomes its
        // lower edge.
        double range = current.thresholdHigh - current.thresholdLow;

        // Calc the upper bound from the peak plus the current range, capped at the maximum.
        double bottom = m_monitor.getPeakRawValue() + range;
        // Example: custom 40..60 gives range 20. With peak 70 and max 100, the result is 70..90.
        // With peak 95, the sum of 115 is capped at 100, giving 80..100.
        double cap = m_monitor.getMaximumThreshold();

        if (bottom > cap)
            bottom = cap;

        // Now calc the lower bound, floored at zero.
        double top = bottom - range;
        // If the range exceeds the maximum, the lower edge would go negative, so it is floored at
        // 0 and the band narrows.
        if (top < 0)
            top = 0;

        // Create result
        ClientHealthObjectIfc.FuzzyThreshold triggerFuzzy = new ClientHealthObjectIfc.FuzzyThreshold(top, bottom);

        // return
        return triggerFuzzy;
    }

    /**
     * Callback of button servicing.
     */
    public void buttonFired(int buttonId)
    {
        // Select by id
        switch (buttonId)
        {
            // Id 2 shows help and leaves the dialog open. Ids not handled here are ignored.
            case 2:

                // Show help
                HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/threshold", "optionsHelp");
                break;

            // Id 0 applies the selection and then falls through to id 1, so it also closes the
            // dialog.
            case 0:

                // Get current selection
                makeChange();
                // NO BREAK!

            case 1:

                // Close down
                setVisible(false);
                break;
        }
    }

    /**
     * This builds the wizard panel.
     *
     * @param monitor This is the managed object.
     */
    private void createWizardPanel(ClientHealthObjectIfc monitor)
    {
        // Resolve monitor
        m_monitor = monitor;

        // Create a wizard option list.  Allow 1 selection only.
        m_valueOptionList = new WizardOptionList(1);
        m_valueOption = new WizardOption[OPTION_COUNT];

        if (m_isFuzzy)
        {
            // 1st option - default, with details
            ClientHealthObjectIfc.FuzzyThreshold current = m_monitor.getDefaultFuzzyThreshold();
            m_defaultLabel = new WizardOptionLabel(ResUtil.get(m_rb, "defaultValueFZ",
                Formatter.format(current.thresholdLow), Formatter.format(current.thresholdHigh)));
            m_valueOption[0] = new WizardOption(ResUtil.get(m_rb, "defaultOptionFZ"),
                                                ResUtil.get(m_rb, "defaultDescrFZ"), VALUE_DEFAULT, true, m_defaultLabel);

            // 2nd option - justification
            current = calculatePeakFuzzy();
            m_triggerLabel = new WizardOptionLabel(ResUtil.get(m_rb, "triggerValueFZ",
                Formatter.format(current.thresholdLow), Formatter.format(current.thresholdHigh)));
            m_valueOption[1] = new WizardOption(ResUtil.get(m_rb, "triggerOptionFZ"),
                                                ResUtil.get(m_rb, "triggerDescrFZ"), VALUE_TRIGGER, true, m_triggerLabel);
        }
        else
        {
            // 1st option - default, with details
            m_defaultLabel = new WizardOptionLabel(ResUtil.get(m_rb, "defaultValue",
                Formatter.format(m_monitor.getDefaultThreshold())));
            m_valueOption[0] = new WizardOption(ResUtil.get(m_rb, "defaultOption"),
                                                ResUtil.get(m_rb, "defaultDescr"), VALUE_DEFAULT, true, m_defaultLabel);

            // 2nd option - justification
            m_triggerLabel = new WizardOptionLabel(ResUtil.get(m_rb, "triggerValue",
                Formatter.format(m_monitor.getPeakRawValue())));
            m_valueOption[1] = new WizardOption(ResUtil.get(m_rb, "triggerOption"),
                                                ResUtil.get(m_rb, "triggerDescr"), VALUE_TRIGGER, true, m_triggerLabel);
        }

        // Load all options
        for (int scan = 0; scan < OPTION_COUNT; scan++)
            m_valueOptionList.addOption(m_valueOption[scan]);

        // Get panel
        m_wizardPanel = new WizardOptionListPanel(m_valueOptionList);
    }
}
