package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.resource.exception.PropertyManagerException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** This is the core Alert Configuration GUI */
public class AlertConfig extends JDialog implements LayoutConstantsIfc, 
                                                     ButtonPanelListener,
                                                     AlertEditListener {
    /**
     * Button codes arrive through buttonFired: 0 is OK, 1 is Cancel and 2 is Help.
     */
    ButtonPanel     buttonPanel       = new ButtonPanel(this); /**< Button panel for bottom of dialog */
    JPanel          topPanel          = new JPanel();
    JPanel          mainPanel         = new JPanel();
    JPanel          headerPanel       = new JPanel();
    JLabel          headerLabel       = new JLabel();
    JLabel          imageLabel        = new JLabel();
    JScrollPane     scrollpane;
    JTable          alertTable;
    JPanel          listPanel         = new JPanel();
    JPanel          actionPanel       = new JPanel();
    JButton         addButton         = new JButton();
    JButton         removeButton      = new JButton();
    JButton         editButton        = new JButton();

    TableModel      dataModel         = new AlertDataModel(); /**< Main table model */
    TableSorter     sorter;
    /**
     * True when the table has no rows. editClicked and removeClicked refuse to act while it is
     * set, and addFinished clears it.
     */
    boolean         tableEmpty        = false; /**< Flag to tell if table contains data or not */
    ResourceBundle  resBundle;
    /**
     * Kept in step with the rows of dataModel. Paths that add or remove an alert do both, and
     * updateEnableFlags relies on the two having the same count.
     */
    Vector          alertVect         = new Vector(); /**< All of the currently configured Alerts */
    Hashtable       unloadedTypes     = new Hashtable(); /**< ID list of each type whose class could not be loaded */
    Vector          unloadedIDs       = new Vector(); /**< IDs of the alerts of those types */
    BaseAlert       edittedAlert; /**< Alert that is currently being edited */
    VariableProvider varProvider; /**< Defines stubs for variable substitution */
    AlertManager     alertMan; /**< The main AlertManager */
    EditListener     editListener;/**< Class that will be notified when Alert
                                      Configuration is done */


    /** This method will check to ensure that an name/type combination
     * is unique.
     * @param name     Name to check 
     * @param type     Alert Type
     * @param alert    If this should be ignored (usually the edited alert)
     * @return boolean true if alert exists and false otherwise
     */
    public boolean exists( String name, String type, BaseAlert alert ) {
	for( int i = 0; i < alertVect.size(); i++ ) {
	    BaseAlert tmp = (BaseAlert) alertVect.elementAt( i );

	    // Compares by identity, so the alert being edited is not counted as a clash with itself.
	    if( ( tmp != alert ) && 
		tmp.getName().equals( name ) &&
		tmp.getType().equals( type ) ) {
		return( true );
	    }
	}

	return( false );
    }

    /** Draw the core user interface components */
    private void drawGUI() {
        getContentPane().setLayout( new GridBagLayout() );
	topPanel.setLayout( new GridBagLayout() );
	LayoutUtil.constrain( getContentPane(),
			      buttonPanel,
			      0, 1, 1, 1, 
			      GridBagConstraints.VERTICAL,
			      GridBagConstraints.EAST,
			      1.0, 0.0, 
			      10, 0, 10, 10 );
 	mainPanel.setLayout( new GridBagLayout() );
	LayoutUtil.constrain( getContentPane(),
			      mainPanel,
			      0, 0, 1, 1, 
			      GridBagConstraints.BOTH,
			      GridBagConstraints.NORTH,
			      1.0, 1.0, 
			      0, 0, 0, 0 );
        LayoutUtil.constrain( mainPanel,
			      topPanel,
			      0, 1, 1, 1, 
			      GridBagConstraints.BOTH,
			      GridBagConstraints.NORTH,
			      1.0, 0.8, 
			      0, 0, 0, 0 );

	// this draws the header at the top of the panel
	headerPanel.setLayout( new GridBagLayout() );
	headerLabel.setText( ResUtil.get( resBundle, "ManagerHeader" ) );
	imageLabel.setIcon( ResUtil.getImage( resBundle, "ManagerIcon" ) );
	LayoutUtil.constrain( headerPanel,
			      headerLabel,
			      1, 0, 1, 1, 
			      GridBagConstraints.BOTH,
			      GridBagConstraints.CENTER,
			      1.0, 1.0, 
			      0, 10, 0, 0 );

	LayoutUtil.constrain( headerPanel,
			      imageLabel,
			      0, 0, 1, 1, 
			      GridBagConstraints.NONE,
			      GridBagConstraints.NORTH,
			      0.0, 1.0, 
			      10, 10, 0, 10 );

	LayoutUtil.constrain( mainPanel,
			      headerPanel,
			      0, 0, 1, 1, 
			      GridBagConstraints.BOTH,
			      GridBagConstraints.NORTH,
			      1.0, 0.0,
			      0, 0, 0, 0 );

	// build the column names
	String[] columnNames = { ResUtil.get( resBundle, "Name"),
				 ResUtil.get( resBundle, "Type" ),
				 ResUtil.get( resBundle, "Enabled") };
	// add them to the data model, and add the data model to the table
	((AlertDataModel)( dataModel ) ).setColumnNames( columnNames );
	// Column 3 holds the BaseAlert itself but is not one of the three named columns, so the table
	// shows only name, type and enabled. The code reaches the alert with getValueAt(row, 3).
	sorter = new TableSorter( dataModel );
	alertTable = new JTable( sorter );
	alertTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
	// want to only select entire rows, not cells
	alertTable.setCellSelectionEnabled( false );
	alertTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	alertTable.setPreferredScrollableViewportSize( new Dimension( 400, 200 ) );
	// if the table is empty, we annotate this to ensure that no operations
	// will attempt to manipulate data that doesn't exist
	if( alertTable.getRowCount() == 0 ) {
	    tableEmpty = true;
	}

	else {
	    alertTable.setRowSelectionInterval(0,0);
	    // Selects all three visible columns so the whole row is highlighted.
	    alertTable.setColumnSelectionInterval(0,2);
	}

	// make the last column (enable) small, since it's just a checkbox anyway
	alertTable.getColumnModel().getColumn(2).setMinWidth(5);
	// add necessary header listeners, so that sorting will work
	sorter.addMouseListenerToHeaderInTable( alertTable );

        scrollpane = new JScrollPane( alertTable );
	// Need the following in order for the table to
	// resize nicely when dialog is resized
	listPanel.setLayout( new GridBagLayout() );
        LayoutUtil.constrain( listPanel,
			      scrollpane,
			      0, 0, 1, 1, 
			      GridBagConstraints.BOTH,
			      GridBagConstraints.CENTER,
			      1.0, 1.0,
			      10, 20, 10, 10 );

        LayoutUtil.constrain( topPanel, 
			      listPanel,
			      0, 0, 1, 2, 
			      GridBagConstraints.BOTH,
			      GridBagConstraints.CENTER,
			      1.0, 1.0,
			      30, 0, 50, 0 );

	// draw the action buttons (add, edit and remove)
	actionPanel.setLayout( new GridBagLayout() );
	addButton.setText( ResUtil.get( resBundle, "Add" ) );
	removeButton.setText( ResUtil.get( resBundle, "Remove" ) );
	editButton.setText( ResUtil.get( resBundle, "Edit" ) );

	// add the buttons to the action panel
        LayoutUtil.constrain( actionPanel,
			      addButton,
			      0, 0, 1, 1, 
			      GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.NORTH,
			      0.0, 0.0,
			      0, 0, 10, 10 );	
        LayoutUtil.constrain( actionPanel,
			      editButton,
			      0, 1, 1, 1, 
			      GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.NORTH,
			      0.0, 0.0,
			      0, 0, 10, 10 );	
        LayoutUtil.constrain( actionPanel,
			      removeButton,
			      0, 2, 1, 1, 
			      GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.CENTER,
			      0.0, 0.0,
			      0, 0, 0, 10 );	
        LayoutUtil.constrain( topPanel,
			      actionPanel,
			      1, 0, 1, 1, 
			      GridBagConstraints.NONE,
			      GridBagConstraints.NORTH,
			      0.05, 1.0,
			      40, 0, 0, 0 );	

	// Adding the listeners to the buttons
	removeButton.addActionListener( new ActionListener() { 
		public void actionPerformed( ActionEvent e ) {
		    removeClicked( e );
		}
	    } );
	addButton.addActionListener( new ActionListener() { 
		public void actionPerformed( ActionEvent e ) {
		    addClicked( e );
		}
	    } );
	editButton.addActionListener( new ActionListener() { 
		public void actionPerformed( ActionEvent e ) {
		    editClicked( e );
		}
	    } );

    }

    /** This method is called if the alert edit is cancelled */
    public void editCancelled() {
	setEnabled( true );
	enableButtons( );
    }

    /** This helper method will invoke a help system for this dialog */
    private  void helpClicked() {
	AlertUtil.helpClicked( "ManagerDialogHelp" );
    }

    /** When the edit button is clicked, 
      * creates and shows the alert edit dialog.<br>
      * Then disables all of the buttons on the
      * Alert Configuration dialog
      * @param e The event that caused this method to be called
      */
    void editClicked( ActionEvent e ) {
	// Buttons stay disabled while the editor is open. editFinished or editCancelled enables them
	// again, and the error path below enables them at once.
	disableButtons( );
	
	// Make sure that the user has selected somethinng first
	if( ( alertTable.getSelectedRow() == -1 ) || tableEmpty ) {
	    JOptionPane.showMessageDialog( this, 
					   ResUtil.get( resBundle, "SelectSomething"), 
					   ResUtil.get( resBundle, "Error" ),
					   JOptionPane.ERROR_MESSAGE );
	    enableButtons( );
	}

	else {
	    // Find which alert the user selected and show the dialog
	    edittedAlert = (BaseAlert)sorter.getValueAt(alertTable.getSelectedRow(),3);
	    AlertEditor panel =  new AlertEditor( this, varProvider, edittedAlert );
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension frameSize = panel.getSize();
	    
	    // Centres the editor on screen. A 1280x1024 screen and a 400x300 editor give (440, 362).
	    panel.setLocation( ( dim.width - frameSize.width ) / 2,
			       ( dim.height - frameSize.height ) / 2  );
	    panel.setVisible( true );
	    // This dialog stays disabled until the editor calls back through AlertEditListener.
	    setEnabled( false );
	}
    }

    /** Constructs an instance of AlertConfig
      * which is a dialog that controls all of the configured
      * alerts for the system
      * @param varProvider Defines the implementation of a class
      *                    that can resolve variable substitutions for the
      *                    Alerts.
      * @param alertMan    The manager that controls the alerts
      * @param editListener Class that will be notified when Alert configuration
                            is complete
      */
    public AlertConfig( VariableProvider varProvider, AlertManager alertMan, EditListener editListener ) {
	// A caller that is a window owns this dialog, so a modal caller does not block it.
	super( editListener instanceof Window ? (Window) editListener : null );
	this.varProvider = varProvider;
	this.alertMan = alertMan;
	this.editListener = editListener;
	resBundle = AlertUtil.getResBundle();

	// parseFile returns false when the user file has no AlertTypes key. The dialog is then hidden
	// without drawGUI running, so alertTable stays null.
	if( parseFile() ) {
	    // setup GUI
	    setTitle( ResUtil.get( resBundle, "AlertConfiguration" ) );
	    drawGUI();
	    // show dialog
	    pack();
	    setVisible( true );
	}

	else {
	    setVisible( false );
	}
    }

    /** This method is called when the editting of a Alert is finished.
      * The parent dialog is shown again and all of its buttons are enabled
      */
    public void editFinished() {
	// Afterwards the possibly changed name is put back into column 0 of the selected row. The type
	// and enabled columns are not refreshed here.
	setEnabled( true );
	enableButtons( );
	sorter.setValueAt( edittedAlert.getName(), 
						  alertTable.getSelectedRow(), 
						  0 );
    }

    /** Called when user pushes remove button. This just
      * deletes the alert from the local variables and from the table model
      * @param e The event that called this method
      */
    void removeClicked( ActionEvent e ) {
	int selectedRow = alertTable.getSelectedRow();

	// make sure that the user has selected some thing before continuing
	if( ( alertVect.size() == 0 ) ||
	    ( selectedRow == -1 ) || tableEmpty ) {
	    JOptionPane.showMessageDialog( this, 
					   ResUtil.get( resBundle, "SelectSomething"), 
					   ResUtil.get( resBundle, "Error" ),
					   JOptionPane.ERROR_MESSAGE );
	}

	else {
	    disableButtons( );
	    // find the Alert 

	    edittedAlert = (BaseAlert)sorter.getValueAt(alertTable.getSelectedRow(),3);
	    // An alert that editListener reports as attached, by its ID, cannot be removed.
	    if( editListener.isAttached( edittedAlert.getID() ) ) {
		JOptionPane.showMessageDialog( this, 
					       ResUtil.get( resBundle, "AlertAttached"), 
					       ResUtil.get( resBundle, "Error" ),
					       JOptionPane.ERROR_MESSAGE );
		enableButtons( );
		return;
	    }

	    // Any answer other than Yes, including closing the prompt, leaves the alert in place.
	    int value = JOptionPane.showConfirmDialog( this, 
					   ResUtil.get( resBundle, "AreYouSure"), 
					  ResUtil.get( resBundle, "Remove" ),
					   JOptionPane.YES_NO_OPTION );
	    if( value != JOptionPane.YES_OPTION ) {
		enableButtons( );
		return;
	    }
	    // remove the alert from the Vector and the table
	    alertVect.removeElement( edittedAlert );
	    ((AlertDataModel)( dataModel ) ).removeRow( sorter.getMappedRow( selectedRow ) );
	    ((AlertDataModel)( dataModel ) ).fireTableDataChanged();

	    // Determine if table is empty or not
	    // and set the row selection to the row just above the one that was removed
	    // (or to the first row if the first row was removed)
	    if( alertTable.getRowCount() != 0 ) {
		// Selects the row above the removed one, or row 0 when row 0 was removed. Removing row 3
		// selects row 2, and removing row 0 selects the new row 0.
		alertTable.setRowSelectionInterval( Math.max( selectedRow-1, 0 ), Math.max( selectedRow-1, 0 ) );
		alertTable.setColumnSelectionInterval(0, alertTable.getColumnCount()-1 );
	    }

	    else {
		tableEmpty = true;
	    }

	    enableButtons( );
	}
    }

    /** This is a helper method to change the enable state of the buttons */
    private void setButtonState( boolean state ) {
	addButton.setEnabled( state );
	removeButton.setEnabled( state );
	editButton.setEnabled( state );
    }

    /** This method is overridden in order to intercept the close events. */
    protected void processWindowEvent( WindowEvent e ) {
	// Closing the window is handled like Cancel, so editListener is still told the edit is over.
	super.processWindowEvent( e );
	if ( e.getID() == WindowEvent.WINDOW_CLOSING ) {
	    cancelClicked( );
	}
    }

    /** This will ensure that all of the enable flags
      * for each alert are valid
      */
    private void updateEnableFlags() {
	// Copies the checkbox in column 2 back into each alert, since checkbox edits are stored only
	// in the row arrays.
	for( int i = 0; i < alertVect.size(); i++ ) {
	    ((BaseAlert)(sorter.getValueAt( i, 3 ))).setEnabled((Boolean)(sorter.getValueAt( i, 2 ) ) );
	}
    }

    /** Called when the ok button is clicked - 
      * writes the file
      */
    private void okClicked( ) {
	int i;
	Hashtable typeTable = new Hashtable( 20 );

	// Must run before writing, or checkbox changes made in the table would not reach the file.
	updateEnableFlags();
	File alertFile = FileFind.findFile( AlertUtil.getUserFile() );

	// An unwritable file only raises a message here. The write is still attempted, and if it
	// fails an error is shown and the dialog stays open.
	if( !alertFile.canWrite() ) {
	    JOptionPane.showMessageDialog( null, 
					   ResUtil.get( resBundle, "CantWriteUserAlerts"), 
					   ResUtil.get( resBundle, "Error" ),
					   JOptionPane.ERROR_MESSAGE );
 	}

	FileOutputStream newFile = null;
	try {
	    BaseAlert       alert;
	    // The lines of the alerts whose type could not be loaded are read first and written back
	    // unchanged, and their types are listed with the others.
	    StringBuffer keptLines = new StringBuffer();
	    BufferedReader oldFile = new BufferedReader( new FileReader( alertFile ) );
	    for( String line = oldFile.readLine(); line != null; line = oldFile.readLine() ) {
		for( i = 0; i < unloadedIDs.size(); i++ ) {
		    if( line.startsWith( (String)unloadedIDs.elementAt( i ) ) ) {
			keptLines.append( line + "\n" );
			break;
		    }
		}
	    }
	    oldFile.close();
	    typeTable.putAll( unloadedTypes );
	    // Opened with append false, so the file is truncated and rewritten entirely from
	    // alertVect and the kept lines.
	    newFile = new FileOutputStream( alertFile.getAbsolutePath(), false );
	    newFile.write( keptLines.toString().getBytes() );

	    // This will only be done if there are alerts to write (i.e. Alerts are configured)
	    if( alertVect.size() + typeTable.size() != 0 ) {

		// Writes the alert information to the file, and the 
		// alert IDs to a Hashtable (IDs are grouped by their type)
		for( i = 0; i < alertVect.size(); i++ ) {
		    // Each alert writes its own entries followed by a blank line, and its ID is collected
		    // into a comma list for its type.
		    alert = (BaseAlert)(alertVect.elementAt( i ) );

		    alert.writeAlert( newFile );
		    newFile.write( "\n".getBytes() );
		    if( !typeTable.containsKey( alert.getType() ) ) {
			// Two alerts of type A with IDs a1 and a2 and one of type B with ID b1 give A ->
			// "a1,a2" and B -> "b1".
			StringBuffer tmpBuff = new StringBuffer( alert.createID( alert.getName() ) );
			typeTable.put( alert.getType(), tmpBuff );
		    }

		    else {
			((StringBuffer)typeTable.get( alert.getType() ) ).append(","+alert.createID( alert.getName() ));
		    }
		}

		// This logic goes through the list of alert types, and
		// creates a line for each alert type
		// To facilitate easier looping, the names of the alert types
		// will be used to create a comma-delimited line as a value
		// of the key AlertTypes
		Enumeration keys = typeTable.keys();
		// Produces lines like "A=a1,a2" and "B=b1", then "AlertTypes=A,B", which are the keys
		// parseFile reads back. Hashtable order is not defined, so type order can differ between
		// saves. This branch always has at least one type, so trimming the last character removes
		// a comma.
		StringBuffer lineBuff = new StringBuffer("AlertTypes=");
		while( keys.hasMoreElements() ) {
		    String key = (String)(keys.nextElement());
		    lineBuff.append( key + ",");
		    newFile.write( (key + "=" + typeTable.get( key ) + "\n" ).getBytes() );
		}
		// delete trailing comma
		lineBuff.setLength( lineBuff.length()-1 );

		newFile.write( ("\n"+lineBuff+"\n").getBytes() );
	    }

	    // this will writean empty string for the the AlertTypes line,
	    // because no Alert information is being written to the file
	    else {
		// With no alerts the key is still written, empty, so parseFile later finds AlertTypes and
		// does not report a missing file.
		newFile.write( "AlertTypes=\n".getBytes() );
	    }
 
	    // The stream is closed before the property cache for the user file is dropped, so the next
	    // read sees the finished file.
	    newFile.close();
	    try {
		PropertyManager.uncachePropertyFile( AlertUtil.getUserFile() );
	    } 

	    catch( PropertyManagerException e ) {
		System.out.println("Odd, can't find property file" );
	    }
	}

	catch( IOException e ) {
	    System.out.println("IOException :"+e );
	    if( newFile != null ) {
		try {
		    newFile.close();
		}

		catch( IOException ce ) {
		    System.out.println("IOException :"+ce );
		}
	    }
	    JOptionPane.showMessageDialog( this, 
					   ResUtil.get( resBundle, "CantWriteUserAlerts"), 
					   ResUtil.get( resBundle, "Error" ),
					   JOptionPane.ERROR_MESSAGE );
	    return;
	}
	// Tell the manager that the file has been written 
	alertMan.updateList();
 	setVisible( false );

	// signal the edit listener that it's done
	editListener.editFinished();

    }

    /** Called when user pushes the cancel button */
    private void cancelClicked( ) {
	setVisible( false );
	// signal the edit listener that it's done
	editListener.editFinished();
    }

    /** Called when user pushes add button. This creates and shows the AlertEditor
      * dialog. This method also disables all of the buttons in
      * the Alert Configuration dialog since the AlertEditor dialog has
      * been shown
      * @param e The event that called this method
      */
    void addClicked( ActionEvent e ) {
	disableButtons( );

	AlertEditor panel =  new AlertEditor( this, varProvider );
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension frameSize = panel.getSize();
	
	panel.setLocation( ( dim.width - frameSize.width ) / 2,
			   ( dim.height - frameSize.height ) / 2  );
	panel.setVisible( true );
	setEnabled( false );
    }

    /** This method will parse the property file
     *  and find the alert information
     *  It will also create the alerts and add them
     *  to the table model
     */
    private boolean parseFile() {
	Class   alertClass;
	int     i;

	// A missing key means there is no user alerts file. The user is warned and the dialog is not
	// shown.
	String typeStr = PropertyManager.getProperty( AlertUtil.getUserFile(), "AlertTypes" );
	if( typeStr == null ) {
	    JOptionPane.showMessageDialog( null, 
					   ResUtil.get( resBundle, "NoUserAlertsFile"), 
					   ResUtil.get( resBundle, "Error" ),
					   JOptionPane.WARNING_MESSAGE );
	    return( false );
	}

	String types[] = AlertUtil.tokenize( typeStr, ",");
	for( i = 0; i < types.length; i++ ) {
	    // Each type name keys a comma list of alert IDs, as written by okClicked.
	    String aliasList = PropertyManager.getProperty( AlertUtil.getUserFile(), types[i] );
	    String aliases[] = AlertUtil.tokenize( aliasList, ",");
	    try {
		// The class for each type comes from TYPEFILE under "<type>AlertClass". A type whose class
		// cannot be loaded is skipped with all its alerts, which okClicked writes back as they were.
		alertClass = Class.forName( PropertyManager.getProperty( AlertUtil.TYPEFILE, types[i]+"AlertClass" ) );
	    }

	    catch( Exception e ) {
		System.out.println( "Alert System exception: "+e );
		System.out.println("Can't find key "+types[i]+"AlertClass"+" in TYPEFILE");
		unloadedTypes.put( types[i], new StringBuffer( aliasList == null ? "" : aliasList ) );
		for( int j = 0; j < aliases.length; j++ )
		    unloadedIDs.addElement( aliases[j] );
		continue;
	    }

	    for( int j = 0; j < aliases.length; j++ ) {
		BaseAlert tmpAlert;
		try {
		    tmpAlert = (BaseAlert)(alertClass.newInstance());
		}

		catch( Exception e ) {
		    System.out.println("Alert System Instantiation error : "+e);
		    // skip this alert and go on with the next one
		    continue;
		}

		// The ID is set first, since readAlert receives only the file name.
		tmpAlert.setID( aliases[j] );
		tmpAlert.createPanel( this );
		tmpAlert.readAlert( AlertUtil.getUserFile() );
		alertVect.addElement( tmpAlert );
		
		// Row layout used throughout: 0 name, 1 type, 2 enabled as a Boolean for the checkbox, 3
		// the alert itself.
		Object []tmpObj = { tmpAlert.getName(),
				    tmpAlert.getType(),
				    new Boolean( tmpAlert.isEnabled() ),
				    tmpAlert };
		( ( AlertDataModel ) dataModel).addRow( tmpObj );
	    }
	}
	return(true);
    }

    /** This method enables all of the buttons in this dialog */
    private void enableButtons( ) {
	setButtonState( true );
    }

    /** This method disables all of the buttons in this dialog */
    private void disableButtons( ) {
	setButtonState( false );
    }

    /** This is the implementation of the
      * buttonFired method. It looks at the parameter and
      * determines which button was pressed (n.b. that the
      * parameter is a well defined constant from the
      * button panel class)
      * @param action Constant from button panel class defining
      *               which button was pushed so that this class
      *               knows which method to call
      */
    public void buttonFired( int action ) {
	// Codes come from ButtonPanel: 0 OK, 1 Cancel, 2 Help. Any other value is ignored.
	switch( action ) {
	case 0: // ok
	    okClicked( );
	    break;
	case 1: // cancel
	    cancelClicked( );
	    break;
	case 2: // help
	    helpClicked();
	    break;
	default:
	    break;
	}
    }

    /** This method is called when the AlertEditor has finished
      * successfully adding an Alert to the users list via the Alert
      * Add button
      * @param added Newly added alert.
      */
    public void addFinished( BaseAlert added ) {
	setEnabled( true );
	enableButtons( );
	// Clearing the flag lets edit and remove act on the new row.
	tableEmpty = false;

	// Added to both alertVect and the model to keep their counts equal. The model then fires a
	// data change so the table shows the row.
	alertVect.addElement( added );
	Object[] tmpObj = { added.getName(),
			    added.getType(),
			    new Boolean( added.isEnabled() ),
			    added };
	( ( AlertDataModel ) dataModel).addRow( tmpObj );
	( ( AlertDataModel ) dataModel).fireTableDataChanged();
    }
}
