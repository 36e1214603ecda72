/*
 * A single reusable dialog that lets the user turn a HealthTearOff's periodic refresh off, or turn
 * it on at a chosen rate. getInstance builds the dialog on first use. On every call it resets the
 * radio choice and rate field from the caller's state, places the dialog next to the tear-off and
 * shows it. The ButtonPanel reports Apply, Cancel or Help to buttonFired. Apply runs changeRate,
 * which validates the field and then either stops refreshing or sets the rate and starts
 * refreshing; the dialog hides only when that succeeds.
 */
package com.calvavex.pdd.sd.health.client.tearoff;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.panels.RadioOptionPanel;
import com.calvavex.pdd.gui.textFields.IntegerField;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RefreshRateDialog
	extends	JDialog
	implements ButtonPanelListener
{
	private ButtonPanel				m_bp;
	private TextWithUnits			m_value;
	private RadioOptionPanel		m_refreshOptions;
	private HealthTearOff			m_tearoffParent;
	private ResourceBundle			m_rb;

	/**
	 * Indices into the radio panel, in the order of the options array built in createOptionsPanel:
	 * index 0 has no extra component, and index 1 carries the rate field.
	 */
	private static final	int 	NOT_UPDATING_OPTION	= 0;
	private static final	int 	YES_UPDATING_OPTION	= 1;

	/**
	 * Created on the first getInstance call and reused afterwards. Later calls keep the first
	 * owner, because only the constructor sets it; the tear-off parent is updated on each call.
	 */
	private static RefreshRateDialog	s_instance	= null;
	
	/*
	 * Verify changes and save them to the object...
	 */
	private boolean changeRate()
	{
		// Returns true when the dialog may close; on invalid input it shows a message and returns
		// false so the user can correct the value.
		int choice;
		int rateVal				= 0;
		String errorMsg			= null;
		boolean closeDialog		= true;
		
		choice	= m_refreshOptions.getSelectedOption();				
		
		// The field is read before the choice is checked, so an unreadable rate is rejected even
		// when "no update" is selected.
		try
		{
			rateVal	= m_value.getValue();
		}
		catch ( Exception e)
		{
			errorMsg	= ResUtil.get(m_rb, "updateRateOutOfRange");
			JOptionPane.showMessageDialog( this, errorMsg, ResUtil.get(m_rb, "updateRateOutOfRangeTitle"), JOptionPane.INFORMATION_MESSAGE);
	
			return false;
		}

		// Turning updates off skips the range check, so whatever rate is typed is ignored.
		if ( choice == NOT_UPDATING_OPTION )
		{
			m_tearoffParent.stopRefreshing(true);
			return closeDialog;
		}
		
		// Only rates from 1 to 99 are accepted; for example 0 or 100 shows the message and keeps
		// the dialog open.
		if ( rateVal <= 0 || rateVal >= 100 )
		{
			errorMsg	= ResUtil.get(m_rb, "updateRateOutOfRange");
			JOptionPane.showMessageDialog( this, errorMsg, ResUtil.get(m_rb, "updateRateOutOfRangeTitle"), JOptionPane.INFORMATION_MESSAGE);
	
			closeDialog	= false;
		}
		else
		{
			m_tearoffParent.setUpdateRate(rateVal);
			m_tearoffParent.startRefreshing();
		}

		return closeDialog;
	}
	
	/**
	 * Constructor
	 */	
	private RefreshRateDialog( Frame owner, HealthTearOff tearoffParent, int quadrant, boolean isRefreshing, int rate )
	{
		super( owner );
		
		// The bundle must be opened first, because createOptionsPanel and setTitle both read m_rb.
		openResourceBundle();

		// Selection, position and visibility are applied by getInstance on each call, not here.
		m_tearoffParent	= tearoffParent;
		
		Container contentPanel = getContentPane();
		contentPanel.setLayout( new BorderLayout());
		JComponent optionsPanel = createOptionsPanel(rate);
        contentPanel.add(optionsPanel, BorderLayout.CENTER);
		m_bp = new ButtonPanel( this );
		contentPanel.add( m_bp,	BorderLayout.SOUTH);
		setTitle( ResUtil.get(m_rb, "dialogTitle") );
		pack();
	}
	
	private void openResourceBundle()
	{
		TaskResult result = new TaskResult();
		String fileName = "com/calvavex/pdd/sd/health/client/tearoff/refresh";
		m_rb = ResUtil.getBundle( fileName, result );
	}
	
	/**
	 * Method buttonFired
	 *
	 * @param id 	int  
	 *
	 */
	public void buttonFired(int id)
	{
		// Ids come from the ButtonPanel. Apply falls through to Cancel's hide only when changeRate
		// accepts the input; Help leaves the dialog open.
		switch ( id )
		{
			case 0: // Apply
				boolean resultOK = changeRate();
				if ( !resultOK )
				{
					break;	
				}
				// Fall Thru
			case 1: // Cancel
				setVisible(false);
				break;
			case 2: // Help
				HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/tearoff", "refreshDialogHelp");
				break;
		}
		
	}

    /**
     * Sets m_value and m_refreshOptions, which changeRate and getInstance use later. The
     * components array pairs each option with its extra component: none for "no update", and the
     * rate field for "update".
     */
    private JComponent createOptionsPanel(int rate) {
		String options[] = {
				ResUtil.get(m_rb, "noUpdate"),
				ResUtil.get(m_rb, "yesUpdate")
			};

		m_value = new TextWithUnits( this, m_rb, rate );
		JComponent [] components = new JComponent[]{ null, m_value };
        m_refreshOptions = new RadioOptionPanel(options, components);
    	m_refreshOptions.setTitle( ResUtil.get(m_rb, "dialogTitle") );
        return m_refreshOptions;
    }


	/**
     * @param owner 			Owner Frame for the dialog box to display
     * @param tearoffParent	Tearoffpanel that originated this dialog
     * @param quadrant			Position of this dialog
     * @param refreshing		Is refreshing
     * @param rate				The current refresh rate.
     * @return					the shared instance of the refresh rate dialog
     */
    public static RefreshRateDialog getInstance(
            Frame owner, HealthTearOff tearoffParent,
            int quadrant, boolean refreshing, int rate) {

    	
		if ( s_instance == null )
		{
			s_instance	= new RefreshRateDialog( owner, tearoffParent, quadrant, refreshing, rate );
		}
		// Set on every call, so Apply always acts on the tear-off that opened the dialog most
		// recently.
		s_instance.m_tearoffParent	= tearoffParent;
    
    	if ( refreshing == true )
		{
			s_instance.m_refreshOptions.selectOption(1);
		}
		else
		{
			s_instance.m_refreshOptions.selectOption(0);
		}
		 
		// Overwrites any value left in the field by an earlier cancelled edit.
		s_instance.m_value.setValue(rate);
		DialogPosition.set(s_instance, tearoffParent, quadrant, true, false);

        s_instance.setVisible(true);

		return s_instance;
	}


	/**
	 * An integer field and a units label laid out side by side. setEnabled switches both of them
	 * together.
	 */
	private static class TextWithUnits extends JPanel {

		private IntegerField numberField;
		private JLabel units;
		final RefreshRateDialog owner;


		/**
		 * Parse failures from the IntegerField propagate to changeRate, which reports them as an
		 * out-of-range rate.
		 */
		public int getValue() {
			return numberField.getValue();
		}


		public void setValue(int value) {
			numberField.setValue(value);
		}

		public TextWithUnits(RefreshRateDialog owner, ResourceBundle resourceBundle, int rate) {
			this.owner = owner;
			setLayout(new FlowLayout());
			units = new JLabel(ResUtil.get(resourceBundle, "rateUnits"));
			numberField = new IntegerField(rate, 3);
			numberField.setFont(units.getFont());
			add(numberField);
			add(units);
		}

		public void setEnabled(boolean state) {
			numberField.setEnabled(state);
			units.setEnabled(state);
			repaint();
		}
	
	}
}
