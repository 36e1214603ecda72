package com.calvavex.pdd.bt.client.dialogs.tracepath.wizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;

import java.util.ResourceBundle;

/**
 * Records in m_tpd.m_isOverlay whether the yes option was chosen.
 */
public class TPWizardStep5 extends WizardStep {
	protected ResourceBundle m_bundle;
	protected WizardOptionList m_eventOptionList;
	protected WizardOption[] m_eventOption;
	private static final int EVENT_YES = 1;
	private static final int EVENT_NO = 2;
	TPData m_tpd;
	
	/** Ctor. */
	public TPWizardStep5 ( TPData tpd ) {
		super( 3 );
		m_tpd = tpd;
		m_bundle = ResourceBundle.getBundle( "com.calvavex.pdd.bt.client.dialogs.tracepath.wizard.TracePathWizard" );

		// Set up generic title, leadin, and image.
		setTitle( m_bundle.getString( "IDS_TITLE_DISCOWIZARDDLG_5_Step" ) );
		setLeadin( m_bundle.getString( "IDS_LABEL_DISCOWIZARDDLG_5_Leadin" ) );
		setImage( m_bundle.getString ( "IDS_IMG_DISCOWIZARDDLG_5_West" ) );

		// Set up the wizard option's action panel
		m_eventOptionList = new WizardOptionList( 1 );
		m_eventOption = new WizardOption[2];
		m_eventOption[0] = new WizardOption(m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_5_Yes"),
				m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_Yes"), EVENT_YES, true);
		m_eventOption[1] = new WizardOption(m_bundle.getString("IDS_BTN_DISCOWIZARDDLG_5_No"),
				m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_5_No"), EVENT_NO);
		// The bound matches the two options created above.
		for ( int i = 0; i < 2; i++ )
			m_eventOptionList.addOption( m_eventOption[i] );
		setActionPanel( new WizardOptionListPanel( m_eventOptionList ) );

	}
	
	//---------------------------------------------------------------------------
	// Overrides from WizardStep
	//---------------------------------------------------------------------------
	/** Indicates to the wizard whether this is the end of a series of family steps. */
	public boolean familyComplete() {
		return false;
	}

	/** Indicates whether the finish button should be enabled on the GUI. */
	public boolean finishValid() {
		// Finish is always enabled on this step.
		return true;
	}

	/** make the change */
	public void makeChange() {
	}
	

	/* (non-Javadoc)
	 * @see com.calvavex.pdd.gui.wizard.WizardStep#callHelp()
	 */
	public void callHelp() {
		com.calvavex.pdd.bt.help.HelpUtil.callHelp( m_bundle.getString( "IDS_HLP_TRACEPATHWIZ" ),
				m_bundle.getString( "IDS_HLP_STEP5" ) );
	}

	
	public boolean checkFields() {
		// Only the first (yes) option is checked. Any other state, including no selection, stores
		// false. The method always returns true, so this step never blocks.
		if ( m_eventOption[0].isSelected() )
		m_tpd.m_isOverlay = true;
		else m_tpd.m_isOverlay = false;
		return true;
	}
}
