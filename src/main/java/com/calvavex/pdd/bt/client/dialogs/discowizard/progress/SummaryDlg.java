/*
 * Shows a one-button summary dialog at the end of a discovery run, reporting the error and warning
 * counts handed to the constructor. The constructor builds the south, north and center panels,
 * packs the dialog, then calls setReport. setReport asks the server's options command for the
 * environment options and names this dialog as the handler. The reply reaches handleServerEvent,
 * which builds the error log path for LaunchDiscoSummaryCommand. Closing by OK, Enter or Escape
 * goes through onOK, which opens the summary command only when either count is nonzero.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard.progress;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.commands.LaunchDiscoSummaryCommand;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.server.commands.OptionsEnvHandler;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class SummaryDlg extends BTDialog implements ServerEventHandler, KeyListener{

	//
	// Dialog buttons
	//
	JButton m_ok;
		
	//
	// Marker for determining in-parent action based on typing of dialog object
	//
	public static final int OK = 0;
	public static final int DETAILS = 1;
	public int m_result;
        
        
        /**
         * Set once in the constructor, before getCenter runs; they pick the center layout and
         * decide whether onOK launches the summary command.
         */
        protected int m_errors;
        protected int m_warnings;
        
	protected class ButtonActionListener implements ActionListener {
            //
            // Process ActionEvents against Dialog buttons
            //
            public void actionPerformed(ActionEvent e) {
                // m_ok is created in getSouth, so the identity check only matches after layout.
                // The button is disabled while onOK runs so a repeated click is not handled twice.
                if (e.getSource().equals(m_ok)) {
                    ((JButton)e.getSource()).setEnabled(false);//makes sure onOK doesn't come up twice
                    onOK();	
                    ((JButton)e.getSource()).setEnabled(true);//reset
                }	
            }		
        }
	    
	
        protected void onOK() {
            //
            // The OK button is pressed, so set the result, dismiss the Dialog,
            // and free UI resources
            //
            m_result = OK;
            // The dialog is hidden and disposed before the summary command runs, so the summary
            // does not open behind this dialog.
            setVisible(false);
            dispose();
            // Example: errors 0 and warnings 3 launch the summary; 0 and 0 just close the dialog.
            if(m_errors != 0 || m_warnings != 0){		
                // m_frame is cast to BVCFrame to supply both the command factory and the owning
                // frame; execute gets a null argument.
                LaunchDiscoSummaryCommand lrc = new LaunchDiscoSummaryCommand(((BVCFrame)m_frame).getFactory(),((BVCFrame)m_frame));
                lrc.execute(null);
            }
            
        }
        public JPanel getSouth() {
            //
            // Design and create the lower section of the dialog (Buttons)
            //
            JPanel south = new JPanel(new BorderLayout());
            JPanel buttonPanel;
            JComponent east;
            south.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

            east =new JPanel();
            // BorderLayout.WEST uses only the preferred width, so this empty panel reserves 180
            // pixels to the left of the button row.
            east.setPreferredSize(new Dimension(180,10));

            // One row with zero columns lets GridLayout add a column per button.
            buttonPanel = new JPanel(new GridLayout(1,0,10,10));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
            m_ok = new JButton(getDialogString("IDS_BTN_OK"));
            m_ok.addActionListener(new ButtonActionListener());
            m_ok.addKeyListener(this);
            buttonPanel.add(m_ok);

            south.add(east, BorderLayout.WEST);
            south.add(buttonPanel, BorderLayout.CENTER);
            south.add(new JSeparator(), BorderLayout.NORTH);
            return south;
        }   
    
        public SummaryDlg(BVCFrame frame, Component comp, int errors, int warnings) {
            // The string is the resource base used by getLocalString for this dialog's texts.
            super(frame, comp, "com.calvavex.pdd.bt.client.dialogs.discowizard.progress.Summary");
            m_errors = errors;
            m_warnings  = warnings;
            JPanel south;
            JPanel north;
            JPanel center;

            getContentPane().setLayout(new BorderLayout());
            // getSouth must run first so m_ok exists before any key or button event refers to it.
            south = getSouth();
            north = getNorth();
            // getCenter reads m_errors and m_warnings, which are assigned just above.
            center = getCenter();
            getContentPane().add(south, BorderLayout.SOUTH);
            getContentPane().add(north, BorderLayout.NORTH);
            getContentPane().add(center, BorderLayout.CENTER);
            setTitle(getLocalString("IDS_TITLE_Summary"));
            packDialog();
            // The options request is sent after packing; its result arrives later through
            // handleServerEvent, not in this call.
            setReport();
        }
        /**
        * key listener interface requires these methods 
        ***/
        public void keyTyped(KeyEvent e) { }
        
	/**
	 * invoked when a key is pressed.  In this particular case we watch for the escape key
	 * or the return key to be hit.  Either one calls the ok listener.
	 * @param e - The event object fired by the component.
	 */
	public void keyPressed(KeyEvent e) { 
		// KeyEvent.VK_ENTER and VK_ESCAPE have the same values as the newline and escape
		// characters, so comparing the typed char works. Both keys call onOK, so Escape does not
		// give a separate cancel result.
		char c = e.getKeyChar();
		if(c == KeyEvent.VK_ENTER) { 
                    e.consume();
                    onOK();
		}
		if(c == KeyEvent.VK_ESCAPE) { 
			e.consume();
			onOK();
		}
	}
	
	public JPanel getCenter(){
            JPanel center = null;
            // With no errors and no warnings, a single cell holds the success text. setText
            // replaces the intro text passed to the JTextArea constructor.
            if(m_errors == 0 && m_warnings == 0){
                center = new JPanel( new GridLayout(1, 1) );		
                center.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                JTextArea jTextArea1 = new JTextArea(getLocalString("IDS_LABEL_Intro"));
                // Borrowing a JLabel's default font makes the read-only text area look like a
                // label.
                jTextArea1.setFont( (new JLabel() ).getFont() );
                jTextArea1.setOpaque(false);
                jTextArea1.setEditable(false);
                jTextArea1.setWrapStyleWord(true);
                jTextArea1.setLineWrap(true);		
                jTextArea1.addKeyListener(this);
                jTextArea1.setText(getLocalString("IDS_LABEL_SummaryGood"));		
                center.add(jTextArea1);
            }else{
                // Two rows: a titled panel with the counts, then the details text. Example: 2
                // errors and 1 warning give labels such as "errors - 2" and "warnings - 1", using
                // localized prefixes.
                center = new JPanel( new GridLayout(2, 1, 5, 5) );			
                center.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
                JPanel jTextAreaPanel = new JPanel(new GridLayout(2, 1, 5, 5));
                JTextArea jTextArea1 = new JTextArea(getLocalString("IDS_LABEL_Details"));
                jTextArea1.setFont( (new JLabel() ).getFont() );
                jTextArea1.setOpaque(false);
                jTextArea1.setEditable(false);
                jTextArea1.setWrapStyleWord(true);
                jTextArea1.setLineWrap(true);	
                jTextArea1.addKeyListener(this);
                jTextAreaPanel.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getLocalString("summary")),BorderFactory.createEmptyBorder(5,5,5,5)) );	
                JLabel numberErrors = new JLabel( getLocalString("errors") + " - " + String.valueOf(m_errors) );
                JLabel numberWarnings = new JLabel( getLocalString("warnings") + " - " + String.valueOf(m_warnings) );
                jTextAreaPanel.add( numberErrors);
                jTextAreaPanel.add(numberWarnings);
                center.add(jTextAreaPanel);
                center.add(jTextArea1);
            }
            return center;
        }
	
	public void keyReleased(KeyEvent e) { 
	}	
	
    	public JPanel getNorth(){
                        JPanel north = new JPanel( new GridLayout(1, 1));
			north.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			// A transparent, non-editable, word-wrapped text area shows long localized text as
			// wrapped label text. It also forwards Enter and Escape to keyPressed.
			JTextArea jTextArea1 = new JTextArea(getLocalString("IDS_LABEL_Intro"));
			jTextArea1.setFont( (new JLabel() ).getFont() );
			jTextArea1.setOpaque(false);
	        jTextArea1.setEditable(false);
			jTextArea1.setWrapStyleWord(true);
			jTextArea1.setLineWrap(true);		
			jTextArea1.addKeyListener(this);
			north.add(jTextArea1);
                        return north;						 
	}
   	public void handleServerEvent(ServerEvent ev) {
            // Events other than OptionsEvent are ignored.
            if (ev instanceof OptionsEvent) {
			OptionsEvent oe = (OptionsEvent)ev;
			// The handler carried by the event supplies the server's temp directory through
			// m_tempDir.
			OptionsEnvHandler e = (OptionsEnvHandler)oe.m_oh;
                        //build the error log path from the server's temp directory
                    ResourceBundle listingBundle =  ResourceBundle.getBundle("com.calvavex.pdd.bt.tools.reporter.generators.DiscoSummary");
                    // The log file name comes from the report generator's resource bundle, not
                    // this dialog's bundle.
                    String errLogName = listingBundle.getString("err_log_name");                    
                    // The server temp directory and the log name are joined with the file
                    // separator, as the report generator does.
                    errLogName = e.m_tempDir + File.separator + errLogName;
                    // The path is stored through a static setter, so later launches of the summary
                    // command read it. The frame's command state is refreshed for the current
                    // selection afterwards.
                    LaunchDiscoSummaryCommand.setErrLog(errLogName);                                        
                       ((BVCFrame)m_frame).updateCommandState(((BVCFrame)m_frame).getSelectedObjectData());                      
            }
    }
        protected void setReport() {
            ServerSession server = ((BVCFrame)m_frame).getServer();		
            try {
                // The options command is looked up by class name on the server session and cast to
                // OptionsInterface.
                OptionsInterface oi = ((OptionsInterface)server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand"));
                oi.getOptions("com.calvavex.pdd.bt.server.commands.OptionsEnvHandler",this);
            } catch (Exception e) {
                // Any failure in the lookup or the request is reported through processException
                // instead of being thrown, so the constructor still completes and the dialog can
                // be shown.
                ServerSession.processException(this, 2, "ReportsCommand.execute (Remote Exception): Unable to launch reports.", e);
            }			
	}
}
