package com.calvavex.pdd.gui.wizard;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.resource.FileFind;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/*
 * Defines a single step in the wizard process.
 */
public abstract class WizardStep
{
  /*
   * Title, lead-in and picture
   */
  private String m_title;
  private String m_leadin;
  private ImageIcon m_image;

  /*
   * Family number
   */
  private int m_family;

  /*
   * Action panel
   */
  private JPanel m_panel;

  /**
   * Get or set the action panel.
   */
  public JPanel getActionPanel()
  {
    return(this.m_panel);
  }

  public void setActionPanel(JPanel p)
  {
    m_panel=p;
  }

  /*
   * Constructor
   *
   * @param family number
   */
  public WizardStep(int family)
  {
    // The image stays null, so the wizard shows no picture for this step until setImage is called.
    this.m_title="";
    this.m_leadin="";
    this.m_family=family;
    this.m_image=null;
  }

  /*
   * Constructor
   *
   * @param title
   * @param leadin information
   * @param image path
   * @param family number
   */
  public WizardStep(String title, String leadin, String picFile, int family)
  {
    this.m_title=title;
    this.m_leadin=leadin;
    // Loads picFile directly as a path, unlike setImage(String), which goes through FileFind.
    this.m_image=new ImageIcon(picFile);
    this.m_family=family;
  }

  /**
   * Checks to see if all steps of this family have been completed
   * based on the current options selected.
   *
   * @return true if the family is complete, false if not
   */
  public abstract boolean familyComplete();

  /**
   * Checks for any information entered by the user on the action panel.
   *
   * @return true if all checks pass
   */
  public abstract boolean checkFields();

  /*
   * Checks if finish button should be enabled.
   */
  public boolean finishValid()
  {
    // Subclasses override this to gate the Finish button; WizardGUI reads it only when a step is
    // shown.
    return(true);
  }

  /**
   * Makes the all the system/software change of the current panel.
   */
  public abstract void makeChange();

  /*
   * Define family
   *
   * @return integer family number that defines the Wizard group
   */
  public int getFamily()
  {
    // Steps sharing a family are skipped together once familyComplete returns true.
    return(this.m_family);
  }

  /**
   * Calls the general help for this step.
   */
  public void callHelp()
  {
    // Call generic help
    HelpUtil.callHelp("com/calvavex/pdd/gui/wizard","wizardHelp");
  }

  /*
   * Get or set Title
   * =========================================================
   */
  public String getTitle()
  {
    return(this.m_title);
  }

  public void setTitle(String t)
  {
    this.m_title=t;
  }

  /*
   * Get or set Image Icon
   * =========================================================
   */
  public ImageIcon getImage()
  {
    return(this.m_image);
  }

  public void setImage(String picFile)
  {
    this.m_image=FileFind.getImageIcon(picFile);
  }

  public void setImage(ImageIcon i)
  {
    this.m_image=i;
  }

  /*
   * Get or set lead-in
   * =========================================================
   */
  public String getLeadin()
  {
    return(this.m_leadin);
  }

  public void setLeadin(String l)
  {
    this.m_leadin=l;
  }
}
