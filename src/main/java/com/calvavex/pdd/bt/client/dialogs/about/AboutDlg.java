package com.calvavex.pdd.bt.client.dialogs.about;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.bt.server.commands.TimeBombEvent;
import com.calvavex.pdd.bt.server.commands.TimeBombInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.resource.FileFind;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class AboutDlg extends BTDialog implements KeyListener, ServerEventHandler {

    Icon m_pic;
    String m_sAppID;
    boolean m_bIsEval;
    boolean m_bGotTimeBombInfo;
    
	/**
	 * Resets the flag, then passes this dialog as the handler for the request. The reply arrives
	 * through handleServerEvent rather than as a return value, so the loop polls every 10 ms until
	 * that method sets m_bGotTimeBombInfo. If the request throws, the exception goes to
	 * ServerSession.processException and the loop still waits for an event.
	 */
	protected void getTimeBombData()
	{
		 m_bGotTimeBombInfo=false;
		 
		 // The cast requires m_frame to be a BVCFrame, which the constructor ensures through its
		 // parameter type or through BVCFrame.getInstance.
		 ServerSession ss=((BVCFrame)m_frame).getServer();

        try {
            
            TimeBombInterface isi=(TimeBombInterface) ss.getServerCmdObj("com.calvavex.pdd.bt.server.commands.TimeBombSrvCommand");
            isi.getTimeBombInfo(this);

        } catch (Exception e) {
            ServerSession.processException(this,2,
            "launchTlenetCommand.init (Remote Exception): Unable to get option handler.",e);                    
        }
        
        // wait until handleServerEvent delivers the time bomb info
        while (!m_bGotTimeBombInfo)
        {
        	try {
        		Thread.sleep(10);
        	} catch (Exception e) {}
        }
	}

    /**
     * Shows a single image label, with its path taken from the bundle, framed by a 3 px empty
     * margin outside a raised bevel.
     */
    protected JPanel getWestPanel() {
    	JPanel p;
    	JComponent temp;
    	Border br;
    	Icon ic;
    	
    	p=new JPanel();
    	p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));		
		ic=FileFind.getImageIcon(getLocalString("IDS_IMG_3Com")); 
		temp=new JLabel(ic);
		
		br=BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3),
				BorderFactory.createRaisedBevelBorder());
		temp.setBorder(br);
		p.add(temp);
		return p;
    }

    public AboutDlg(BVCFrame frame, Component parent) {   
        super(frame, parent, "com.calvavex.pdd.bt.client.dialogs.about.About");

		// Must run before getTimeBombData, which reaches the server session through m_frame.
		if (frame==null) {m_frame=BVCFrame.getInstance(this);}
		
		getTimeBombData();
		
		String sTitle=getLocalString("IDS_TITLE_Frame");
		String sCaption=getDialogString("IDS_LABEL_APPNAME");
		Object[] sideVals= {(Object) sCaption};
		
		// MessageFormat puts the application name in place of {0} in the title pattern, so "About
		// {0}" with "Tool" gives "About Tool".
		sTitle=MessageFormat.format(sTitle, sideVals);
		setTitle(sTitle);
             
        getContentPane().setLayout(new BorderLayout());
        JPanel southPanel=getSouthPanel();
        JPanel westPanel=getWestPanel();
        JPanel centerPanel=getCenterPanel();
        getContentPane().add(southPanel,BorderLayout.SOUTH);
        getContentPane().add(westPanel,BorderLayout.WEST);
        getContentPane().add(centerPanel,BorderLayout.CENTER);

        packDialog();
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * getKeyChar is compared with VK codes. This works because Enter and Escape produce chars 10
     * and 27, which equal VK_ENTER and VK_ESCAPE. Either key closes the dialog, and consume stops
     * further handling of the key.
     */
    public void keyPressed(KeyEvent e) {
        char key = e.getKeyChar();
		if (key==KeyEvent.VK_ENTER ){
			e.consume();
			onClose(); 
		}
		if (key==KeyEvent.VK_ESCAPE ){
			e.consume();
			onClose(); 
		} 
    }

    public void keyReleased(KeyEvent e) {
    }

    //  Action listener class for the buttons in the dialog
    protected class ButtonActionListener
        implements ActionListener
    {
        public ButtonActionListener(){}

        /**
         * The buttons are told apart by their action command, which defaults to the button text,
         * so the checks use the same bundle strings as the labels. Each button is disabled while
         * its action runs.
         */
        public void actionPerformed(ActionEvent evt)
        {
            String action = evt.getActionCommand();

            if (action.equals(getDialogString("IDS_BTN_OK"))) {
            	((JButton) evt.getSource()).setEnabled(false);
 				onClose(); 
 				((JButton) evt.getSource()).setEnabled(true);
			}
            if (action.equals(getLocalString("IDS_BTN_More"))) {
            	((JButton) evt.getSource()).setEnabled(false);
            	HelpUtil.callHelp(getLocalString("IDS_HLP_Section"),
						  		  getLocalString("IDS_HLP_Topic"));
  				((JButton) evt.getSource()).setEnabled(true);
			}

        }
    }

    protected void onClose()   {
		this.setVisible(false);
		this.dispose();
   }

    /**
     * Receives the reply requested in getTimeBombData, and ignores every other event type. The
     * flag is set last, so the waiting loop sees both fields already assigned.
     */
    public void handleServerEvent(ServerEvent se)
    {   	
    	if (se instanceof TimeBombEvent)
    	{
    		TimeBombEvent tbe=(TimeBombEvent) se;
    		m_sAppID=tbe.getAppID();
    		m_bIsEval=tbe.isEvalVersion();
    		m_bGotTimeBombInfo=true;
    	}  	
    }

    protected JPanel getSouthPanel(){
		JPanel p;

		p=new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// One row of three columns with 10 px gaps, of which the two buttons fill two.
		JPanel bp=new JPanel(new GridLayout(1,3,10,0));
		bp.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		JButton btnOK = new JButton(getDialogString("IDS_BTN_OK"));
		JButton btnMore=new JButton(getLocalString("IDS_BTN_More"));
								

		btnOK.addActionListener(new ButtonActionListener());
		btnMore.addActionListener(new ButtonActionListener());
			
		// These key listeners let Enter and Escape close the dialog while either button has focus.
		btnOK.addKeyListener(this);
		btnMore.addKeyListener(this);
		
		bp.add(btnOK);
		bp.add(btnMore);
		p.add((JComponent) new JSeparator(),BorderLayout.NORTH);
		p.add(bp,BorderLayout.EAST);
		return(p);
   }

    protected JPanel getCenterPanel(){
    	JPanel p=null;
		Vector v;
		String sDir;
		File f,fPatch;
		JComponent temp;
		String[] sFiles;
		
		p=new JPanel();
		
		JPanel p1,np,cp,ep,bp,fp;
		
		p1=new JPanel(new GridLayout(0,1));
		p1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); 
		p.add(p1);

        JLabel l1=new JLabel(getDialogString("IDS_LABEL_APPNAME"));
        JLabel l2=new JLabel(getLocalString("IDS_LABEL_Copyright"));
        
        String s=getLocalString("IDS_LABEL_Version");
        if (m_bIsEval) {
        	s+="  (" + getLocalString("IDS_LABEL_EvalCopy") + ")";
        }
        JLabel l3=new JLabel(s);
         
        s=getLocalString("IDS_LABEL_ProdCode");
        s+=":  ";
        s+=getLocalString("IDS_LABEL_ProdCodeVal");
        JLabel l4=new JLabel(s);
        
        v=new Vector();

	    // Collects the first line of each file in the patches directory whose name ends with the
	    // bundle's extension. Unreadable files are skipped silently, and an empty file adds a null
	    // entry. If the directory is missing or is not a directory, the vector stays empty.
	    sDir=getLocalString("IDS_DIR_Patches");
	    f=FileFind.findFile(sDir);
	    if (f!=null && f.isDirectory()) {
	    	s=getLocalString("IDS_EXT_Patches");
	    	sFiles=f.list();
	    	// File.list returns null on an I/O error, and the loop condition checks for that.
	    	for (int i=0;sFiles!=null && i<sFiles.length;i++) {
	    		sDir=sFiles[i];
				if (sDir.endsWith(s)) {
				    fPatch=new File(f,sDir);
				    BufferedReader in;
				    try {
				    	in=new BufferedReader(new FileReader(fPatch));
				    	v.addElement(in.readLine());
				    	in.close();
				    } catch (Exception e) {}
				}
			}
	    }
	    
	    cp=new JPanel(new BorderLayout());
	    // The patch row and its combo box appear only when at least one patch file was read.
	    if (v.size()>0) {
	    	temp=new JComboBox(v);
	    	((JComboBox) temp).addKeyListener(this);
	    	bp=new JPanel();
	    	bp.add(temp);
	        s=getLocalString("IDS_LABEL_Patches");
	        s+=":  ";
	    	temp=new JLabel(s);
	    	ep=new JPanel();
			ep.add(temp);
			
	    	cp.add(ep,BorderLayout.WEST);
	    	cp.add(bp,BorderLayout.EAST);
	    }
	    s=getLocalString("IDS_LABEL_APPID");
        JLabel l1a=new JLabel(s);	
        l1a.setPreferredSize(new Dimension(100,20));
        
	    // A transparent, non-editable text field shows the identifier so it can be selected but
	    // not changed.
	    temp=new JTextField(15);
	    ((JTextField) temp).setOpaque(false);
	    ((JTextField) temp).setText(m_sAppID);
	    ((JTextField) temp).setEditable(false);
	    ((JTextField) temp).setMargin(new Insets(2,2,2,2));
	    ((JTextField) temp).addKeyListener(this);
	    JPanel p2=new JPanel(new BorderLayout());
	    
	    np=new JPanel();
	    fp=new JPanel();
	    np.add(l1a);
	    fp.add(temp);
	    p2.add(np,BorderLayout.WEST);
	    p2.add(fp,BorderLayout.EAST);
	    p2.setBorder(BorderFactory.createEmptyBorder(20,0,0,0));
       
	    np=new JPanel(new GridLayout(0,1,10,10));
	    JPanel p3=new JPanel(new BorderLayout());
	    
	    p3.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

	    np.add(l1);
	    np.add(l3);
	    np.add(l2);
	    np.add(l4);
	    
	    JPanel gp=new JPanel(new GridLayout(0,1));
	    // GridLayout ignores BorderLayout constraints, so p2 and cp stack as rows in the order
	    // they are added.
	    gp.add(p2,BorderLayout.CENTER);
	    gp.add(cp,BorderLayout.CENTER);
	    
	    p3.add((JComponent) new JSeparator(),BorderLayout.NORTH);
	    p3.add(gp,BorderLayout.CENTER);
	   
	   
	    p1.add(np);
	    p1.add(p3);
		return(p);
   }
}
