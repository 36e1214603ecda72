package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.alerts.mechanisms.PlaySound;
import com.calvavex.pdd.util.command.CMRunnable;
import com.ms.wfc.ui.OpenFileDialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Implementation of the "Sound" Alert
 */
public class SoundAlert extends BaseAlert implements LayoutConstantsIfc
{
	
	/**
	 * GUI widget that appears to tell the user what UI widget is 
	 * used for selecting the name of the sound file to alert with.
	 */
	JLabel soundLabel = new JLabel();

	/**
	 * GUI widget that allows the user to select the sounds file to
	 * use for this alert. It can be hand edited or set as a result
	 * of the user clicking the Browse... button.
	 */
	JTextField soundSelector = new JTextField();

	/**
	 * GUI button that allows the user to search his filesystem for
	 * the sound file to use for this alert.
	 */
	JButton browseButton = new JButton();
	
	/**
	 * GUI button that lets the user test his alert configuration.
	 * The actions for this button are handled in testClicked.
	 */
	JButton testButton = new JButton();

	/**
	 * The name of the sound file that is used to signal this alert.
	 */
	private String soundFile;
	
	/**
	 * The name of the sound file that is used to signal this alert.
	 * Saved when a test is initiated, just in case the user
	 * changes his test values but decides that he wants the original
	 * values back for the actual running of the alert.
	 */
	private String preserveSoundFile;
	
	/**
	 * Property resource bundle for obtaining locale specific GUI text.
	 */
	ResourceBundle resBundle;

    /**
     * Reference to the JDialog that hosts the Alert configuration GUI
     * so that we can start the file chooser that assists us with selecting
     * the sound file to add to this alert.
     */
    private JDialog m_dialog = null;

    /**
     * The directory of the last chosen file -- the next file chooser
     * starts up in that directory.
     */
    private File m_initialDir = new File("C:");

	/**
	 * Constructor for this class -- load the resource bundle that
	 * holds the locale specific GUI text.
	 */
	public SoundAlert()
	{
		// The bundle is loaded here so it is set before createPanel or updateMembers reads text
		// from it.
		resBundle = AlertUtil.getResBundle();
	}

	/**
	 * The user presses the Browse button 
	 */
	void browseClicked(ActionEvent e)
	{
        // m_dialog, the chooser's owner, is set in createPanel(JDialog), which also adds the
        // listener that leads here. The filter string alternates description and pattern,
        // separated by '|'; index 0 selects the .wav pair.
        ModalFileChooserDialog openDlg = new ModalFileChooserDialog(
        								m_dialog,
			                            true,
			                            "Select Sound file",
			                            m_initialDir,
			                            null,
			                            "Sound Files (*.wav)"
			                            + "|*.wav|All files (*.*)|*.*",
			                            0, //index of filter
			                            null);

        // A null path means no file was picked; the selector and the starting directory are then
        // left as they were.
        String selectedFile = openDlg.getFilePath();
        if (selectedFile != null)
        {
            soundSelector.setText(selectedFile);
            // The next chooser opens in the directory of the file just chosen.
            m_initialDir = new File(openDlg.getFileDirectory());
        }
	}
	
	/**
	 * The alert is firing -- play the sound file.
	 */
	public boolean fireAlert(Component parent)
	{
		// An IOException from playback makes this return false instead of propagating. Other
		// exceptions are not caught here.
		try
        {
			PlaySound.play(soundFile, true);
		}
		catch (IOException e)
        {
			return(false);
		}
		return(true);
	}
	
	/**
	 * If the user presses the OK button then go ahead and change
	 * parameters for this alert.
	 */
	public boolean okClicked(String alertName)
	{
		// Give this particular alert a name that may be persisted.
		this.alertName = alertName;
		// Name and ID are set even if validation fails and false is returned.
		alertID                        = createID(this.alertName);
		
		// If alert type specific GUI elements contain text that makes no
		// sense then show an error to the user and refuse to close
		// the dialog.
		return(updateMembers());
	}

