package com.calvavex.pdd.sd.health.client.threshold;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.textFields.DoubleField;
import com.calvavex.pdd.gui.textFields.DoubleFieldListener;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is the threshold value area of the Threshold dialog.
 *
 */
public class ThresholdValuePanel extends JPanel
{
    /**
     * This shows the dialog in threshold mode.
     */
     static final int MODE_THRESHOLD = 1;

    /**
     * This shows the dialog in fuzzy low mode.
     */
    public static final int MODE_FUZZY_LOW = 2;

    /**
     * This shows the dialog in fuzzy high mode.
     */
    public static final int MODE_FUZZY_HIGH = 3;

    /**
     * The slider panel for the fuzzy low panel, if in FUZZY_LOW mode, else null.
     */
    private SliderPanel m_sliderLow;

    /**
     * The slider panel for the Threshold, if in THRESHOLD mode, or the fuzzy high panel, if in
     * FUZZY_HIGH mode.
     */
    private SliderPanel m_sliderHigh;

    /**
     * The health object being edited by this panel, passed in the constructor.
     */
    private ClientHealthObjectIfc m_ho;

    /**
     * The parent component of this panel, or the ThresholdDialog during construction.
     */
    private Component m_parent;

    /**
     * The threshold dialog containing this panel.
     */
    ThresholdDialog m_dialog;

    /**
     * Resource bundle.
     */
    java.util.ResourceBundle m_rb;

    /**
     * Constructor: sets up sliders for the health object passed in.
     *
     * @param parent The threshold dialog.
     * @param ho The health object being edited.
     * @param maxLimit Ignored; the maximum is taken from the health object.
     * @param dialog The threshold dialog containing this panel.
     */
    public ThresholdValuePanel(Component parent, ClientHealthObjectIfc ho, double maxLimit,
                               ThresholdDialog dialog)
    {
        // m_dialog may be null. The slider panels check it before reporting values.
        m_parent = parent;
        m_ho = ho;
        m_sliderLow = null;
        m_sliderHigh = null;
        m_dialog = dialog;

        // Open resource bundle
        openResourceBundle();

        // This minimum is replaced just below, so every slider starts at 0.
        double minLimit = ho.getMinimumThreshold();

        // Create layout - in the case of 2 panels, it is gridding...
        minLimit = 0.0;
        // The maxLimit argument is replaced by the health object's maximum.
        maxLimit = ho.getMaximumThreshold();
        if (ho.hasFuzzyThresholds())
        {
            // Create layout
            setLayout(new BorderLayout());

            JPanel pnl = new JPanel();
            // Two rows: the high slider is added first, so it sits above the low slider.
            pnl.setLayout(new GridLayout(2, 1));

            // creata a panel and do it twice.  Get current.
            ClientHealthObjectIfc.FuzzyThreshold currentFuzzy = ho.getCustomFuzzyThreshold();

            // The same panel is passed as both owner and parent. m_rb must already be open,
            // because SliderPanel reads its strings.
            m_sliderHigh = new SliderPanel(this, this, minLimit, maxLimit, currentFuzzy.thresholdHigh, MODE_FUZZY_HIGH,
                                           ho);
            pnl.add(m_sliderHigh);
            m_sliderLow = new SliderPanel(this, this, minLimit, maxLimit, currentFuzzy.thresholdLow, MODE_FUZZY_LOW,
                                       ho);
            pnl.add(m_sliderLow);


            pnl.setBorder(BorderFactory.createEtchedBorder());
            add(pnl, BorderLayout.CENTER);
            // Only the high slider builds its button in fuzzy mode. It is placed here so it spans
            // both rows.
            add(m_sliderHigh.getSuggestionsButton(), BorderLayout.SOUTH);
        }
        else
        {
            setLayout(new GridLayout(1, 1));

            // In threshold mode the single slider is stored as m_sliderHigh, and m_sliderLow stays
            // null.
            double initialVal = ho.getThreshold();
            m_sliderHigh = new SliderPanel(this, this, minLimit, maxLimit, initialVal, MODE_THRESHOLD, ho);
            m_sliderLow = null;
            add(m_sliderHigh);
        }
    }

    /**
     * Gets the resource file for the dialog.
     */
    private void openResourceBundle()
    {
        // Open the resource bundle
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/threshold/thresholdDialog", new TaskResult());
    }

    /**
     * Returns the slider that represents the Threshold item.
     */
    public SliderPanel getThresholdSlider()
    {
        // This is m_sliderHigh in both layouts, so in fuzzy mode it returns the high slider.
        return m_sliderHigh;
    }

