package com.calvavex.pdd.gui.wizard;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/*
 * A Wizard dialog box.
 */

public class WizardGUI extends JDialog
{
  /*
   * Main Dialog Panel
   */
  private JPanel m_mainPanel;

  /*
   * Wizard Panels
   */
  private JPanel m_buttonBar;
  /**
   * Created in createButtonBar; handleCurrentStep resets their enabled state on every step change.
   */
  private JButton m_backBtn;
  private JButton m_nextBtn;
  private JButton m_cancelBtn;
  private JButton m_finishBtn;
  private JButton m_helpBtn;
  private JPanel m_titlePanel;
  private JLabel m_titleLbl;
  private JTextArea m_leadInTxt;

  /*
   * Action panel
   */
  private JPanel m_actionPanel;
  /**
   * Panel of the shown step in the action panel's center; removed before the next step's panel is
   * added.
   */
  private JComponent m_currentPanel;
  /**
   * Index into the step controller; after construction it changes only through nextStep and
   * previousStep.
   */
  private int m_currentStep;

  /*
   * Step Panels
   */
  private JPanel m_stepPanel;
  private JLabel m_stepLabel;


  /*
   * Wizard steps
   */
  private WizardStepController m_stepControl;

  /*
   * Internationalization
   */
  private ResourceBundle m_rb;

  /*
   * Help button pressed
   */
  public void helpBtn_actionPerformed(ActionEvent e)
  {
    // Fetch the generic help for this step
    m_stepControl.getStep(m_currentStep).callHelp();
  }

  /*
   * Next button pressed
   */
  public void nextBtn_actionPerformed(ActionEvent e)
  {
    // Make sure all the fields on the current step are valid
    if (m_stepControl.getStep(m_currentStep).checkFields())
    {
      // Go to the next step
      m_currentStep=m_stepControl.nextStep(m_currentStep);
      // Refreshes the title, lead-in, image, panel and buttons for the new index.
      handleCurrentStep();
    }
  }


  /*
   * Constructor
   *
   * @param frame window
   * @param p dialog position passed to DialogPosition
   * @param t title
   * @param s Wizard step controller
   */
  public WizardGUI(Frame frame, int p, String t, WizardStepController s)
  {
    super(frame);
    // Starts at step 0 with the log as the controller set it up.
    commonConstructor(frame, p,t,s,0);
  }

  /*
   * Constructor with step path provided
   *
   * @param frame window
   * @param p dialog position passed to DialogPosition
   * @param t title
   * @param s Wizard step controller
   * @param step current step
   * @param stepPath steps through Wizard
   */
  public WizardGUI(Frame frame, int p, String t, WizardStepController s, int step, int[] stepPath)
  {
    super(frame);
    // The log must be filled before the common code shows the dialog so Back can walk the given
    // path. setStepPath ignores a path that does not fit, but step is still shown.
    s.setStepPath(stepPath,step);
    commonConstructor(frame, p,t,s,step);
  }

  /*
   * Common constructor for dependent windows
   *
   * @param component window control
   * @param p dialog position passed to DialogPosition
   * @param t title
   * @param s Wizard step controller
   */
  public WizardGUI(Component component, int p, String t, WizardStepController s)
  {
    // The implicit super() gives the dialog no owner from the arguments; component is used only
    // for placement.
    commonConstructor(component,p,t,s,0);
  }