	/**
	 * Update the class members that determine the behavior of the
	 * alert at fire time. I.E. Change the member that points to
	 * the sound file to the text of the sound selector, provided it
	 * names a readable .wav file.
	 *  
	 * @return - true if the update goes well, false if the selected
	 * 			 file is rejected.
	 */
	private boolean updateMembers()
	{
		// Copy the contents of the soundFile picked by the user from
		// the chooser dialog to the class member used at run, or fire,
		// time.
		String selectedSound = soundSelector.getText();
		// Stays null only if all three checks pass. The first failing check decides which message
		// is shown.
		String errorMsg = null;
 
		// The user has not picked a sound file.
		if (selectedSound.equals(""))
		{
			errorMsg = ResUtil.get(resBundle, "SoundError");
		}
		
		// Order of detection of specific failure modes is important
		// here. We don't want to do file exists checks for file
		// names that don't end with .wav or that aren't even long
		// enough to BE a .wav
		else if ((! selectedSound.toLowerCase().endsWith(".wav"))
				|| (selectedSound.length() < 5))
		{
			// Reached for names not ending in ".wav" in any letter case, and for ".wav" alone,
			// which has 4 characters. "a.wav" has 5 and goes on to the read check.
			errorMsg = ResUtil.get(resBundle, "SoundFormatError");
		}

		else if (! (new File(selectedSound)).canRead())
		{
			// canRead() is false both for a missing file and for an existing file without read
			// permission; both give this message.
			errorMsg = ResUtil.get(resBundle, "SoundFileDoesntExist");
		}
		
		if (errorMsg != null)
		{
			// On any error soundFile keeps its previous value.
			JOptionPane.showMessageDialog(alertConfigPanel, 
							errorMsg, ResUtil.get(resBundle, "Error"),
						    JOptionPane.ERROR_MESSAGE);
		    soundSelector.requestFocus();
		    return(false);
		}

		// Everything ran okay, so assign the variable chosen
		soundFile = selectedSound;
		return(true);
	}

	/**
	 * If a test has occured and the user doesn't want to have his
	 * GUI changes committed to the members that are used at fire
	 * time, then change the content of the members to those that existed
	 * before the test.
	 */
	private void restoreMembers()
	{
		// Must follow preserveMembers in the same test; otherwise this copies whatever
		// preserveSoundFile last held.
		soundFile = preserveSoundFile;
	}
	/**
	 * Reads the properties that describe this alert from the given
	 * property string and uses them as the basis of the internal data
	 * members that are used in this object at fire time.
	 */
	public void readAlert (String iniFileName)
	{
		// The key suffixes must match the ones writeAlert writes.
		String id = getID();

		setName(PropertyManager.getProperty(iniFileName, id + "Name"));
		setEnabled(PropertyManager.getProperty(iniFileName, id + "Enabled"));
		soundFile = PropertyManager.getProperty(iniFileName, id + "SoundFile");
	}

	/**
	 * Write the contents of this object to the given stream so that
	 * it can be persisted.
	 */
	public void writeAlert (FileOutputStream outStream)
								throws IOException
	{
		String id = getID();

		String entry = id + "Name=" + getName() + "\n";
		outStream.write(entry.getBytes());
		
		entry = id + "Enabled=" + isEnabled() + "\n";
		outStream.write(entry.getBytes());

		// The entry for the sound file has its slashes doubled
		// before it is written.
		String escapedSoundFile = AlertUtil.doubleSlash(soundFile);
		// The doubled value is what gets stored; readAlert assigns what getProperty returns.
		entry = id + "SoundFile=" + escapedSoundFile + "\n";
		outStream.write(entry.getBytes());
	}
	
	/**
	 * Returns a String representing the alert type for the alert.
	 */
	public String getType() { return("Sound"); }

	/**
	 * In case the user reconfigures the fields on this panel and
	 * backs out of the changes, take a snapshot of everything
	 * before we reconfigure and test anything.
	 */
	private void preserveMembers()
	{
		// The snapshot must be taken before updateMembers overwrites soundFile.
		preserveSoundFile = soundFile;
	}
	
