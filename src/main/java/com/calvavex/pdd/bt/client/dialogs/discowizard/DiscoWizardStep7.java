/*
 * Final wizard step that shows a text summary of the choices gathered in DiscoData. It has no
 * panel until preShow runs. Each preShow call rebuilds the summary string from m_dd and installs a
 * fresh panel with a closing note beneath it. checkFields only marks the step done, and
 * finishValid blocks finishing on a sample atlas, as in the earlier steps.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.wizard.WizardStep;
import com.calvavex.pdd.gui.wizard.action.WizardIntroPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DiscoWizardStep7 extends WizardStep {

	protected ResourceBundle 	m_bundle;		
	DiscoData 			m_dd;
	protected boolean 			m_done = false;
	
	public DiscoWizardStep7(DiscoData discoData) {
		super(3);
		m_dd = discoData;
		
		m_bundle = ResourceBundle.getBundle("com.calvavex.pdd.bt.client.dialogs.discowizard.DiscoWizard");
		
		setTitle(m_bundle.getString("IDS_TITLE_DISCOWIZARDDLG_7_Step"));
		setLeadin(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Leadin"));
		setImage(m_bundle.getString("IDS_IMG_DISCOWIZARDDLG_7_West"));
		}
 	
	public boolean familyComplete() { return true; }
	
	public boolean finishValid() {  
		boolean retval = true;
		if( m_dd.m_frame.currAtlasIsSample() ) {
			retval = false;
		}
		return retval;
	}

	/**
	 * Scope comes first, in exactly one of three forms: local, a hop count or a subnet list.
	 * m_isLocal wins over m_isNHops when both are set. Optional link-discovery and health lines
	 * follow, then the community-string settings.
	 */
	public void preShow() {
        String s1 = "";
        if( m_dd.m_isLocal )
        { 
            s1 = s1 + "\n- " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Disco1") + "\n\n";
        }
        else if( m_dd.m_isNHops )
        { 
            Object[] obj1;
            obj1 = new Object[1];
            // m_hops, for example 3, is boxed as the only argument to the bundle pattern.
            obj1[0] = new Integer(m_dd.m_hops);
            String ip2 = MessageFormat.format(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Disco2"), obj1);
             s1 = s1 + "\n- " + ip2 + "\n\n";
           }
         else
        {  
            s1 = s1 + "\n- " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Disco3") + "\n";
            // Each subnet adds an indented line of address, slash and mask; an empty list leaves
            // only the header and a blank line.
            for( int i = 0; i < m_dd.m_subnets.size(); i++ )
            {
                AddressMask am = (AddressMask)m_dd.m_subnets.elementAt(i);
                s1 = s1 + "  - " + am.m_address + " / " + am.m_mask + "\n";
            }
            s1 = s1 + "\n";
            }         
        if( m_dd.m_discoverLinks )
        { 
            s1 = s1 + "- " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Topo") + "\n\n";
        }
        if( m_dd.m_monitorHealth )
        { 
            s1 = s1 + "- " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Health") + "\n\n";
        }
        // For the custom choice, the read and write strings appear as stored, already capped at 32
        // characters by step 5's checkFields.
        if( m_dd.m_snmpDefault )
        { 
            s1 = s1 + "- " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_ComStringsDefault") + "\n";
        }
        else
        {
            s1 = s1 + "- " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_ComStrings") + "\n";
            s1 = s1 + "  - " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_ComStringsRead")+
                        "  " + m_dd.m_read + "\n";
            s1 = s1 + "  - " + m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_ComStringsWrite")+ 
                        "  " + m_dd.m_write + "\n";
        }

        WizardIntroPanel p = new WizardIntroPanel(s1);

        JTextArea ta1 = new JTextArea(m_bundle.getString("IDS_LABEL_DISCOWIZARDDLG_7_Finish"));
        
        ta1.setOpaque( false );
        ta1.setEditable( false );
        ta1.setWrapStyleWord( true );
        ta1.setLineWrap( true );
        ta1.setFont( (new JLabel()).getFont() );
        
        // A one-cell grid lets the wrapped finish text fill the full width of the south area,
        // inside a 5-pixel border.
        final JPanel jp1 = new JPanel(new GridLayout(1,1));
        jp1.setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
        jp1.add( ta1 );
        
        p.add( jp1, BorderLayout.SOUTH );
        
        // Replacing the action panel on every call keeps the display in line with later edits to
        // m_dd.
        setActionPanel( p );     
	}

	public void makeChange()
	{

        if( !m_done )
            checkFields();
	}


	public void callHelp()
    {
        HelpUtil.callHelp(
            m_bundle.getString("IDS_HLP_DISCOWIZ"),
            m_bundle.getString("IDS_HLP_STEP7")
        );
    }

    /**
     * There is no input to validate here; the method only records completion.
     */
    public boolean checkFields()
    {
        m_done = true;
        return m_done;
    }
}