    /**
     * Returns the fuzzy slider for a specified mode.
     *
     * @param mode MODE_FUZZY_HIGH or MODE_FUZZY_LOW.
     */
    public SliderPanel getFuzzySlider(int mode)
    {
        // Any mode other than MODE_FUZZY_LOW, including MODE_THRESHOLD, returns m_sliderHigh.
        if (mode == MODE_FUZZY_LOW)
            return m_sliderLow;
        else
            return m_sliderHigh;
    }

    /**
     * This class graphically represents the current Threshold Settings and previous values
     */
    public static class SliderPanel extends JPanel implements ChangeListener, DoubleFieldListener
    {
        /**
         * This is the slider that represents the current threshold.
         */
        private JSlider m_slider;

        /**
         * This is the doubleField next to the slider that represents the current textfield
         */
        private DoubleField m_textField;

        /**
         * This naming thingey.
         */
        private JLabel m_unitsLabel;

        /**
         * This is the button for suggested Settings
         */
        JButton m_suggestionsButton;

        /**
         * THis is the thing with units to display.
         */
        private ClientHealthObjectIfc m_ho;

        /**
         * This the panel's parent.
         */
        private Component m_parent;

        /**
         * This is the ThresholdValue parent.
         */
        private ThresholdValuePanel m_tvPanel;

        /**
         * This is the owning panel.
         */
        final ThresholdValuePanel m_owner;

        /**
         * Creates a new instance of SliderPanel
         *
         * @param mode Identifies the mode of the panel: if MODE_THRESHOLD, then it has a 'suggestions'
         * button; if MODE_FUZZY_LOW, then there is no button; if MODE_FUZZY_HIGH, then the
         * button is created but placed by the owning panel.
         */
        public SliderPanel(final ThresholdValuePanel owner, ThresholdValuePanel parent, double minLimit,
                           double maxLimit, double initialValue, int mode, ClientHealthObjectIfc ho)
        {
            // Set owner
            m_owner = owner;

            // Store resource
            this.m_ho = ho;
            // In the shown code, owner and parent are the same ThresholdValuePanel.
            m_tvPanel = parent;

            // Setup layout
            setLayout(new FlowLayout(FlowLayout.LEFT));

            // Calculate range & adjust min/maxes to ints
            int range = (int) maxLimit - (int) minLimit;

            // Create slider.
            m_slider = new JSlider((int) minLimit, (int) maxLimit, (int) initialValue);

            // Set details
            m_slider.setMajorTickSpacing(range);
            // Each limit is truncated to int separately before subtracting. Major spacing equals
            // the whole range, so labels appear only at the two ends. Example: limits 0 and 99.7
            // give range 99 and minor spacing 9. The truncated initial value must lie between the
            // truncated limits, or JSlider rejects it.
            m_slider.setMinorTickSpacing(range/10);
            m_slider.setPaintLabels(true);
            m_slider.addChangeListener(this);

            // add field
            m_textField = new DoubleField(initialValue, ResUtil.getInteger(owner.m_rb, "textFieldSize"),
                                          this, minLimit, maxLimit);

            // add units label
            m_unitsLabel = new JLabel(
                (m_ho.getUnitsString())
                );

            // Unify fonts
            m_textField.setFont(m_unitsLabel.getFont());

            // Add
            add(m_slider);
            // The text field keeps the double limits, while the slider holds only whole numbers.
            add(m_textField);
            add(m_unitsLabel);

            // Add the suggested settings button, if in proper mode
            if (mode == ThresholdValuePanel.MODE_THRESHOLD)
            {
                m_suggestionsButton = new JButton(ResUtil.get(owner.m_rb, "suggestedSettings"));
                m_suggestionsButton.addActionListener(
                new java.awt.event.ActionListener()
                {
                    // What to do
                    public void actionPerformed(java.awt.event.ActionEvent event)
                    {
                        // Do it
                        m_suggestionsButton.setEnabled(false);
                        // The button stays disabled while displaySuggestions runs, so it cannot be
                        // pressed again before that call returns.
                        displaySuggestions();
                        m_suggestionsButton.setEnabled(true);
                    }
                }
                );

                // Only threshold mode places its own button. In fuzzy-high mode the owning panel
                // places it.
                add(m_suggestionsButton);
            }
            else if (mode == ThresholdValuePanel.MODE_FUZZY_HIGH)
            {
                // The owning panel places this button below both sliders.
                m_suggestionsButton = new JButton(ResUtil.get(owner.m_rb, "suggestedSettings"));
                m_suggestionsButton.addActionListener(
                new java.awt.event.ActionListener()
                {
                    // What to do
                    public void actionPerformed(java.awt.event.ActionEvent event)
                    {
                        // Do it
                        m_suggestionsButton.setEnabled(false);
                        displaySuggestions();
                        m_suggestionsButton.setEnabled(true);
                    }
                }
                );
            }
            else if (mode == MODE_FUZZY_LOW)
            {
                // MODE_FUZZY_LOW never has a button, so users of m_suggestionsButton must check
                // for null.
                m_suggestionsButton = null;
            }
        }

