/*
 * Builds a dialog that adds a new alert or edits an existing one. In add mode, parseAlertTypes
 * reads the type list from the type properties file, creates each alert class, and gives each one
 * a radio button and a config card in a CardLayout; selecting a button shows its card. In edit
 * mode only the given alert's type button and card are shown, and the name field is disabled. OK,
 * Cancel and Help arrive through buttonFired, which looks up the visible card's alert in
 * alertTable and reports the outcome to the AlertEditListener.
 */
package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * The dialog is its own ButtonPanelListener; buttonFired handles ids 0 (OK), 1 (Cancel) and 2
 * (Help).
 */
public class AlertEditor extends JDialog implements LayoutConstantsIfc, 
                                                ButtonPanelListener
{
  ResourceBundle resBundle;
  
  ButtonPanel buttonPanel = new ButtonPanel(this);
  JLabel headerLabel = new JLabel();
  JLabel imageLabel = new JLabel();
  JPanel headerPanel = new JPanel();
  JPanel topPanel = new JPanel();
  JPanel bevelPanel = new JPanel();
  JPanel detailBox = new JPanel();
  JPanel typeBox = new JPanel();
  /**
   * Switches detailBox between the alert config panels; each card is named by the same key that
   * finds its alert in alertTable.
   */
  CardLayout cardLayout = new CardLayout();
  JLabel nameLabel = new JLabel();
  JTextField alertName = new JTextField();
  
  
  BaseAlert currentAlert; // Alert looked up when OK or help is clicked
  /**
   * Name of the visible card and the key into alertTable: the radio text, which is the alert
   * description, in add mode, or the alert type in edit mode. It stays null if no type loads, and
   * buttonFired checks for that.
   */
  String currentAlertType; 
  /**
   * Card name to alert, with one entry per loaded type in add mode and a single entry in edit
   * mode.
   */
  Hashtable alertTable = new Hashtable(10);
  /**
   * Alert type to its radio button, filled in add mode.
   */
  Hashtable rbTable = new Hashtable(10);
  
  AlertEditListener editListener;
  VariableProvider varProvider;
  
  /**
   * The edit constructor sets this before drawBaseGUI runs, so the name field is disabled only for
   * edits.
   */
  boolean editting = false;
  
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ drawBaseGUI
  // ~~
  // ~~Description:  Lays out the header, the alert name field and the type and detail
  // ~~              boxes.  The name field is disabled when editing.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  private void drawBaseGUI()
  {
    // The content pane puts bevelPanel above buttonPanel, and bevelPanel in turn stacks
    // headerPanel over topPanel.
    getContentPane().setLayout(new GridBagLayout());
    
    LayoutUtil.constrain(getContentPane(),
      buttonPanel,
      0, 1, 1, 1,
      GridBagConstraints.VERTICAL,
      GridBagConstraints.EAST, 1.0, 0.0,
      10, 0, 10, 10);

    topPanel.setLayout(new GridBagLayout());
    
    bevelPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    bevelPanel.setLayout(new GridBagLayout());
    headerPanel.setLayout(new GridBagLayout());
    headerLabel.setText(ResUtil.get(resBundle, "EditorHeader"));
    
    imageLabel.setIcon(ResUtil.getImage(resBundle, "ManagerIcon"));
 
    LayoutUtil.constrain(getContentPane(),
      bevelPanel,
      0, 0, 1, 1,
      GridBagConstraints.BOTH,
      GridBagConstraints.NORTH, 1.0, 1.0,
      0,0,0,0);
      
    LayoutUtil.constrain(bevelPanel,
      topPanel,
      0, 1, 1, 1,
      GridBagConstraints.BOTH,
      GridBagConstraints.NORTH, 1.0, 0.8,
      0,0,0,0);

    LayoutUtil.constrain(bevelPanel,
      headerPanel,
      0, 0, 1, 1,
      GridBagConstraints.BOTH,
      GridBagConstraints.NORTH, 1.0, 0.0,
      0,0,0,0);

    LayoutUtil.constrain(headerPanel,
      imageLabel,
      0, 0, 1, 1,
      GridBagConstraints.NONE,
      GridBagConstraints.SOUTHWEST, 0.0, 1.0,
      10, 10, 0, 10);
      
    LayoutUtil.constrain(headerPanel,
      headerLabel,
      1, 0, 1, 1,
      GridBagConstraints.BOTH,
      GridBagConstraints.CENTER, 1.0, 1.0,
      0, 10, 0, 0);

    typeBox.setLayout(new GridBagLayout());
    typeBox.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(), ResUtil.get(resBundle, "AlertType")));

    // With cardLayout, only one alert's config panel is visible in detailBox at a time.
    detailBox.setLayout(cardLayout);
    detailBox.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(), ResUtil.get(resBundle, "Details")));
    
    // topPanel row 1 holds the type buttons on the left and the detail cards on the right; row 0
    // holds the name label and field.
    LayoutUtil.constrain(topPanel,
      typeBox,
      0, 1, 1, 1,
      GridBagConstraints.BOTH,
      GridBagConstraints.WEST, 0.1, 1.0,
      0, 5, 10, 0);
 
    
    LayoutUtil.constrain(topPanel,
      detailBox,
      1, 1, 1, 1,
      GridBagConstraints.BOTH,
      GridBagConstraints.NORTH, 0.7, 1.0,
      0, 0, 10, 10);
    
    nameLabel.setText(ResUtil.get(resBundle, "AlertName"));
    LayoutUtil.constrain(topPanel,
      nameLabel,
      0, 0, 1, 1,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.WEST, 0.0, 0.0,
      10, 20, 10, 0);
      
    LayoutUtil.constrain(topPanel,
      alertName,
      1, 0, 1, 1,
      GridBagConstraints.HORIZONTAL,
      GridBagConstraints.WEST, 0.0, 0.0,
      10, 10, 10, 150);
      
    if(editting)
      alertName.setEnabled(false);
      
    
  }
  
  /**
   * Runs on a radio click. The button text is both the card name and the alertTable key, so
   * showing that card and setting currentAlertType keep OK and Help pointed at the same alert.
   */
  void rb_actionPerformed(ActionEvent e)
  {
    JRadioButton rb = (JRadioButton)e.getSource();
    currentAlertType = rb.getText();
    cardLayout.show(detailBox, rb.getText());
  }
  
  /**
   * Add mode. drawBaseGUI must run before parseAlertTypes, because parsing fills typeBox and
   * detailBox after they get their layouts; the first loaded type starts selected.
   */
  public AlertEditor(AlertEditListener editListener, 
                VariableProvider varProvider)
  {
    // The AlertConfig that opens the editor owns it, so the editor takes input above the modal Attach dialog.
    super(editListener instanceof Window ? (Window) editListener : null);
    resBundle = AlertUtil.getResBundle();

    this.editListener = editListener;
    this.varProvider = varProvider;
    
    // Set the base gui
    drawBaseGUI();
    
    setTitle(ResUtil.get(resBundle, "AddAlert"));
    
    // Parse the alert types & fill the gui with child components
    parseAlertTypes();

    // Packing after all cards are added lets the dialog fit the largest config panel, since
    // CardLayout sizes to its biggest card.
    pack();
  }
  
  /**
   * Edit mode shows only the given alert and does not call createPanel on it. The alert is stored
   * under its type, which is also its card name and currentAlertType.
   */
  public AlertEditor(AlertEditListener editListener, 
                VariableProvider varProvider, BaseAlert alert)
  {
    // The AlertConfig that opens the editor owns it, so the editor takes input above the modal Attach dialog.
    super(editListener instanceof Window ? (Window) editListener : null);
    resBundle = AlertUtil.getResBundle();

    this.editListener = editListener;
    // This must be set before drawBaseGUI below so that the name field is disabled.
    editting = true;
    
    this.varProvider = varProvider;
    // Window events reach processWindowEvent, so closing the dialog counts as a cancel.
    enableEvents (AWTEvent.WINDOW_EVENT_MASK);
    
    // The alert gets this editor's variable provider before its panel is populated.
    alert.setVarProvider(this.varProvider);
    
    setTitle(ResUtil.get(resBundle, "EditAlert"));
    // Set the base gui
    drawBaseGUI();

    // Only the type of the edited alert is offered
    alertName.setText(alert.getName());
    JRadioButton button = new JRadioButton(alert.getType());
    button.setSelected(true);
    currentAlertType = alert.getType();
    ButtonGroup bg = new ButtonGroup();
    bg.add(button);
    LayoutUtil.constrain(typeBox,
      button,
      0, 0, 1, 1,
      GridBagConstraints.NONE,
      GridBagConstraints.NORTHWEST, 0.0, 1.0,
      10, 10, 0, 0);
    // populatePanel runs before getConfigPanel, the same order parseAlertTypes uses.
    alert.populatePanel();
    JPanel cardPanel = alert.getConfigPanel();
    cardLayout.addLayoutComponent(cardPanel, currentAlertType);
    detailBox.add(cardPanel, currentAlertType);
    cardLayout.show(detailBox, currentAlertType);
    
    // The alert is keyed by type here to match currentAlertType, so buttonFired finds it.
    alertTable.put(currentAlertType, alert);
    
    
    pack();
  }
  
  /**
   * Runs the default handling first, then on a close request hides the dialog and tells the
   * listener, just as Cancel does.
   */
  protected void processWindowEvent (WindowEvent e)
  {
    super.processWindowEvent(e);
  
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      setVisible(false);
      editListener.editCancelled();
    }
  } 
  
  // ~~--------------------------------------------------------------------------------------
  // ~~
  // ~~ parseAlertTypes
  // ~~
  // ~~Description:  Parses the alert type information from the AlertUtil.TYPEFILE.  Loads
  // ~~              alert class dynamically as well as appropriate labels.
  // ~~--------------------------------------------------------------------------------------
  // ~~
  private void parseAlertTypes()
  {
    // Types come from the comma-separated AlertTypes key of the type file; a null value gives no
    // types and leaves currentAlertType null.
    String[] alertTypes = AlertUtil.tokenize(PropertyManager.getProperty(AlertUtil.TYPEFILE,
                                              "AlertTypes"),
                                             ",");
    ButtonGroup rbGroup = new ButtonGroup();
    JRadioButton firstRadioButton = null;
    // Stays 0 for every row but the last, which gets 1.0 so the spare height falls below the
    // buttons and they stay packed at the top; with three types the weights are 0, 0 and 1.
    double weight = 0.0;
    
    for(int i = 0; i < alertTypes.length; i++)
    {
      // Any exception for a type, from class loading through panel setup, is caught below and ends
      // the whole method, so later types are not offered.
      try
      {
        // Dynamically load the class corresponding to each alert type
        BaseAlert alert = (BaseAlert)Class.forName(PropertyManager.getProperty(AlertUtil.TYPEFILE,
                                                                        alertTypes[i] + 
                                                                        "AlertClass")).newInstance();

        String alertDesc = PropertyManager.getProperty(AlertUtil.TYPEFILE,
                                                                        alertTypes[i] 
                                                                        + "AlertDescr");
        // Order matters: the panel is created with this editor, then given its description and
        // provider, then populated before its config panel is added as a card.
        alert.createPanel(this);
        alert.setDescription(alertDesc);
        alert.setVarProvider(varProvider);
        alert.populatePanel();
        // Store in a hashtable for content retrieval when ok or ? are clicked
        alertTable.put(alertDesc, alert);
        
        JRadioButton rb = new JRadioButton();
        rb.setText(alertDesc);
        rbGroup.add(rb);
        // rbTable is keyed by type, while alertTable and the cards are keyed by description.
        rbTable.put(alert.getType(), rb);
        if(i == alertTypes.length - 1)
        {
          weight = 1.0;
        }
        if(i == 0)
        {
          firstRadioButton = rb;
        }
        LayoutUtil.constrain(typeBox,
          rb,
          0, i, 1, 1,
          GridBagConstraints.NONE,
          GridBagConstraints.NORTHWEST, 0.0, weight,
          10, 10, 0, 0);
        JPanel cardPanel = alert.getConfigPanel();
        cardLayout.addLayoutComponent(cardPanel, alertDesc);
        detailBox.add(cardPanel, alertDesc);
        // Attach actionListeners to the radiobuttons
        rb.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
            rb_actionPerformed(e);  
          }
        });
        
      }
      catch(Exception e)
      {
        System.out.println("Alert System Exception: " + e);
        return;
      }
      // Runs after each type that loads, so the first button ends up selected with its card shown;
      // firstRadioButton is already set because the first pass took the i == 0 branch.
      firstRadioButton.setSelected(true);
      cardLayout.show(detailBox, firstRadioButton.getText());
      currentAlertType = firstRadioButton.getText();
    }
  }

  /**
   * Dispatches the ButtonPanel ids; an OK that fails any check returns with the dialog still open.
   */
  public void buttonFired(int buttonId)
  {
    switch(buttonId)
    {
      case 0: // OK
        String alertName = this.alertName.getText();
        // An empty name shows an error and puts focus back on the field; a name of only spaces
        // passes.
        if(alertName.equals(""))
        {
          JOptionPane.showMessageDialog(this, ResUtil.get(resBundle, "NeedName"), 
            ResUtil.get(resBundle, "Error"),
            JOptionPane.ERROR_MESSAGE);
          this.alertName.requestFocus();
          return;
        }
        // With no type loaded there is nothing to save.
        if(currentAlertType == null)
          return;
        currentAlert = (BaseAlert)alertTable.get(currentAlertType);
        // The alert checks and takes the name itself; a false result leaves the dialog open with
        // no message from here.
        if(currentAlert.okClicked(alertName))
        {
          // The listener judges whether this name and type clash with another alert; on a clash
          // the dialog stays open.
          if(editListener.exists(alertName, currentAlert.getType(), currentAlert))
          {
            JOptionPane.showMessageDialog(this, ResUtil.get(resBundle, "Exists"), 
              ResUtil.get(resBundle, "Error"),
              JOptionPane.ERROR_MESSAGE);
            this.alertName.requestFocus();
            return;
          }
          setVisible(false);
          // An edit reports completion without the alert, while an add hands the new alert to the
          // listener.
          if(editting)
          {
            editListener.editFinished();
          }
          else
          {
            editListener.addFinished(currentAlert);
          }
        }
      break;
        
      case 1: // Cancel
        setVisible(false);
        editListener.editCancelled();
      break;
        
      case 2: // Help
        // Help acts on the visible card's alert; with no type loaded it does nothing.
        if(currentAlertType == null)
          break;
        currentAlert = (BaseAlert)alertTable.get(currentAlertType);
        currentAlert.helpClicked();
      break;
    }
  }
}
