/*
 * Provides one shared dialog for setting event enabling and importance on a selection of
 * ClientHealthObjectIfc items. getInstance creates the dialog once and stores the selection. It
 * then derives the checkbox state and importance option from the selected items, sets the title,
 * positions the dialog and shows it. The OK path runs applyChanges, which writes the checkbox
 * state and any chosen importance back to every non-null selected item. Cancel only hides the
 * dialog, and help opens the help topic.
 */
package com.calvavex.pdd.sd.health.client.core;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.gui.wizard.action.WizardOption;
import com.calvavex.pdd.gui.wizard.action.WizardOptionList;
import com.calvavex.pdd.gui.wizard.action.WizardOptionListPanel;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class allows the user to change event settings for a particular
 * client health object.
 *
 */
public class EventSettingsDialog extends JDialog
  implements ButtonPanelListener{
  
  private static EventSettingsDialog s_instance = null;
	
	/**
	 * Option array indices differ from importance values: index 0 carries NO_CHANGE (2), index 1
	 * MAJOR (0) and index 2 MINOR (1).
	 */
	private final static int OPTION_COUNT = 3;
	private final static int NO_CHANGE = 2;
	private final static int MAJOR_IMPORTANCE = 0;
	private final static int MINOR_IMPORTANCE = 1;
	
	private WizardOptionList m_optionList;
	private WizardOption[] m_option;
    
  private JCheckBox eventsCheckBox;
  private WizardOptionListPanel optionPanel;
  private ButtonPanel m_buttons;
  private ResourceBundle m_rb;
  private ClientHealthObjectIfc[] m_cho;
  /**
   * Initial state derived from the current selection; m_severity is NO_CHANGE when the selected
   * importances differ.
   */
  private boolean m_eventsOn;
  private int m_severity;
  private JPanel panel;
    
  private void applyChanges() {
    for (int i = 0; i < m_cho.length; i++)
    {
      if ((m_cho[i] != null))
      {
         // Every non-null item gets the checkbox state, so in a mixed selection one enabled item
         // ticks the box, and applying then enables them all.
         m_cho[i].setEventsEnabled(eventsCheckBox.isSelected());
      }
    }
    
		WizardOption[] selectedSet = m_optionList.getSelectedOptions();
		
		// option 0 is "no change", option 1 is major, option 2 is minor
		if (selectedSet[0].equals(m_option[1])) {
            for (int i = 0; i < m_cho.length; i++)
            {
			  if ((m_cho[i] != null))
			  {
				m_cho[i].setImportance(MAJOR_IMPORTANCE);
			  }
            }
		}
		
		else if (selectedSet[0].equals(m_option[2])) {
            for (int i = 0; i < m_cho.length; i++)
            {
			  if ((m_cho[i] != null))
			  {
				m_cho[i].setImportance(MINOR_IMPORTANCE);
			  }
            }
		}
  }

  private EventSettingsDialog(Frame parent, ResourceBundle rb) {
    super(parent);
    
    // Must be set before createOptionPanel, which reads its labels from this bundle.
    m_rb = rb;
    
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    
    m_buttons = new ButtonPanel(this); 
    
    createOptionPanel();
    eventsCheckBox = new JCheckBox(ResUtil.get(m_rb, "eventsCheckBoxText"));
    panel = new JPanel();
    panel.setLayout(new BorderLayout()); 
    panel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					 ResUtil.get(m_rb, "eventSettingsFrameTitle")));
    panel.add(eventsCheckBox, BorderLayout.NORTH);
    // Blank label indents the importance options under the checkbox.
    panel.add(new JLabel("         "), BorderLayout.WEST);
    panel.add(optionPanel, BorderLayout.CENTER);
    c.add(m_buttons, BorderLayout.SOUTH);
    c.add(panel,BorderLayout.CENTER);
    
    setTitle(ResUtil.get(m_rb, "eventSettingsDialogTitle"));
    s_instance = this;
    pack();
  }


  public void buttonFired(int whichButton) {
    // Index 0 applies and hides, 1 hides without applying, and 2 opens help and leaves the dialog
    // open.
    switch (whichButton) {
      case 0:
      
      applyChanges();
      setVisible(false);
      break;
      
      case 1:
      setVisible(false);
      break;
      
      case 2:
      HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/core", 
						"eventSettingsHelp");
      break;
    }
  }
  
  private void createOptionPanel() {
  
	m_optionList = new WizardOptionList(1);	
	m_option = new WizardOption[OPTION_COUNT];		
		
	m_option[0] = new WizardOption(
				ResUtil.get(m_rb, "noImportanceChangeOption"), 
				ResUtil.get(m_rb, "noImportanceChangeDescr"), 
				NO_CHANGE,
				false, 
				null);		
	int i = 0;
	m_option[1] = new WizardOption(
				ResUtil.get(m_rb, "majorImportanceOption"), 
				ResUtil.get(m_rb, "majorImportanceDescr"),
				MAJOR_IMPORTANCE,
				false, 
				null);		
	m_option[2] = new WizardOption(
				ResUtil.get(m_rb, "minorImportanceOption"), 
				ResUtil.get(m_rb, "minorImportanceDescr"),
				MINOR_IMPORTANCE,
				false, 
				null);		
	do {
	  m_optionList.addOption(m_option[i]);		
	} while (++i < OPTION_COUNT);		
		
	optionPanel = new WizardOptionListPanel(m_optionList);
  }
  
  public static EventSettingsDialog getInstance(Frame parent, ResourceBundle rb, 
		                                        ClientHealthObjectIfc[] sel)
  {
	// The bundle and parent from the first call build the dialog; later calls keep that bundle and
	// use their parent only for positioning.
	if(s_instance == null)
	{
		s_instance = new EventSettingsDialog(parent,rb);
	}
	
	// sel must not be null; the selection is stored before the empty check, so an all-null
	// selection still replaces it but returns null without showing.
	s_instance.m_cho = sel;
	ClientHealthObjectIfc avail = null;
	
	int count = sel.length;
	int i, j = 0;
	
	for (i = 0; i < count; i++)
	{
	  if ((sel[i] != null))
	  {
		avail = sel[i];
		j = i;
		break;
	  }
	}
	
	if (avail == null)
	  return null;
	
	/* Determine whether any of the selected items have events enabled... */
	s_instance.m_eventsOn = false;
	
	// Scans start at the first non-null index j, since earlier entries are null.
	for (i = j; i < count; i++)
	{
	  if(sel[i] != null)
	   if(sel[i].eventsEnabled())
       {
	      s_instance.m_eventsOn = true;
	      break;
      }
	}

    /* Determine whether any of the selected items have a common importance setting... */
    s_instance.m_severity = avail.getImportance();

	// Example: importances 0, 0, 1 start m_severity at 0, then the third differs, giving NO_CHANGE
	// and selecting option 0.
	for (i = j; i < count; i++)
	{
      if(sel[i] != null)
       if(sel[i].getImportance() != s_instance.m_severity)
	   {
	      s_instance.m_severity = NO_CHANGE;
		  break;
	   }
	}
		
	s_instance.eventsCheckBox.setSelected(s_instance.m_eventsOn);
	
	switch (s_instance.m_severity)
	{
		case MAJOR_IMPORTANCE:
		    s_instance.optionPanel.setSelected(1, true);
			break;
	    case MINOR_IMPORTANCE:
		    s_instance.optionPanel.setSelected(2, true);
			break;
		default:
		    s_instance.optionPanel.setSelected(0, true);
			break;		
	}

    // A single entry is known to be non-null here, so its name can go in the title.
    if (sel.length > 1)
    {	  
      s_instance.setTitle(ResUtil.get(s_instance.m_rb, "eventSettingsDialogMultiTitle"));
    }
    else
    {	  
      s_instance.setTitle(ResUtil.get(s_instance.m_rb, "eventSettingsDialogTitle",
			                                      sel[0].getName()));
    }
    
    DialogPosition.set(s_instance,parent,DialogPosition.OVERLAID, false, false);
    s_instance.setVisible(true);
    
    return s_instance;
  }
}