        /**
         * Listens to changes in the slider value and updates the field and the dialog.
         *
         * @param e The change event generated by the slider.
         */
        public void stateChanged(ChangeEvent e)
        {
            // Get slider
            JSlider sliderPart = (JSlider) e.getSource();
            // Slider values are whole numbers, so the field and the dialog receive integer values
            // here. Both fuzzy sliders report to the same dialog setting.
            double threshSetting = ((JSlider) e.getSource()).getValue();

            // Update displays
            m_textField.setValue(threshSetting);

            if (m_owner.m_dialog != null)
                m_owner.m_dialog.setThresholdSetting(threshSetting);
        }

        /**
         * Implements DoubleFieldListener.
         *
         * @param value The new value entered into the double field.
         */
        public void valueChanged(double value)
        {
            // Update displays
            m_slider.removeChangeListener(this);
            // The listener is detached so this call does not fire stateChanged and overwrite the
            // typed value with its integer part. Example: typing 12.7 moves the slider to 12,
            // while the field and the dialog keep 12.7.
            m_slider.setValue((int)value);

            if (m_owner.m_dialog != null)
                m_owner.m_dialog.setThresholdSetting(value);

            m_slider.addChangeListener(this);
        }

        /**
         * Accessor for the top doublefield.
         *
         * @return The DoubleField
         */
        public DoubleField getDoubleField()
        {
            return m_textField;
        }

        /**
         * Returns the current value of the text field.
         *
         * @return The value currently shown by the text field.
         */
        public double getValue()
        {
            return m_textField.getValue();
        }

        /**
         * Accessor for the parent threshold-value-panel.
         */
        public ThresholdValuePanel getTvPanel()
        {
            return m_tvPanel;
        }

        /**
         * Called when the suggestions button is pressed: displays a dialog listing suggested settings.
         */
        public void displaySuggestions()
        {
            // Pull up options dialog
            ThresholdOptionsDialog some = new ThresholdOptionsDialog(this, DialogPosition.OVERLAID, this, m_ho);
        }

        /**
         * Sets the value of this slider panel (either programmatically, or from the suggested options
         * dialog).
         *
         * @param val The new value for the slider.
         */
        public void setThresholdValue(double val)
        {
            // Update field
            m_textField.setValue(val);
            // The slider listener stays attached, so a changed slider position also reaches the
            // field and the dialog through stateChanged.
            m_slider.setValue((int)val);
        }

        /**
         * Sets the fuzzy value of both fuzzy sliders to the indicated thresholds.
         *
         * @param fuse The new values for the fuzzy threshold settings.
         */
        public void setFuzzyThreshold(ClientHealthObjectIfc.FuzzyThreshold fuse)
        {
            // This requires the panel to be in fuzzy mode. Otherwise
            // getFuzzySlider(MODE_FUZZY_LOW) returns null.
            ThresholdValuePanel.SliderPanel fuzzyLow = getTvPanel().getFuzzySlider(ThresholdValuePanel.MODE_FUZZY_LOW);
            ThresholdValuePanel.SliderPanel fuzzyHigh = getTvPanel().getFuzzySlider(ThresholdValuePanel.MODE_FUZZY_HIGH);

            fuzzyLow.setThresholdValue(fuse.thresholdLow);
            fuzzyHigh.setThresholdValue(fuse.thresholdHigh);
        }

        /**
         * Modifies whether the user can alter the value of this slider.
         *
         * @param enabled true if and only if the user can edit the slider.
         */
        public void setEnabled(boolean enabled)
        {
            // Update field
            m_slider.setEnabled(enabled);
            m_textField.setEnabled(enabled);
            m_unitsLabel.setEnabled(enabled);
            // The fuzzy-low panel has no button. In fuzzy-high mode this also toggles the shared
            // button below both sliders.
            if (m_suggestionsButton != null)
                m_suggestionsButton.setEnabled(enabled);

            repaint();
        }

        /**
         * The accessor for the suggestions button.  THis can occupy the bottom row.
         */
        public JButton getSuggestionsButton()
        {
            return m_suggestionsButton;
        }

    }
}
