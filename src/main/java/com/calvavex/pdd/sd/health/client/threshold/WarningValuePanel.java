package com.calvavex.pdd.sd.health.client.threshold;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.textFields.IntegerField;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is the panel that displays the warning value.
 *
 */
public class WarningValuePanel extends javax.swing.JPanel implements ChangeListener,
       com.calvavex.pdd.gui.textFields.IntegerFieldListener
{
    /**
     * The warning slider.
     */
    private JSlider m_slider;

    /**
     * The integer text field.
     */
    private IntegerField m_textField;

    /**
     * The label of units.
     */
    private JTextArea m_unitsLabel;

    /**
     * The resource defining the health object, specifically its name.
     */
    private ClientHealthObjectIfc m_ho;

    /**
     * The parent of this panel, or the ThresholdDialog, during construction.
     */
    private Component m_parent;

    /**
     * The resource containing text and merged strings.
     */
    private java.util.ResourceBundle m_rb;

    /**
     * The main ThresholdDialog containing this panel.
     */
    private ThresholdDialog m_dialog;

    /**
     * The warning value currently set for the panel.
     */
    private int m_warningValue;

    /**
     * Returns the value currently shown in the text field.
     */
    public int getValue()
    {
        return m_textField.getValue();
    }

    /**
     * Implements IntegerFieldListener: updates the slider value whenever the
     * text field changes.
     *
     * @param value The new value set in the intger field.
     */
    public void valueChanged(int value)
    {
        // Update displays
        m_slider.removeChangeListener(this);
        // The listener is detached so setting the slider does not echo back into the text field
        // through stateChanged.
        m_slider.setValue(value);
        m_warningValue = value;
        updateLabel();

        m_slider.addChangeListener(this);
    }

    /**
     * Programmatically sets the warning value.
     *
     * @param value The new warning value.
     */
    public void setValue(int value)
    {
        // Set the value
        m_warningValue = value;

        // Attempt to update all GUI components
        m_textField.setValue(value);
        // The listener stays attached. If the position changes, stateChanged repeats the same
        // field, value and label updates.
        m_slider.setValue(value);
        updateLabel();
    }

    /**
     * Creates a new instance of WarningValuePanel
     */
    public WarningValuePanel(Component parent, ClientHealthObjectIfc ho, ThresholdDialog dialog)
    {
        // Store resource
        m_parent = parent;
        // m_dialog is used without a null check in the label built below, so it must not be null.
        m_ho = ho;
        m_dialog = dialog;

        // Get resource bundle
        openResourceBundle();

        // Find the initial value of the warning threshold
        m_warningValue = m_ho.getWarningThreshold();

        // Create layout
        int range = 100;
        // The warning is a percentage of the threshold setting, from 0 to 100. The stored warning
        // must lie in that range, or JSlider rejects it.
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // Create slider
        m_slider = new JSlider(0, range, m_warningValue);

        // Adjust slider
        m_slider.setMajorTickSpacing(range);
        m_slider.setMinorTickSpacing(range/10);
        m_slider.setPaintLabels(true);
        m_slider.addChangeListener(this);

        // add field
        double tval = m_ho.getThreshold();
        m_textField = new IntegerField(m_warningValue,
                                       ResUtil.getInteger(m_rb, "textFieldSize"), this, 0, range);

        // add units label
        m_unitsLabel = new JTextArea(
           ResUtil.get(m_rb, "percentOfThreshold",
           Formatter.format(m_warningValue * m_dialog.getThresholdSetting() / 100.0),
           m_ho.getUnitsString())
           , 2, 25);

        // The label text is the warning share of the dialog's threshold setting. Example: 80
        // percent of 250 shows 200.
        Labelize.TextComponent(
             m_unitsLabel,
             true,
             true,
             true,
             false
             );

        m_unitsLabel.setWrapStyleWord(true);
        m_unitsLabel.setLineWrap(true);



        // Unity fonts
        m_textField.setFont(m_unitsLabel.getFont());

        // Add
        add(m_slider);
        add(m_textField);
        add(m_unitsLabel);
    }

    public void stateChanged(ChangeEvent e)
    {
        int warningSetting = ((JSlider) e.getSource()).getValue();

        // Update displays
        m_textField.setValue(warningSetting);
        m_warningValue = warningSetting;
        updateLabel();
    }

    public IntegerField getIntegerField()
    {
        return m_textField;
    }

    /**
     * The label telling the value is based on threshold setting.
     */
    public void updateLabel()
    {
        // The slider listener is registered before the label exists, so the label can still be
        // null during construction.
        if (m_ho != null)
        {
            if (m_unitsLabel != null)
            {
                m_unitsLabel.setText(
                    ResUtil.get(m_rb, "percentOfThreshold",
                    Formatter.format(m_warningValue * m_dialog.getThresholdSetting() / 100.0),
                    m_ho.getUnitsString()));

                m_unitsLabel.repaint();
            }
        }
    }

    /**
     * Initializer.... gets the resource bundle that represents the dialog.
     */
    private void openResourceBundle()
    {
        // Open the resource bundle
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/threshold/thresholdDialog", new TaskResult());
    }

    /**
     * Modifies whether the user can edit the warning value.
     *
     * @param enabled true if and only if the warning value can be modified in the panel.
     */
    public void setEnabled(boolean enabled)
    {
        // Update field
        m_slider.setEnabled(enabled);
        m_textField.setEnabled(enabled);
        m_unitsLabel.setEnabled(enabled);

        // 100 is used as the disabled state. When the panel is enabled again from 100, the value
        // resets to 80, including a value of 100 the user chose.
        if(enabled)
        {
            if(m_slider.getValue() == 100)
                setValue(80);
        }
        else
            setValue(100);

        repaint();
    }
}
