/*
 * Lets the user override a health monitor's threshold and its warning level, then writes the
 * result to the ClientHealthObjectIfc and asks the listener to refresh. The threshold is either a
 * single value or a fuzzy pair of low and high levels. The constructor builds the intro text, the
 * poor zone and the warning zone, then positions and shows the dialog. For boolean sources it only
 * shows a message and returns. Apply runs changeThreshold, which validates and writes the
 * threshold, then the warning level, then requests a refresh. Any validation failure leaves the
 * dialog open.
 */
package com.calvavex.pdd.sd.health.client.threshold;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.panels.RadioOptionPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.client.healthBars.HealthListRefreshListener;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** 
 * This is a Health client dialog through which the user can override default
 * threshold and warning settings.
 */
public class ThresholdDialog
	extends	JDialog
	implements ButtonPanelListener
{
	private ThresholdValuePanel 	m_poorZoneValue;
	private WarningValuePanel 		m_warningZoneValue;
	private RadioOptionPanel		m_warningOn;
	private JPanel					m_thresholdPanels;
	private JTextArea				m_intro;

	private ClientHealthObjectIfc m_monitor;
	private Component  m_parent;
	private HealthListRefreshListener m_healthListRefresher;
	/**
	 * Working threshold value, seeded from the monitor in the constructor. Apply reads the slider,
	 * not this field.
	 */
	private double m_thresholdSetting;
	
	private ResourceBundle m_rb;

	/**
	 * Returns true when the dialog may close. A warning-field error returns after the threshold
	 * has already been written to the monitor, and in that case no refresh is requested.
	 */
	private boolean changeThreshold()
	{
		boolean closeDialog 	= true;
		String errorMsg 		= null;
		double thresholdValue 	= -1.0;
		if ( m_monitor.hasFuzzyThresholds() )
		{
			closeDialog = setFuzzyThresholds();
			if ( !closeDialog )
				return closeDialog;
		}
		else
		{			
			try
			{
				// A blank field is rejected before the slider value is read.
				if ( m_poorZoneValue.getThresholdSlider().getDoubleField().getText().length() == 0 )
				{
					errorMsg = ResUtil.get(m_rb, "thresholdFieldError");
					JOptionPane.showMessageDialog(this, errorMsg);
					closeDialog = false;
					return closeDialog;
				}
				thresholdValue = m_poorZoneValue.getThresholdSlider().getValue();
				// The bounds are inclusive; with a minimum of 0 and a maximum of 50, 50 is
				// accepted and 50.5 is rejected with a message that shows both formatted limits.
				if ( thresholdValue < m_monitor.getMinimumThreshold() || thresholdValue > m_monitor.getMaximumThreshold() )
				{
					JOptionPane.showMessageDialog(this, ResUtil.get(m_rb, "thresholdFieldOutOfRange",
						Formatter.format(m_monitor.getMinimumThreshold()),
						Formatter.format(m_monitor.getMaximumThreshold())));
					closeDialog = false;
					return closeDialog;
				}
			}
			catch (Exception e)
			{
				errorMsg = ResUtil.get(m_rb, "thresholdFieldError");
				JOptionPane.showMessageDialog(this, errorMsg);
				closeDialog = false;
				return closeDialog;
			}

			m_monitor.setCustomThreshold(thresholdValue);
		}
	
		int newWarningSetting;
		
		// A warning setting of 100 means "no warning". Option 0 stores 100, and createWarningZone
		// reads 100 back as the "none" option.
		if ( m_warningOn.getSelectedOption() == 0 )
		{
			newWarningSetting = 100;
		}
		else
		{
			try 
			{
				if ( m_warningZoneValue.getIntegerField().getText().length() == 0 )
				{
					errorMsg = ResUtil.get(m_rb, "warningFieldError");
					JOptionPane.showMessageDialog(this, errorMsg);
					closeDialog = false;
					return closeDialog;
				}
		
				newWarningSetting = m_warningZoneValue.getValue();
			}
			catch (Exception e)
			{
				errorMsg = ResUtil.get(m_rb, "warningFieldError");
				JOptionPane.showMessageDialog(this, errorMsg);
				closeDialog = false;
				return closeDialog;
			}
	
			// An entered 100 would read back as "none" next time, so it is stored as 80 instead.
			if ( newWarningSetting == 100 )
				newWarningSetting = 80;
		}		

		m_monitor.setWarningThreshold(newWarningSetting);

		// The listener is optional; without one, nothing is asked to redraw.
		if ( m_healthListRefresher != null )
		{
			m_healthListRefresher.requestRefresh();
		}
	
		return closeDialog;
	}
	
	private JPanel createPoorZone()
	{
		JPanel zone = new JPanel();
        JLabel lbl = null;
        ImageIcon img   = null;
		zone.setLayout( new BorderLayout() );
        if (m_monitor.hasFuzzyThresholds()) {
            img = ResUtil.getImage(m_rb, "poorIntroIcon");
            lbl = new JLabel( ResUtil.get(m_rb, "fuzzyIntroText") );
        } else {
            img = ResUtil.getImage(m_rb, "poorIntroIcon");
            lbl = new JLabel( ResUtil.get(m_rb, "poorIntroText") );
        }
		// The value panel starts from the monitor's current threshold and gets this dialog as its
		// owner.
		m_poorZoneValue = new ThresholdValuePanel(m_parent, m_monitor, m_monitor.getThreshold(), this);
		zone.add(lbl, BorderLayout.CENTER);
		zone.add(m_poorZoneValue, BorderLayout.SOUTH);

		zone.setBorder( BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), ResUtil.get(m_rb, "poorFrameTitle") ) );

		return zone;
	}


	/**
	 * Must run after m_monitor, m_parent and m_rb are set, because both zone builders read them.
	 */
	public void createThresholdPanels()
	{
		m_thresholdPanels = new JPanel();
		m_thresholdPanels.setLayout( new BorderLayout() );
		m_thresholdPanels.add( createPoorZone(), BorderLayout.NORTH);
		m_thresholdPanels.add( createWarningZone(), BorderLayout.SOUTH);
	}

	public ThresholdDialog(
		Frame  parent,
		int quadrant,
		boolean isTearOff,
		ClientHealthObjectIfc monitor,
		HealthListRefreshListener listener)
	{
		super(parent);
		openResourceBundle();
		// Boolean sources have no threshold. The constructor returns after the message, before any
		// field is set or any panel is built, so the dialog is never shown.
		if ( monitor.isBooleanHealthSource() )
		{
			JOptionPane.showMessageDialog( parent, ResUtil.get(m_rb, "noThresholdSettingForBooleans") );
			return;
		}

		m_monitor = monitor;
		m_parent = parent;
		m_healthListRefresher = listener;
		m_thresholdSetting = m_monitor.getThreshold();
	
		// All the introductory text that is outside the threshold frames.
		JPanel overview = new JPanel();
		overview.setLayout( new FlowLayout(FlowLayout.LEFT) );
		
		ImageIcon img = ResUtil.getImage(m_rb, "leadinIcon");
		JLabel lbl = new JLabel(img);
		// Shows the monitor's name and name context in a wrapped text area two rows by 40 columns.
		m_intro = new JTextArea(
			ResUtil.get( m_rb, "leadinText", monitor.getName(), monitor.getNameContext() ), 2, 40 );
		Labelize.TextComponent( m_intro, true, true, true, false );
		m_intro.setWrapStyleWord(true);
		m_intro.setLineWrap(true);

		overview.add(lbl);
		overview.add(m_intro);

		createThresholdPanels();

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(overview, BorderLayout.NORTH);
		getContentPane().add(m_thresholdPanels, BorderLayout.CENTER);
		getContentPane().add(new ButtonPanel(this), BorderLayout.SOUTH);
	
		setTitle( ResUtil.get(m_rb, "dialogTitle") );
		pack();
		// Positioned relative to the parent frame by quadrant, after pack so the final size is
		// known.
		DialogPosition.set(this, parent, quadrant, true, false);
		setVisible(true);
	}

	/**
	 * The warning panel may not exist yet, because the poor zone is built before the warning zone.
	 */
	public void setThresholdSetting(double setting)
	{
		m_thresholdSetting = setting; 
		if(m_warningZoneValue != null)
			m_warningZoneValue.updateLabel();
	}
	public double getThresholdSetting()
	{
		return m_thresholdSetting;
	}

	private JPanel createWarningZone()
	{
		JPanel zone = new JPanel();
		zone.setLayout( new BorderLayout() );
		ImageIcon img = ResUtil.getImage(m_rb, "warningIntroIcon");

		m_warningZoneValue = new WarningValuePanel(this, m_monitor, this);
		JComponent [] components = new JComponent[]{null, m_warningZoneValue};
		String options[] = {
				ResUtil.get(m_rb, "warningOptionNone"),
				ResUtil.get(m_rb, "warningOptionSetTo")
			};
		m_warningOn = new RadioOptionPanel(options, components);
		// A stored warning of 100 preselects "none"; any other value preselects the entry field.
		if ( m_monitor.getWarningThreshold() == 100 )
		{
			m_warningOn.selectOption(0);
		}
		else
		{
			m_warningOn.selectOption(1);
		}

		zone.add(m_warningOn, BorderLayout.CENTER);
		zone.add(m_warningZoneValue, BorderLayout.SOUTH);

		zone.setBorder( BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), ResUtil.get(m_rb, "warningFrameTitle") ) );
	
		return zone;
	}
	private void openResourceBundle()
	{
		TaskResult result = new TaskResult();
		String fileName = "com/calvavex/pdd/sd/health/client/threshold/thresholdDialog";
		m_rb = ResUtil.getBundle( fileName, result );
	}

	
	/**
	 * Reads slider 2 as the low level and slider 3 as the high level, each with its own error
	 * message. The monitor receives a new FuzzyThreshold only when both are read, and no range
	 * check is applied to them.
	 */
	private boolean setFuzzyThresholds() {
		double lowLevel = -1.0;
		double highLevel = -1.0;
		try {
			// Slider 2 holds the low fuzzy level
			lowLevel = m_poorZoneValue.getFuzzySlider(2).getValue();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, ResUtil.get(m_rb, "thresholdFuzzLowFieldError"));
			return false;
		}
		try {
			// Slider 3 holds the high fuzzy level
			highLevel = m_poorZoneValue.getFuzzySlider(3).getValue();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, ResUtil.get(m_rb, "thresholdFuzzHighFieldError"));
			return false;
		}
		ClientHealthObjectIfc.FuzzyThreshold newThresholds = new ClientHealthObjectIfc.FuzzyThreshold(lowLevel, highLevel);
		m_monitor.setCustomFuzzyThreshold(newThresholds);
		return true;
	}


	/**
	 * Same button contract as the refresh dialog: Apply hides the dialog only when changeThreshold
	 * succeeds, Cancel hides it, and Help opens this dialog's help topic.
	 */
	public void buttonFired(int id)
	{
		switch ( id )
		{
			case 0: // Apply
				boolean resultOK = changeThreshold();
				if ( !resultOK )
				{
					break;	
				}
				// Fall Thru
			case 1: // Cancel
				setVisible(false);
				break;
			case 2: // Help
				HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/threshold", "dialogHelp");
				break;
		}
		
	}
	
}