	/**
	 * Handles clicking the test button so that this alert can be
	 * tested at design time.
	 */
	void testClicked(ActionEvent e)
	{
		// The button stays disabled until the test has run and the old file name is restored.
		testButton.setEnabled(false);
		
		// Preserve the values that are used when this alert is fired with
		// before modification.
		preserveMembers();

		// Update all of the alert's internals with the values that
		// have been configured for the test. If they are valid,
		// fire the alert.
		if (updateMembers())
		{
			fireAlert();
		}

		// Restore the values used to fire the alert back to the values
		// that existed before we reconfigured. I.E. don't take permanent
		// effect the tester's config changes unless he closes the
		// Alert Config panel properly.
		restoreMembers();
		testButton.setEnabled(true);
	}

	/**
	 * Poplulate the panel used to define the alert with values that were
	 * defined on an existing alert or defaults for an alert that
	 * is being created for the first time.
	 */
	public void populatePanel()
	{
		// Shows the committed file name; values entered during a test were already restored by
		// testClicked.
		soundSelector.setText(soundFile);
	}

	/**
	 * When the method that provides the user with the ability to edit
	 * the attributes of the alert, then this is the panel that is
	 * used for that purpose.
	 */
	protected void createPanel(JDialog alertConfigDlg)
	{
	    // The dialog is kept so browseClicked can use it as the owner of the file chooser.
	    m_dialog =  alertConfigDlg;
	    
		alertConfigPanel = new JPanel();
		
		soundLabel.setText(ResUtil.get(resBundle, "Sound"));
		browseButton.setText(ResUtil.get(resBundle, "Browse..."));
		testButton.setText(ResUtil.get(resBundle, "Test..."));

		alertConfigPanel.setLayout(new GridBagLayout());
		
	    LayoutUtil.constrain(alertConfigPanel, soundLabel, 0, 0, 1, 1,
	    					 GridBagConstraints.HORIZONTAL, 
	                         GridBagConstraints.NORTHWEST, 
	                         0, 0, 52, 10, 0, 5);

	    LayoutUtil.constrain(alertConfigPanel, soundSelector, 1, 0, 1, 1,
	    					 GridBagConstraints.HORIZONTAL, 
	    					 GridBagConstraints.NORTH, 
	                         1.0, 0, 50,  0, 0, 5);

	    LayoutUtil.constrain(alertConfigPanel, browseButton, 2, 0, 1, 1,
	    					 GridBagConstraints.HORIZONTAL,
	                         GridBagConstraints.NORTHWEST, 
	                         0, 0, 48,  0, 0, 5);


		// Just below the grid, place a test button that can be used to
		// test the component of this alert that isn't the
		// name/enable stuff.
	    LayoutUtil.constrain(alertConfigPanel, testButton, 2, 1, 1, 1,
		    GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST, 0, 1,
		    10, 0, 5, 5);

		testButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				testClicked(e);
			}
        });
		
        // Enable the user to bring up a browse file panel to pick the
        // sounds file used for this alert.
        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                browseClicked(e);
            }
        });
	}


    /**
     * Dump this alert's contents to System.out.
     */
	protected void dumpAlert()
	{
		// Prints the committed values, not the selector's current text.
		System.out.println("\nSound Alert");
		System.out.println(  "-----------");
		System.out.println("Name:         " + alertName);
		System.out.println("Enabled:      " + alertEnabled);
		System.out.println("ID:           " + alertID);
		System.out.println("SoundFile:    " + soundFile + "\n");
	}

	/**
	 * Shows a file dialog for picking a .wav file and places the
	 * chosen file name in the sound selector.
	 */
	public class dlgThread implements CMRunnable
	{
		public dlgThread()
		{
		}

		public void CMRun()
		{
			OpenFileDialog fileDlg = new OpenFileDialog();
			fileDlg.setFilter("Sound Files (*.wav)|*.wav");
			fileDlg.setDefaultExt("*wav");
			// Only a result of 1 copies the chosen file name into the selector.
			if (fileDlg.showDialog() == 1)
			{
				soundSelector.setText(fileDlg.getFileName());
			}

			// Re-enable the browse button.
			browseButton.setEnabled(true);
		}
   }   // class dlgThread
}
