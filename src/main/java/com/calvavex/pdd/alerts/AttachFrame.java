package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Implements the Attach Device dialog, which allows the user to
 * select which alerts should be attached to a device.
 */
public class AttachFrame extends JDialog
    implements LayoutConstantsIfc, ButtonPanelListener, VariableListener, EditListener
{

    /**
     * Access to the resource bundle.
     */
    ResourceBundle resBundle;

    /**
     * Panel used to fire system acttions.
     */
    ButtonPanel buttonPanel = new ButtonPanel(this);

    /**
     * Text area for the header text.
     */
    JTextArea headerLabel;

    /**
     * Label for the attach alert image.
     */
    JLabel imageLabel = new JLabel();

    /**
     * Panel for the header components.
     */
    JPanel headerPanel = new JPanel();

    /**
     * Generic panel for the top-level.
     */
    JPanel topPanel = new JPanel();

    /**
     * Panel for the 3d border.
     */
    JPanel bevelPanel = new JPanel();

    /**
     * Reference list of available alerts.
     */
    Vector available = new Vector();

    /**
     * Reference list of attached alerts.
     */
    Vector attached = new Vector();

    /**
     * List of keys for attached alerts.
     */
    Vector newAttached = new Vector();

    /**
     * Table of attached alerts.
     */
    JTable attachedTable;

    /**
     * Table of available alerts.
     */
    JTable availableTable;

    /**
     * Table model for available alerts.
     */
    AttachDataModel availableDataModel = new AttachDataModel();

    /**
     * Table model for attached alerts.
     */
    AttachDataModel attachedDataModel = new AttachDataModel();

    /**
     * Table sorter for available alerts.
     */
    TableSorter availableSorter;

    /**
     * Table sorter for attached alerts.
     */
    TableSorter attachedSorter;

    /**
     * Table map for available alerts.
     */
    TableMap availableMap;

    /**
     * Table map for attached alerts.
     */
    TableMap attachedMap;

    /**
     * Scroll pane for attached alerts.
     */
    JScrollPane attachScroll;

    /**
     * Scroll pane for available alerts.
     */
    JScrollPane availableScroll;

    /**
     * Available alerts label.
     */
    JLabel availableLabel = new JLabel();

    /**
     * Attached alerts label.
     */
    JLabel attachedLabel = new JLabel();

    /**
     * The attach button.
     */
    JButton attachButton = new JButton();

    /**
     * The detach button.
     */
    JButton detachButton = new JButton();

    /**
     * Panel to hold the attach/detach buttons.
     */
    JPanel adButtonPanel = new JPanel();

    /**
     * Panel for the bottom controls.
     */
    JPanel middlePanel = new JPanel();

    /**
     * Button for launching alert config dialog.
     */
    JButton launchButton = new JButton();

    /**
     * Checkbox for enabling/disabling all alerts.
     */
    JCheckBox generateAlerts = new JCheckBox();

    /**
     * User processing attach information.
     */
    AttachUser attachUser;

    /**
     * Place to put anything.
     */
    Object tagalong;

    /**
     * The variable provider.
     */
    VariableProvider varProvider;

    /**
     * Reference the parent's alert manager.
     */
    AlertManager alertMan;

    /**
     * Whether or not alerts are disabled.
     */
    boolean disableAll;

    /**
     * Creates the UI.
     */
    private void drawGUI()
    {
        // The dialog is two GridBagLayout rows: the bevel panel holding the header and both tables
        // at row 0, and the OK/Cancel/Help button panel at row 1.
        Container content = getContentPane();
        content.setLayout(new GridBagLayout());

        // Add the button panel
        LayoutUtil.constrain(content, buttonPanel, 0,1,1,1,GridBagConstraints.VERTICAL,GridBagConstraints.EAST,1.0,0.0,
            10,0,10,10);

        // Lay out the bevel panel.
        bevelPanel.setLayout(new GridBagLayout());

        // Layout the bottom contents
        middlePanel.setLayout(new GridBagLayout());

        // Layout header
        headerPanel.setLayout(new GridBagLayout());

        // Configure the header label
        headerLabel = new JTextArea(2,30);
        Labelize.TextComponent(headerLabel,true,true,true,false);
        headerLabel.setWrapStyleWord(true);
        headerLabel.setLineWrap(true);
        headerLabel.setText(ResUtil.get(resBundle,"AttachHeader"));

        // Configure the image label
        imageLabel.setIcon(ResUtil.getImage(resBundle,"ManagerIcon"));

        // Add the bevel panel
        LayoutUtil.constrain(content,bevelPanel,0,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.NORTH,1.0,1.0,
               0,0,0,0);

        // Add the header panel
        LayoutUtil.constrain(bevelPanel,headerPanel,0,0,1,1,GridBagConstraints.BOTH, GridBagConstraints.NORTH,1.0,0.0,
            15,0,0,0);
        
        // Add the image label.
        LayoutUtil.constrain(headerPanel,imageLabel,0,0,1,1,GridBagConstraints.NONE,
        	GridBagConstraints.SOUTHWEST,0.0,1.0,10,10,0,10);

        // Add the header text.
        LayoutUtil.constrain(headerPanel,headerLabel,1,0,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER,1.0,
           1.0,0,10,0,0);

        // Set the available label text.
        availableLabel.setText(ResUtil.get(resBundle,"Available"));

        // Set the attached label text.
        attachedLabel.setText(ResUtil.get(resBundle,"Attached"));

        // Configure the attach button.
        attachButton.setText(ResUtil.get(resBundle,"Attach"));
        // Attach and Detach start disabled. They are enabled below only when a table gets an
        // initial selection, so neither can act on an empty selection.
        attachButton.setEnabled(false);

        // Configure the detach button.
        detachButton.setText(ResUtil.get(resBundle,"Detach"));
        detachButton.setEnabled(false);

        // Create the launch button
        launchButton.setText(ResUtil.get(resBundle,"SetUpAlerts"));

        // Create the alert checkbox
        generateAlerts.setText(ResUtil.get(resBundle,"GenerateAlerts"));
        // The checkbox shows the opposite of disableAll, and generateClicked keeps the two in
        // step.
        generateAlerts.setSelected(!disableAll);

        // Create a panel for the attach an detach buttons.
        adButtonPanel.setLayout(new GridBagLayout());

        // Associate actions with attach and detach buttons.
        attachButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                attachPerformed();
            }});

        detachButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                detachPerformed();
            }});

        // Add behavior for launching the config dialog.
        launchButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                launchPerformed();
            }});

        // Add behavior for handling the checkbox
        generateAlerts.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                generateClicked();
            }});

        // Initialize the table models
        String indvTableHeader[] = {ResUtil.get(resBundle,"Name"), ResUtil.get(resBundle,"Type")};
        // Both tables share one header. Each row holds three values: name, type, and the alert ID
        // at index 2. The attach, detach and populate code all read the ID by that index.
        availableDataModel.setColumnNames(indvTableHeader);
        attachedDataModel.setColumnNames(indvTableHeader);
        // The tables display the sorters, so a selected row is a view index. getMappedRow converts
        // it back to a model row before a row is removed.
        availableSorter = new TableSorter(availableDataModel);
        attachedSorter = new TableSorter(attachedDataModel);
        // In this class the maps are used only to register the table click listeners.
        availableMap = new TableMap(availableDataModel);
        attachedMap = new TableMap(attachedDataModel);

        // Create the JTable components.
        // Pass in a table sorter
        availableTable = new JTable(availableSorter);
        attachedTable = new JTable(attachedSorter);

        // Add the sorter header mouse listeners.
        availableSorter.addMouseListenerToHeaderInTable(availableTable);
        attachedSorter.addMouseListenerToHeaderInTable(attachedTable);

        // Disable return from doing anything.
        ActionListener dropListener = new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                // NO-OP
            }
        };
        // Registered WHEN_FOCUSED so it takes precedence over the table's own Enter binding.
        // Pressing Enter in either table then does nothing.
        availableTable.registerKeyboardAction(dropListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),
            JComponent.WHEN_FOCUSED);
        attachedTable.registerKeyboardAction(dropListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),
            JComponent.WHEN_FOCUSED);

        // Configure the JTable components.
        availableTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        availableTable.setCellSelectionEnabled(false);
        // Single selection, because attach and detach act on the one row returned by
        // getSelectedRow.
        availableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableTable.setPreferredScrollableViewportSize(new Dimension(200, 100));

        attachedTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        attachedTable.setCellSelectionEnabled(false);
        attachedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        attachedTable.setPreferredScrollableViewportSize(new Dimension(200, 100));

        // Add click listeners
        attachedMap.addTableClickMouseListener(attachedTable, this);
        // Clicks in either table come back through tableClick, which updates the Attach and Detach
        // buttons.
        availableMap.addTableClickMouseListener(availableTable, this);

        // Set default values.
        if(availableDataModel.getRowCount() > 0) {
            // At most one table starts with a selection, and the available table is preferred.
            // This matches the rule that only one of Attach and Detach is enabled at a time.
            availableTable.addRowSelectionInterval(0, 0);
            attachButton.setEnabled(true);
        }
        else if(attachedDataModel.getRowCount() > 0) {
            attachedTable.addRowSelectionInterval(0, 0);
            detachButton.setEnabled(true);
        }


        // Create the scroll panes
        attachScroll = new JScrollPane(attachedTable);
        availableScroll = new JScrollPane(availableTable);

        // Add the middle panel to the bevel panel.
        LayoutUtil.constrain(bevelPanel,middlePanel,0,1,1,1,GridBagConstraints.BOTH, GridBagConstraints.NORTH,
           1.0,1.0,0,0,0,0);

        // Add the available alert list
        LayoutUtil.constrain(middlePanel,availableScroll,0,1,1,2,GridBagConstraints.BOTH,GridBagConstraints.WEST,
           .45,.9,5,10,10,10);
        // Add the attached alert list
        LayoutUtil.constrain(middlePanel,attachScroll,2,1,1,2,GridBagConstraints.BOTH,GridBagConstraints.EAST,
           .45,.9,5,10,10,10);

        // Place alert labels
        LayoutUtil.constrain(middlePanel,availableLabel,0,0,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,
           0.0,0.1,10,10,0,0);
        LayoutUtil.constrain(middlePanel,attachedLabel,2,0,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,
           0.0,0.1,10,10,0,0);

        // Place the attach/detach buttons
        LayoutUtil.constrain(adButtonPanel,attachButton,0,0,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.SOUTH,
        	0.0,0.0,10,10,10,10);
        LayoutUtil.constrain(adButtonPanel,detachButton,0,1,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH,
        	0.0,0.0,0,10,10,10);

        // Place the attach/detach button panel
        LayoutUtil.constrain(middlePanel,adButtonPanel,1,1,1,2,GridBagConstraints.NONE,GridBagConstraints.CENTER,0.1,
           0.0,0,0,10,0);

        // Place the launch button.
        LayoutUtil.constrain(middlePanel,launchButton,0,3,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTHEAST,.45,0.1,
           0,0,10,10);

        // Add the generate checkbox
        LayoutUtil.constrain(middlePanel,generateAlerts,2,3,1,1,GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,
           .45,0.1,0,10,10,0);
    }

    /**
     * Listens for clicks on the tables.
     */
    public void tableClick(int row, JTable sender)
    {
        // Any sender other than the attached table is treated as the available table.
        if(sender == attachedTable) {
            attachListClicked();
        }
        else {
            availableListClicked();
        }
    }


    /**
     * Returns whether or not the given ID is attached.
     * @param id the ID of the alert to check.
     * @return whethetr or not the ID is attached.
     */
    public boolean isAttached(String id)
    {
        // An ID counts as attached only if it is in the working list, which already reflects
        // attaches and detaches not yet confirmed with OK.
        if(newAttached != null) {
            return newAttached.contains(id);
        }
        return false;
    }


    /**
     * Constructor initializes the GUI.
     * @param indvMan the manager of the individual alerts
     * @param alertIds the IDs of the currently attached alerts
     * @param attachUser user processing the attach event
     * @param varProvider the variable provider
     * @param disableAll whether or not all alerts are disabled
     * @param tagalong place to put anything
     */
    public AttachFrame(AlertManager indvMan, Vector alertIds, AttachUser attachUser,
        VariableProvider varProvider, boolean disableAll, Object tagalong)
    {
        // Fields are set before drawGUI because it reads resBundle and disableAll. populateLists
        // also runs before drawGUI, because the initial selection depends on the row counts.
        this.attachUser = attachUser;
        this.tagalong = tagalong;
        this.varProvider = varProvider;
        this.alertMan = indvMan;
        this.disableAll = disableAll;

        // Get access to the resource bundle
        resBundle = AlertUtil.getResBundle();

        // Get the device name to display when drawing the title.
        String deviceName = varProvider.expandVariable("$device$");
        // An unchanged token means the provider had no device name, and the title then uses the
        // unknown-device text.
        if(deviceName.equals("$device$")) {
            deviceName = ResUtil.get(resBundle,"UnknownDevice");
        }

        // Set the title and add the device name.
        setTitle(ResUtil.get(resBundle,"AttachAlert") + " - " + deviceName);

        // Populate the lists
        populateLists(indvMan,alertIds);

        // Draw the GUI
        drawGUI();

        // Sizing happens after drawGUI so pack sees every component.
        pack();
    }


    /**
     * Called from the alert config when user hits the OK button.  Note that this
     * has to be defined because it is required for the AttachFrame to be used as
     * an EditListener.<br><br>
     *
     * Actions preformed are: reattach current alerts.
     */
    public void editFinished()
    {
        // Re-enables the dialog that launchPerformed disabled. It then rebuilds only the available
        // table from the manager's refreshed list, filtered by newAttached so pending attaches
        // stay out of it. The attached table is not rebuilt.
        setEnabled(true);

        // Refresh the alert manager's list.
        alertMan.updateList();

        // Populate the list of alerts
        repopulateLists(alertMan, newAttached);
        attachButton.setEnabled(availableTable.getSelectedRow() != -1);
    }


    /**
     * Hides the dialog when it is closed.
     * @param evt the triggered event
     */
    protected void processWindowEvent(WindowEvent evt)
    {
        // The superclass handles the event first. Closing the window then only hides the dialog
        // and calls neither attachFinished nor attachCancelled, unlike OK and Cancel.
        super.processWindowEvent(evt);
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
            setVisible(false);
        }
    }


    /**
     * Called when the user clicks the attach button.  Allows the user to
     * attach the selected individual alert to the device when the OK button
     * hit.
     */
    void attachPerformed()
    {
        // Get the selected row
        int selectedRow = availableTable.getSelectedRow();

        // Don't allow empty alerts.
        if(alertMan.isValid((String)availableSorter.getValueAt(selectedRow,2)) == false) {
            // An alert the manager reports as invalid is refused with a message, and both tables
            // and newAttached stay unchanged.
            JOptionPane.showMessageDialog(this,
                ResUtil.get(resBundle,"InvalidAlert"),
                ResUtil.get(resBundle,"Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Add the selected alert to the attached table
        attachedDataModel.addRow(new
            Object[]{availableSorter.getValueAt(selectedRow,0),
                availableSorter.getValueAt(selectedRow,1),
                availableSorter.getValueAt(selectedRow,2)});

        // Add the alert to the list of attached alerts, and remove it from the
        // list of available alerts.
        newAttached.addElement((String)availableSorter.getValueAt(selectedRow,2));
        // All values are read through the sorter with the view row before the row is removed at
        // its model index. Removing first would leave selectedRow pointing at a different alert.
        availableDataModel.removeRow(availableSorter.getMappedRow(selectedRow));

        // Refresh the table
        attachedDataModel.fireTableDataChanged();
        // Both models are refreshed after the move so both tables redraw with the changed rows.
        availableDataModel.fireTableDataChanged();

        // Always select last row
        int lastRow = attachedDataModel.getRowCount() - 1;
        // The attached table has just gained a row, so lastRow is at least 0 here.
        attachedTable.addRowSelectionInterval(lastRow, lastRow);

        // Update the attach/detach buttons
        attachListClicked();
    }


    /**
     * Called when the alert checkbox is clicked.  Sets a global indicator variable.
     */
    void generateClicked()
    {
        // The value is only recorded here; it reaches attachUser when OK is pressed.
        disableAll = !generateAlerts.isSelected();
    }


    /**
     * Called when the user clicks the Detach button.  Allows the user
     * to mark an alert as detached when the OK button is hit.
     */
    void detachPerformed()
    {
        // Add the row to the available table.
        int selectedRow = attachedTable.getSelectedRow();
        availableDataModel.addRow(new
             Object[]{attachedSorter.getValueAt(selectedRow,0),
                attachedSorter.getValueAt(selectedRow,1),
                attachedSorter.getValueAt(selectedRow,2)});

        // Remove the row from the attached list and table.
        newAttached.removeElement((String)attachedSorter.getValueAt(selectedRow,2));
        // Same order as attachPerformed: the row is copied through the sorter, then removed at the
        // mapped model row. removeElement drops the first matching ID from newAttached.
        attachedDataModel.removeRow(attachedSorter.getMappedRow(selectedRow));

		// Refresh the table
        availableDataModel.fireTableDataChanged();
        attachedDataModel.fireTableDataChanged();

        // Always select last row
        int lastRow = availableDataModel.getRowCount() - 1;
        // The available table has just gained a row, so lastRow is at least 0 here.
        availableTable.addRowSelectionInterval(lastRow, lastRow);

        // Update the attach/detach buttons
        availableListClicked();
    }



    /**
     * Fill the two tables based on the given list of available alert and
     * the list of attached alert IDs.
     * @param indvMan the manager of individual alerts
     * @param alertIds the list of attached alerts
     */
    private void populateLists(AlertManager indvMan, Vector alertIds)
    {
        Vector list = indvMan.getAlertList();

        // For each element in the available list, add it to the appropriate
        // list based on the list of attached alerts.
        for(int i = 0; i < list.size(); i++) {
            // Each entry from the manager is a String array of name, type and ID. Every alert
            // lands in exactly one table. newAttached receives only IDs the manager still lists,
            // so an ID in alertIds with no matching alert is dropped.
            String ar[] = (String[])list.elementAt(i);
            if(alertIds.contains(ar[2])) {
                attachedDataModel.addRow(new Object[]{ar[0],ar[1],ar[2]});

                // Track this alert as attached.
                newAttached.addElement(ar[2]);
            }
            else {
                availableDataModel.addRow(new Object[]{ar[0],ar[1],ar[2]});
            }
        }
    }


    /**
     * Refill the available table with every alert that is not in
     * the list of attached alert IDs.
     * @param indvMan the manager of individual alerts
     * @param alertIds the list of attached alerts
     */
    private void repopulateLists(AlertManager indvMan, Vector alertIds)
    {
        // Remove all available alerts
        int numOfRows = availableDataModel.getRowCount();
        // The count is taken once because each removeRow(0) shrinks the model. Looping against
        // getRowCount with i counting up would stop halfway.
        for(int i = 0; i < numOfRows; i++) {
            availableDataModel.removeRow(0);
        }
        availableDataModel.fireTableDataChanged();

        Vector list = indvMan.getAlertList();

        // For each element in the available list,add it to the 
        // available list when it is not attached
        for(int i = 0; i < list.size(); i++) {
            String ar[] = (String[])list.elementAt(i);
            // Alerts whose ID is in alertIds are skipped, and the attached table is left as it is.
            if(!alertIds.contains(ar[2]))
                availableDataModel.addRow(new Object[]{ar[0],ar[1],ar[2]});
    	}

        availableDataModel.fireTableDataChanged();
    }


    /**
     * Listens to user clicks of the OK, Cancel or Help button.
     * @param command the index of the button hit (0 OK, 1 Cancel, 2 Help).
     */
    public void buttonFired(int command)
    {

        switch(command) {
        case 0:
        {
            // OK hides the dialog, then passes the working newAttached vector itself, together
            // with the checkbox state and the caller's tagalong.
            setVisible(false);
            
            attachUser.attachFinished(newAttached,disableAll,tagalong);
            
            break;
        }
        case 1:
        {
            // Cancel passes back only tagalong, so the attach and detach changes are never
            // reported.
            setVisible(false);
            attachUser.attachCancelled(tagalong);
            break;
        }
        case 2:
        {
            // Help leaves the dialog open and unchanged.
            AlertUtil.helpClicked("AttachDialogHelp");
        }
        }// switch(command)
    }


    /**
     * Called when the user clicks the launch dialog button.  Opens the
     * Alert Configuration dialog in edit mode.
     */
    void launchPerformed()
    {
        // Disable this window.
        setEnabled(false);

        // This dialog is passed as the EditListener, so editFinished can re-enable it when editing
        // ends.
        new AlertConfig(varProvider,alertMan,this);
    }


    /**
     * Updates the Attach/Detach buttons when a selection is fired.
     */
    private void availableListClicked()
    {
        // Reset the attached/available lists.
        attachedTable.clearSelection();
        // Clearing the other table keeps only one table selected. Attach is enabled only if this
        // table still has a selected row.
        detachButton.setEnabled(false);
        attachButton.setEnabled(availableTable.getSelectedRow() != -1);
    }


    /**
     * Updates the Attach/Detach buttons when a selection is fired.
     */
    private void attachListClicked()
    {
        // Reset the attached/available lists.
        availableTable.clearSelection();
        // Mirror of availableListClicked: only the attached table keeps a selection, and Detach
        // depends on it.
        attachButton.setEnabled(false);
        detachButton.setEnabled(attachedTable.getSelectedRow() != -1);
    }
}
