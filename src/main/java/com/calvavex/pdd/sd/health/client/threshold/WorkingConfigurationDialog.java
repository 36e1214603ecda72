package com.calvavex.pdd.sd.health.client.threshold;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.client.healthBars.HealthListRefreshListener;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents the dialog for configuring whether a monitor is enabled.
 *
 */
public class WorkingConfigurationDialog extends JDialog implements ButtonPanelListener
{
    /**
     * This is the wizardOption list.
     */
    private WizardOptionList m_configOptionList;

    /**
     * This is the list of config options (auto, off).
     */
    private WizardOption[] m_configOption;
    private static final int OPTION_COUNT = 2;

    /**
     * This is the id of the automatic config option.
     */
    private static final int CONFIG_AUTO = 1;

    /**
     * This is the id of the second option.
     */
    private static final int CONFIG_ON = 2;

    /**
     * Resource bundle.
     */
    private java.util.ResourceBundle m_rb;

    /**
     * This is the monitor who's configuration we are changing.
     */
    private ClientHealthObjectIfc m_monitor;

    /**
     * This is an interface on which we callback after we have made our configuration change.  We expect
     * that this method causes a complete refresh of the health list from where we were called.
     */
    private HealthListRefreshListener m_healthListRefresher;

    /**
     * This is the wizard panel.
     */
    private JPanel m_wizardPanel;

    /**
     * This is the button panel.
     */
    private ButtonPanel m_buttons;

    /**
     * Creates a new instance of WorkingConfigurationDialog
     */
    public WorkingConfigurationDialog(Frame parent, ClientHealthObjectIfc monitor, HealthListRefreshListener hlr)
    {
        // Pass up
        super(parent);

        // Get resource bundle
        openResourceBundle();

        // The refresher may be null. makeChange checks it before calling.
        m_healthListRefresher = hlr;

        // Create the panel
        createWizardPanel(monitor);

        // Create button panel
        m_buttons = new ButtonPanel(this);

        // Assemble parts
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BorderLayout(5, 5));
        outerPanel.add(new JLabel(ResUtil.get(m_rb, "workingConfigLeadin")), BorderLayout.NORTH);
        outerPanel.add(new JLabel("      "), BorderLayout.WEST);
        outerPanel.add(m_wizardPanel, BorderLayout.CENTER);
        outerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            ResUtil.get(m_rb, "workingConfigFrameTitle")));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(outerPanel, BorderLayout.CENTER);
        getContentPane().add(m_buttons, BorderLayout.SOUTH);
        pack();
        setTitle(ResUtil.get(m_rb, "workingConfigDialogTitle"));

        // This dialog also shows itself from the constructor.
        DialogPosition.set(this, parent, DialogPosition.OVERLAID, true, false);
        setVisible(true);
    }

    /**
     * make the configuration change.
     */
    private void makeChange()
    {
        // Get the selections.  Since only 1 is chosen, extract it.
        WizardOption[] selection = m_configOptionList.getSelectedOptions();

        // Do the correct update...
        int autoConfig = 2;
        // Any selection other than the auto option disables monitoring.
        if (selection[0].equals(m_configOption[CONFIG_AUTO - 1]))
        {
            // Set server to auto
            autoConfig = 2;
            m_monitor.enableMonitoring();
        }
        else
        {
            // Set to off
            autoConfig = 0;
            // The local autoConfig setting is not used after this point. Only the enable or
            // disable call changes the monitor.
            m_monitor.disableMonitoring();
        }

        // If we've got a refresher...
        if (m_healthListRefresher != null)
        {
            // Call
            m_healthListRefresher.requestRefresh();
        }

    }

    /**
     * This locates the resource bundle.
     */
    private void openResourceBundle()
    {
        // Open the resource bundle
        m_rb = ResUtil.getBundle("com/calvavex/pdd/sd/health/client/threshold/workingConfigurationDialog", new TaskResult());
    }

    /**
     * Same button ids as the options dialog: 2 shows help, 0 applies and falls through to close,
     * and 1 closes.
     */
    public void buttonFired(int buttonId)
    {
        // Select by id
        switch (buttonId)
        {
            case 2:

                // Show help
                HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/threshold", "workingConfigHelp");
                break;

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
        m_configOptionList = new WizardOptionList(1);
        // The slot index is the option id minus one. makeChange compares against slot CONFIG_AUTO
        // - 1.
        m_configOption = new WizardOption[OPTION_COUNT];

        // Find initial condition
        boolean isOn = (m_monitor.getEnabledConfig() == 2);

        // 1st option
        m_configOption[0] = new WizardOption(ResUtil.get(m_rb, "autoOption"),
                                             ResUtil.get(m_rb, "autoDescr"), CONFIG_AUTO, isOn, null);

        // 2nd option
        m_configOption[1] = new WizardOption(ResUtil.get(m_rb, "offOption"),
                                             ResUtil.get(m_rb, "offDescr"), CONFIG_ON, !isOn, null);

        // Load all options
        for (int scan = 0; scan < OPTION_COUNT; scan++)
            m_configOptionList.addOption(m_configOption[scan]);

        // Get panel
        m_wizardPanel = new WizardOptionListPanel(m_configOptionList);
    }
}
