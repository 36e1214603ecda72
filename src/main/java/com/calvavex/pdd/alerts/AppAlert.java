/*
 * Configures, stores and runs an alert that starts an external program with an argument string
 * whose variables are expanded only at fire time. createPanel builds the Swing panel and keeps the
 * owning dialog, and populatePanel then copies the stored values into the fields and, when a
 * variable provider exists, adds a variable table whose clicks insert text into the arguments.
 * okClicked validates the fields and commits them to application and commandLine. testClicked
 * commits them only for one run and then restores the previous values. readAlert and writeAlert
 * persist both values as ID-prefixed name=value lines that use the same keys.
 */
package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.alerts.mechanisms.NativeApp;
import com.calvavex.pdd.util.command.CMRunnable;
import com.ms.wfc.ui.CommonDialog;
import com.ms.wfc.ui.DialogResult;
import com.ms.wfc.ui.FileDialog;
import com.ms.wfc.ui.OpenFileDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;

public class AppAlert extends BaseAlert implements LayoutConstantsIfc,
        VariableListener
{

    /* Alert configuration panel */
    JPanel       appGroup        = new JPanel();
    JLabel       appLabel        = new JLabel();
    JTextField   appText         = new JTextField();
    JButton      browseButton    = new JButton();

    JPanel       commandGroup    = new JPanel();
    JLabel       argLabel        = new JLabel();
    JTextArea    argText         = new JTextArea();  
    /**
     * Built in createPanel around argText, so it stays null until the panel exists.
     */
    JScrollPane  argTextScroll;

    JLabel       explainLabel    = new JLabel();
    JScrollPane  scrollPane      = new JScrollPane();
    /**
     * Assigned only in populatePanel when a variable provider is present, and read by tableClick
     * to look up the clicked variable.
     */
    TableMap map;
    
    JButton      testButton      = new JButton();
    
    /**
     * Committed values, set by updateMembers or readAlert and read by fireAlert, writeAlert and
     * populatePanel.
     */
    private String application;
    private String commandLine;
    
    /**
     * Snapshot that testClicked takes so that a test run does not leave unsaved edits committed.
     */
    private String preserveApplication;
    private String preserveCommandLine;

    ResourceBundle resBundle;

    private JDialog m_dialog;
    /**
     * Start folder for the file chooser, replaced by the chosen file's folder after each browse
     * that returns a path.
     */
    private File m_initialDir = new File("C:");

	/**
	 * Puts the variable from column 0 of the clicked row at the caret, replacing any selected
	 * text, then moves the caret just past it. For example, if characters 4 to 9 are selected and
	 * the value has 6 characters, the value starts at 4 and the caret ends at 10.
	 */
	public void tableClick(int row, JTable table)
	{
		int pos = argText.getSelectionStart();

		String selectedValue = (String)map.getValueAt(row,0);
		argText.replaceSelection(selectedValue);
		argText.getCaret().setDot(pos+selectedValue.length());
		argText.requestFocus();
	}
	

   /**
    * Constructor.
    */
    public AppAlert()
    {
        super();
        resBundle = AlertUtil.getResBundle();
    }

    /**
     * Shows a modal chooser owned by m_dialog and copies the result into appText only when a path
     * comes back.
     */
    void browseClicked(ActionEvent e)
    {
        // Requires createPanel to have run first, so that m_dialog, the chooser's owner, is set.
        ModalFileChooserDialog chooser = new ModalFileChooserDialog(m_dialog, true, "Select Application file", m_initialDir, null, "All Files (*.*)|*.*", 0, null);
        String path = chooser.getFilePath();
        if (path != null)
        {
            appText.setText(path);
            m_initialDir = new File(chooser.getFileDirectory());
        }
    }
    
    
    /**
     * Runs the alert with no error dialog.
     */
    public boolean fireAlert(Component parent)
    {
        return fireAlert(false, parent);
    }

    /*
     * Executes alert
     */
    public boolean fireAlert(boolean showError, Component parent)
    {
        boolean success = false;
        String expandedCommand = AlertUtil.expandAllVariables(commandLine, varProvider);

         try
        {
            String syntax = application + " " + expandedCommand;
            new NativeApp(syntax);

           success = true;
          
        }
        
        catch (IOException e)
        {
            if (showError)
            {
                JOptionPane.showMessageDialog(parent,
                                              ResUtil.get(resBundle,
                        "AppFailed"),
                                              ResUtil.get(resBundle, "Error"),
                                              JOptionPane.ERROR_MESSAGE);
            }
            success = false;
        }

        return success;

    }


    /**
     * The name and ID are assigned before the fields are validated, and the return value reports
     * whether the validation passed.
     */
    public boolean okClicked(String newName)
    {
        alertName = newName;
        alertID = createID(alertName);
        return updateMembers();
    }

    /**
     * Validates the panel fields and commits them only if both checks pass, so a rejected edit
     * leaves application and commandLine unchanged and moves focus to the field at fault.
     */
    private boolean updateMembers()
    {
        String tempApp = appText.getText();
        if (tempApp.equals(""))
        {
            JOptionPane.showMessageDialog(alertConfigPanel,
                                          ResUtil.get(resBundle, "NeedApp"),
                                          ResUtil.get(resBundle, "Error"),
                                          JOptionPane.ERROR_MESSAGE);
            appText.requestFocus();
            return false;
        }
        else
        {
            String tempCommand = argText.getText();
            // Quotes in the arguments must come in pairs
            int count = 0;
            // Counts every double quote. For the input a "b c" "d there are three quotes, and the
            // odd count is rejected.
            int index = tempCommand.indexOf("\"", 0);
            while (index != -1)
            {
                index = tempCommand.indexOf("\"", index + 1);
                count++;
            }
            if ((count % 2) != 0)
            {
                JOptionPane.showMessageDialog(alertConfigPanel,
                                              ResUtil.get(resBundle, "MisMatch"),
                                              ResUtil.get(resBundle, "Error"),
                                              JOptionPane.ERROR_MESSAGE);
                argText.requestFocus();
                return false;
            }
            else
            {
                application = tempApp;
                commandLine = tempCommand;
                return true;
            }
        }
    }
    
    /**
     * Undoes a temporary commit made by testClicked, using the snapshot from preserveMembers.
     */
    private void restoreMembers()
    {
    	application = preserveApplication;
    	commandLine = preserveCommandLine;
    }

    /**
     * Looks up each value under getID() followed by a fixed suffix, which matches the keys that
     * writeAlert emits.
     */
    public void readAlert(String iniFileName)
    {
        String ID = getID();
        setName(PropertyManager.getProperty(iniFileName, ID + "Name"));
        setEnabled(PropertyManager.getProperty(iniFileName, ID + "Enabled"));
        application = PropertyManager.getProperty(iniFileName, ID + 
            "Application");
        commandLine = PropertyManager.getProperty(iniFileName, ID + 
            "CommandLine");    
    }

    /**
     * Writes four newline-terminated key=value lines with the string's default-charset bytes, and
     * passes both stored paths through doubleSlash first.
     */
    public void writeAlert(FileOutputStream outputFile) throws IOException
    {
        String ID = getID();
        outputFile.write((ID + "Name=" + this.getName() + "\n").getBytes());
        outputFile.write((ID + "Enabled=" + this.isEnabled() + "\n").getBytes());
        // Both the application path and the command line go through doubleSlash.
        String tempApp = AlertUtil.doubleSlash(application);
        outputFile.write((ID + "Application=" + tempApp + "\n").getBytes());
        outputFile.write((ID + "CommandLine=" + AlertUtil.doubleSlash(commandLine) + "\n").getBytes());
    }

    /**
     * Fixed type label for this kind of alert.
     */
    public String getType()
    {
        return "Application";
    }

    private void preserveMembers()
    {
    	preserveApplication = application;
    	preserveCommandLine = commandLine;
    }

    /**
     * Disables the button while the test runs. A failed validation skips the run and needs no
     * restore, and because fireAlert is called without showError a failed launch shows no dialog.
     */
    void testClicked(ActionEvent e)
    {
        testButton.setEnabled(false);
        preserveMembers();
        if (updateMembers())
        {
            fireAlert(alertConfigPanel);
            restoreMembers();
        }
        testButton.setEnabled(true);
    }
	


    /**
     * Refills the fields from the committed values and rebuilds the variable table on each call.
     * Without a provider, map keeps whatever it held before.
     */
    public void populatePanel()
    {
        appText.setText(application);
        argText.setText(commandLine);
        if (varProvider != null)
        {
			VariableDataModel dm = new VariableDataModel(varProvider.getVariableList());
			map = new TableMap(dm);
			JTable table=new VariableTable(map, dm.getToolTipData());
			// Preferred viewport of 350 by 80 pixels, which keeps the table short inside the
			// command group.
			table.setPreferredScrollableViewportSize(new Dimension(350, 80));
			scrollPane.setViewportView(table);
			
			// Add mouse click listener that allows user to choose variables
			map.addTableClickMouseListener(table, this);
        }
    }

    /**
     * Keeps the dialog so that browseClicked can use it as the chooser's owner, then builds the
     * application row and the command group on a grid and connects the two buttons.
     */
    protected void createPanel(JDialog dialog)
    {
        m_dialog = dialog;
        alertConfigPanel = new JPanel();
        alertConfigPanel.setLayout(new GridBagLayout());

        appGroup.setLayout(new GridBagLayout());
        appGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                            ResUtil.get(resBundle,
                "Application")));

        appLabel.setText(ResUtil.get(resBundle, "Run"));
        browseButton.setText(ResUtil.get(resBundle, "Browse..."));

        // Row 0 holds the label, the text field and the Browse button. Only the field takes
        // horizontal weight (.7) among the three, so it absorbs extra width.
        LayoutUtil.constrain(appGroup, appLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                             GridBagConstraints.WEST, 0, 1.0, 5, 5, 5,
                             0);
        LayoutUtil.constrain(appGroup, appText, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                             GridBagConstraints.WEST, .7, 1.0, 5, 5, 5, 10);
        LayoutUtil.constrain(appGroup, browseButton, 2, 0, 1, 1,
                             GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                             0, 1.0, 5, 0, 5, 5);
        // The application group stretches across row 0 of the panel without growing vertically.
        LayoutUtil.constrain(alertConfigPanel, appGroup, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                             GridBagConstraints.NORTHWEST, 1.0, 0.0, 0, 0, 0, 0);


        commandGroup.setLayout(new GridBagLayout());
        commandGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                ResUtil.get(resBundle, "CommandLine")));
        argLabel.setText(ResUtil.get(resBundle, "Arguments"));
        explainLabel.setText(ResUtil.get(resBundle, "AppDoubleClick"));
        scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        
        argText.setBorder(appText.getBorder());
        // One row with no wrapping: long argument strings scroll sideways through the always-shown
        // horizontal scrollbar.
        argText.setRows(1);
        argText.setLineWrap(false);
        argText.setToolTipText(ResUtil.get(resBundle, "AppArgExplain"));
        
        argTextScroll = new JScrollPane(argText);
        argTextScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        argTextScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        
        LayoutUtil.constrain(commandGroup, argLabel, 0, 0, 1, 1,
                             GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
                             0, 0, 5, 5, 0, 5);
        // The command group stacks four rows: label, argument field, hint text and variable table.
        // The field and the table split the vertical weight 0.50 to 0.50.
        LayoutUtil.constrain(commandGroup, argTextScroll, 0, 1, 1, 1, GridBagConstraints.BOTH,
                             GridBagConstraints.CENTER, 0.0, 0.50, 10, 5, 10, 5);
        LayoutUtil.constrain(commandGroup, explainLabel, 0, 2, 1, 1,
                             GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 
                             1.0, 0.0, 5, 5, 0, 0);
        LayoutUtil.constrain(commandGroup, scrollPane, 0, 3, 1, 1, GridBagConstraints.BOTH,
                             GridBagConstraints.WEST, 1.0, 0.50, 5, 5, 5, 5);
        // The command group fills row 1 and takes all vertical growth of the panel.
        LayoutUtil.constrain(alertConfigPanel, commandGroup, 0, 1, 1, 1, GridBagConstraints.BOTH,
                             GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 0, 0, 0);

        testButton.setText(ResUtil.get(resBundle, "Test..."));
        // The Test button sits in row 3, spans two columns and is pinned to the south-east corner
        // without stretching.
        LayoutUtil.constrain(alertConfigPanel, testButton, 0, 3, 2, 1,
                             GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST,
                             0, 0, 10, 0, 5, 5);
        testButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                testClicked(e);
            }
        }


        );
        browseButton.addActionListener(
                new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                browseClicked(e);
            }
        }
        );
    }

    /**
     * Prints every stored field to standard output, one per line.
     */
    protected void dumpAlert()
    {
        System.out.println("\nApplication Alert");
        System.out.println("-----------------");
        System.out.println("Enabled       " + alertEnabled);
        System.out.println("Name:         " + alertName);
        System.out.println("ID:           " + alertID);
        System.out.println("Application:  " + application);
        System.out.println("Command Line: " + commandLine + "\n");
    }

    /**
     * A browse path through the WFC OpenFileDialog. It puts the chosen file name in appText only
     * on OK, and re-enables browseButton whichever way the dialog closes.
     */
    public class dlgThread implements CMRunnable
    {
        public void CMRun()
        {
            OpenFileDialog of = new OpenFileDialog();
            ((FileDialog) of).setFilter("All Files (*.*)|*.*");
            ((FileDialog) of).setDefaultExt("*");
            if (((CommonDialog) of).showDialog() == DialogResult.OK)
            {
                appText.setText(((FileDialog) of).getFileName());
            }
            browseButton.setEnabled(true);
        }
    }
}