  /*
   * Create the button bar
   */
  private JPanel createButtonBar()
  {
    // Create the button bar
    m_buttonBar=new JPanel();

    // Buttons
    m_backBtn=new JButton(ResUtil.get(m_rb,"backButton"));
    m_nextBtn=new JButton(ResUtil.get(m_rb,"nextButton"));
    m_cancelBtn=new JButton(ResUtil.get(m_rb,"cancelButton"));
    m_finishBtn=new JButton(ResUtil.get(m_rb,"finishButton"));
    m_helpBtn=new JButton(ResUtil.get(m_rb,"helpButton"));

    // Add listeners
    m_backBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        backBtn_actionPerformed(e);
      }
    });

    m_nextBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        nextBtn_actionPerformed(e);
      }
    });

    m_cancelBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        cancelBtn_actionPerformed(e);
      }
    });

    m_helpBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        helpBtn_actionPerformed(e);
      }
    });

    m_finishBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        finishBtn_actionPerformed(e);
      }
    });

    // Format the button bar
    m_buttonBar.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    // One row of six equal cells: help, a spacer and four navigation buttons.
    m_buttonBar.setLayout(new GridLayout(1,6,5,10));

    // Add the buttons the bar
    m_buttonBar.add(m_helpBtn);
    // Empty label keeps Help apart from the navigation buttons.
    m_buttonBar.add(new JLabel());  // Spacer
    m_buttonBar.add(m_backBtn);
    m_buttonBar.add(m_nextBtn);
    m_buttonBar.add(m_cancelBtn);
    m_buttonBar.add(m_finishBtn);

    // Return the button bar
    return (m_buttonBar);
  }

  /*
   * Current step
   */
  private void handleCurrentStep()
  {
    // Set the enabled state
    if (m_currentStep==0) m_backBtn.setEnabled(false);
      else m_backBtn.setEnabled(true);

    // Set the NEXT state
    if (m_currentStep==m_stepControl.getStepCount()-1)
    {
      // Step is the last one
      m_nextBtn.setEnabled(false);

    }
      else m_nextBtn.setEnabled(true);

    // The step name becomes the title; the step's lead-in goes to the text area.
    m_titleLbl.setText(m_stepControl.getStepName(m_currentStep));
    m_leadInTxt.setText(m_stepControl.getStepLeadin(m_currentStep));
    m_stepLabel.setIcon(m_stepControl.getStep(m_currentStep).getImage());

    // Load the action panel
    if (m_currentPanel!=null) m_actionPanel.remove(m_currentPanel);
    // Removing first keeps the old panel from staying a child of the action panel.
    m_currentPanel=m_stepControl.getStep(m_currentStep).getActionPanel();
    m_actionPanel.add(m_currentPanel,BorderLayout.CENTER);
    m_actionPanel.repaint();

    // Set the finish
    m_finishBtn.setEnabled(m_stepControl.getStep(m_currentStep).finishValid());
    // Packs so the dialog fits the new panel. The Finish state is read only on step changes.
    this.pack();
  }

  /*
   * Back button pressed
   */
  public void backBtn_actionPerformed(ActionEvent e)
  {
    // Go back a step
    m_currentStep=m_stepControl.previousStep(m_currentStep);
    // previousStep returns the step logged before the current one, not necessarily the current
    // index minus one.
    handleCurrentStep();
  }

  /*
   * Create the main image panel
   */
  private JPanel createImagePanel()
  {
    // Create the image panel and layout manager
    m_stepPanel=new JPanel();
    m_stepPanel.setLayout(new BorderLayout(5,10));
    m_stepPanel.setBorder(BorderFactory.createEtchedBorder());

    // Create and add the main label which will be set with pictures for each step
    m_stepLabel=new JLabel("");
    m_stepPanel.add(m_stepLabel,BorderLayout.CENTER);

    // Return step panel
    m_stepPanel.setPreferredSize(new Dimension(ResUtil.getInteger(m_rb,"stepImageWidth"),
      ResUtil.getInteger(m_rb,"stepImageHeight")));
    // Preferred size comes from the bundle, keeping the image column the same across steps.
    return (m_stepPanel);
  }


  /*
   * Finish button pressed
   */
  public void finishBtn_actionPerformed(ActionEvent e)
  {
    // Make sure the fields on the current step are valid
    if (m_stepControl.getStep(m_currentStep).checkFields())
    {
      // Apply the changes of every step
      m_stepControl.wizardFinished();

      // Close the window
      this.cancelBtn_actionPerformed(e);
    }
  }

  /*
   * Cancel button pressed
   */
  public void cancelBtn_actionPerformed(ActionEvent e)
  {
    // Hides the dialog without disposing it; Finish closes through this too.
    this.setVisible(false);
  }

  /*
   * Open the resource bundles
   */
  private void openResourceBundle()
  {
    // Keys read from this bundle below give the button texts, sizes and spacing.
    m_rb=ResUtil.getBundle("com/calvavex/pdd/gui/wizard/wizard",new TaskResult());
  }

  /*
   * Common constructor code
   */
  private void commonConstructor(Component component, int p, String t,
    WizardStepController s, int step)
  {
    // Create the resource bundle
    openResourceBundle();

    // Set step controller
    m_stepControl=s;

    // Create main dialog panel
    m_mainPanel=new JPanel();
    this.getContentPane().setLayout(new BorderLayout(5,5));

    // Add the button bar
    this.getContentPane().add(createButtonBar(),BorderLayout.SOUTH);
    m_actionPanel=new JPanel();
    // Maximum, minimum and preferred sizes are equal, so the action panel keeps one size for every
    // step.
    m_actionPanel.setMaximumSize(new Dimension(ResUtil.getInteger(m_rb,"actionPanelWidth"),
      ResUtil.getInteger(m_rb,"actionPanelHeight")));
    m_actionPanel.setMinimumSize(new Dimension(ResUtil.getInteger(m_rb,"actionPanelWidth"),
      ResUtil.getInteger(m_rb,"actionPanelHeight")));
    m_actionPanel.setPreferredSize(new Dimension(ResUtil.getInteger(m_rb,"actionPanelWidth"),
      ResUtil.getInteger(m_rb,"actionPanelHeight")));
    m_actionPanel.setLayout(new BorderLayout());
    this.getContentPane().add(m_actionPanel,BorderLayout.CENTER);

    // Create title panel and title label
    m_titlePanel=new JPanel();
    m_titlePanel.setLayout(new GridLayout(1,1));
    m_titlePanel.setBorder(BorderFactory.createEmptyBorder(10,0,10,10));
    m_titleLbl=new JLabel("");
    m_titleLbl.setFont(new Font("Dialog",Font.BOLD,14));
    m_titleLbl.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    // Lead-in information
    m_leadInTxt=new JTextArea("",ResUtil.getInteger(m_rb,"leadinRows"),
      ResUtil.getInteger(m_rb,"leadinCols"));
    m_leadInTxt.setWrapStyleWord(true);
    m_leadInTxt.setLineWrap(true);
    m_leadInTxt.setOpaque(false);
    m_leadInTxt.setEditable(false);
    // Borrows a label's font so the read-only, transparent text area looks like a label.
    m_leadInTxt.setFont(new JLabel().getFont());

    // Add the title elements to the title panel
    m_titlePanel.add(m_leadInTxt);
    // The lead-in sits above the step panel, while the step title goes at the top of the dialog.
    m_actionPanel.add(m_titlePanel,BorderLayout.NORTH);

    // Add-in formatting labels
    int westSpacing=ResUtil.getInteger(m_rb,"westSpacing");
    String westString=new String();
    // Builds westSpacing spaces, e.g. 3 gives "   ". The labels pad the sides of the step panel,
    // and 0 or less gives an empty label.
    for (int ix=0;ix<westSpacing;ix++) westString=new StringBuffer().append(westString)
      .append(" ").toString();
    int eastSpacing=ResUtil.getInteger(m_rb,"eastSpacing");
    String eastString=new String();
    for (int ix=0;ix<eastSpacing;ix++) eastString=new StringBuffer().append(eastString)
      .append(" ").toString();
    m_actionPanel.add(new JLabel(westString),BorderLayout.WEST);
    m_actionPanel.add(new JLabel(eastString),BorderLayout.EAST);

    // Add the title label to the dialog
    this.getContentPane().add(m_titleLbl,BorderLayout.NORTH);

    // Add the image panel
    this.getContentPane().add(createImagePanel(),BorderLayout.WEST);

    // Initialize Wizard
    m_currentStep=step;
    // Null so the first handleCurrentStep removes nothing.
    m_currentPanel=null;
    // Needs the buttons, labels, text area and image panel created above.
    handleCurrentStep();

    // Set the title bar
    this.setTitle(t);

    // Pack up the dialog box
    this.pack();

    // Place the dialog box
    DialogPosition.set(this,component,p,true,false);

    // Show the dialog box
    this.setVisible(true);
  }
}
