package com.calvavex.pdd.gui.wizard;

import javax.swing.JComponent;

/*
 * Controls the select and order of steps within the Wizard process.  This
 * class is an abstract class that must be extended.  The WizardStep class is
 * defined externally.
 * <p>
 * This class maitains a list of steps in the order that they occured to ensure
 * proper step browsing.
 * <br>
 * Each step has a family and the logic for one step flowing to the next.
 */
public abstract class WizardStepController
{
  /*
   * Step attributes
   */
  private int m_stepCount;
  /**
   * m_steps and m_stepLog are sized by setStepCount, which has to run before setStep or
   * setStepPath.
   */
  private WizardStep m_steps[];
  /**
   * History of visited step indices; m_logIndex points at the current one.
   */
  private int m_stepLog[];
  private int m_logIndex;

  /*
   * Applies the changes of every step.
   */
  public void wizardFinished()
  {
    // Every step's change is applied in index order, including steps skipped by family jumps.
    for (int ix=0;ix<m_stepCount;ix++) this.getStep(ix).makeChange(); 
  }

  /**
   * Gets the action panel for the indexed step being viewed.
   *
   * @param step to get
   * @return panel
   */
  public JComponent getActionPanel(int step)
  {
    if (step>=this.m_stepCount) return(null);
    return(m_steps[step].getActionPanel());
  }

  /*
   * Set Step
   *
   * @param step index
   * @param s step
   */
  public void setStep(int i, WizardStep s)
  {
    m_steps[i]=s;
  }

  /*
   * Returns the step.
   * @param s step index
   * @return the step
   */
  public WizardStep getStep(int s)
  {
    return(m_steps[s]);
  }

  /*
   * Go to the next step
   *
   * @param s current step
   */
  public int nextStep(int s)
  {
    // With families [1,1,2], step 0 goes to 2 when its family is complete, otherwise to 1.
    int nextStep;

    // Now figure out the next step
    if (this.getStep(s).familyComplete())
      nextStep=this.findNextStepFamily(s);
       else nextStep=s+1;

    // Add this step to the log
    m_logIndex++;
    // Pushes the new step so previousStep can return along the same path.
    m_stepLog[m_logIndex]=nextStep;

    return(nextStep);
  }
  private int findNextStepFamily(int s)
  {
    // Search for the first following step of another family
    int f=this.getStep(s).getFamily();
    int nextStep=s+1;
    while (nextStep<this.m_stepCount && this.getStep(nextStep).getFamily()==f) nextStep++;
    return(nextStep);
  }

  /*
   * Go to previous step
   */
  public int previousStep(int step)
  {
    // Go to the previous step
    m_logIndex--;
    // Pops the current entry and returns the one before it.
    return(m_stepLog[m_logIndex]);
  }

  /*
   * Define path for setting in the constructor.
   */
  public void setStepPath(int[] stepPath, int currStep)
  {
    // Path {0,2} with current step 3 gives log [0,2,3] and m_logIndex 2.
    int ix;

    // The path and the current step must fit in the log
    if (m_stepLog==null) return;
    // The path plus the current step must fit, so the path must be shorter than the step count.
    if (stepPath.length>=m_stepLog.length) return;

    // Set step
    for (ix=0;ix<stepPath.length;ix++) m_stepLog[ix]=stepPath[ix];
    m_logIndex=stepPath.length;
    m_stepLog[m_logIndex]=currStep;
  }

  /*
   * Get step name
   * @param step index
   * @return step name
   */
  public String getStepName(int index)
  {
    if (index>=this.m_stepCount) return(null);
    return(m_steps[index].getTitle());
  }

  /*
   * Get set step count
   */
  public int getStepCount()
  {
    return(m_stepCount);
  }
  public void setStepCount(int i)
  {
    m_stepCount=i;
    m_steps=new WizardStep[i];
    m_stepLog=new int[i];
    m_logIndex=0;
    // The log starts at step 0; a count of 0 makes this write throw.
    m_stepLog[0]=0;
  }

  /*
   * Get step leadin
   * @param step index
   * @return step lead-in
   */
  public String getStepLeadin(int index)
  {
    if (index>=this.m_stepCount) return(null);
    return(m_steps[index].getLeadin());
  }
}
