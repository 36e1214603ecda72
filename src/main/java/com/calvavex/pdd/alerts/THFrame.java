/*
 * Provides a small window of five buttons that drives the alert classes by hand: one opens the
 * alert editor, two fire the alert lists held for events 1 and 2, and two open an AttachFrame to
 * attach alerts to those events. The handlers keep one AlertManager in alertMan and create it when
 * they need one. The attach handlers also record in button which list the AttachFrame is editing,
 * so that attachFinished, called back through the AttachUser interface, can store the returned
 * vector in the matching list. The VariableProvider given to the constructor is handed to the
 * editor, to each attach frame and to each firing call. Closing the window ends the process.
 */
package com.calvavex.pdd.alerts;

import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;

public class THFrame extends JFrame
               implements AttachUser, LayoutConstantsIfc, EditListener
{

    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    VariableProvider varProvider;
    /**
     * Alerts attached to event 1; the Fire Event 1 button fires this list, and attachFinished
     * replaces it when button is 1.
     */
    Vector alertList1 = new Vector();

    Vector alertList2= new Vector();
    /**
     * Records which event list the open AttachFrame is editing: 0 until an attach starts, then 1
     * for event 1 or 2 for event 2.
     */
    int button = 0;
	AlertManager alertMan;

	public void attachCancelled(Object param)
	{
        System.out.println("Attach Cancelled for " + (String)param);
	}

	/**
	 * Answers false for any name, so no name is ever reported as attached.
	 */
	public boolean isAttached(String st)
	{
		return(false);
	}

    void jButton2_actionPerformed(ActionEvent e)
    {
		if (alertMan == null)
		{
	        System.out.println("Launching Alert Manager");
    	    alertMan = new AlertManager();
		}
		System.out.println("AlertMan has read in :" + alertMan.getAlertList());
		System.out.println("Firing Alert 1");

        // Fire the alerts attached to event 1
        alertMan.fireAlert(varProvider, alertList1);     
    }

    void jButton5_actionPerformed(ActionEvent e)
    {
		if (alertMan == null)
			;
		System.out.println("Launching Alert Manager");
   	    alertMan = new AlertManager();
   	    // Set before the AttachFrame opens, so that when attachFinished is called back it stores
   	    // the result in alertList2.
   	    button = 2;
       AttachFrame attacher =
       					new AttachFrame(alertMan, alertList2, this, 
            							varProvider, false,"Button2");
       attacher.setVisible(true);
    }

    //Construct the frame
    public THFrame(VariableProvider varProvider)
    {
        this.varProvider = varProvider;
        // Enabling window events lets processWindowEvent below receive WINDOW_CLOSING even though
        // no window listener is added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Any exception from jbInit is printed, and the frame is still constructed, possibly with
        // some of its buttons missing.
        try
        {
            jbInit();
        }
        catch(Exception e1)
        {
            e1.printStackTrace();
        }
    }


    public void attachFinished(Vector vector, boolean saveChanges,
    											Object param) 
    {
        System.out.println("Attach Finished for " + (String)param);
        // Any value other than 1 goes to alertList2. For example, with button still 0 the vector
        // lands in alertList2. The updateList call below relies on alertMan, which the attach
        // handlers create before opening the AttachFrame.
        if (button == 1)
          alertList1 = vector;
        else 
          alertList2 = vector;
        
        // Tell the manager about the new alert list
        alertMan.updateList();
    }


    public void editFinished()
    {
      System.out.println("Edit finished");
    }


    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // The default handling runs first; the process then exits only on WINDOW_CLOSING.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            System.exit(0);
    }
    void jButton1_actionPerformed(ActionEvent e)
    {
    	System.out.println("Launching Alert Editor");
		if (alertMan == null)
		{
	        System.out.println("Launching Alert Manager");
    	    alertMan = new AlertManager();
		}
		
  		AlertConfig pi =
          new AlertConfig(varProvider, alertMan, this);
    }

    void jButton4_actionPerformed(ActionEvent e)
    {
		if (alertMan == null)
        	;
	    System.out.println("Launching Alert Manager");
    	alertMan = new AlertManager();
	    // Set before the AttachFrame opens, so that attachFinished stores the returned vector in
	    // alertList1.
	    button = 1;
       AttachFrame attacher =
       					new AttachFrame(alertMan, alertList1, this, 
            							varProvider, false,"Button1");
       attacher.setVisible(true);    
    }
    //Component initialization
    private void jbInit() throws Exception  {
        // Each button below is wired to its own handler method and then placed at its own row of
        // the grid.
        getContentPane().setLayout(gridBagLayout1);
        setSize(new Dimension(400, 300));
        jButton1.setText("Launch Alert Manager");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton2.setText("Fire Event 1");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jButton3.setText("Fire Event 2");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton4.setText("Attach Alert to Event 1");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jButton5.setText("Attach Alert to Event 2");
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton5_actionPerformed(e);
            }
        });
        setTitle("TestHarness");
		LayoutUtil.constrain(getContentPane(), jButton1, 0, 0, 1, 1, 
		  GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 0,0, 10, 0);
		LayoutUtil.constrain(getContentPane(), jButton2, 0, 1, 1, 1, 
				  GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 0,0, 10, 0);
		LayoutUtil.constrain(getContentPane(), jButton3, 0, 2, 1, 1, 
				  GridBagConstraints.NONE, GridBagConstraints.CENTER, 0,0, 0,0, 10, 0);
		LayoutUtil.constrain(getContentPane(), jButton4, 0, 3, 1, 1, 
				  GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0,0, 0, 10, 0);
		LayoutUtil.constrain(getContentPane(), jButton5, 0, 4, 1, 1, 
						  GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0,0, 0, 0, 0);

    }


    void jButton3_actionPerformed(ActionEvent e)
    {
		// If no attach for event 2 has finished, alertList2 is still the empty vector created with
		// the frame.
		if (alertMan == null)
		{
	        System.out.println("Launching Alert Manager");
    	    alertMan = new AlertManager();
		}
		System.out.println("Firing Alert 2");
      alertMan.fireAlert(varProvider, alertList2);  
    }
}
