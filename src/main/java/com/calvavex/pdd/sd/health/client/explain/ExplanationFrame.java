/*
 * Builds and shows a non-modal explanation dialog for one health object or, when that object has
 * no explanation entries, shows a single "nothing wrong" message instead. The constructor does all
 * the work. It fills an ExplainListModel from the device, then lays out a lead-in label, the entry
 * list, an ExplanationCard with a tune button, and Close/Help buttons. Finally it selects the
 * first entry. Each selection change runs valueChanged, which refreshes the card and the tune
 * button, and the tune button opens a TuneWizard for the selected entry. Closing through the
 * window hides the dialog and passes this frame and its external id to the HealthClientManager.
 */
package com.calvavex.pdd.sd.health.client.explain;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.client.core.HealthClientManager;
import com.calvavex.pdd.sd.health.client.tuneWizard.TuneWizard;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExplanationFrame implements javax.swing.event.ListSelectionListener,
					ButtonPanelListener {


    public ExplanationFrame(Frame parentfrm, int positionMode, ClientHealthObjectIfc dev, Object externalID,
	    		HealthClientManager hcMan){
        super();
        // Loaded first because the null-device error message just below already reads from the
        // bundle.
        openResourceBundle();
	// Stays true on both early returns, so a caller can tell that no dialog was built and m_frame
	// is still null.
	modelEmpty = true;

        // With no device, no other field is set and no dialog is created.
        if (dev == null){
            JOptionPane.showMessageDialog(null, ResUtil.get(m_rb,"noServerSideObjectErrMsg"));
            return;
        }
        m_hcm = hcMan;
        m_externalID = externalID;
        m_device = dev;

        m_explainModel = new ExplainListModel(m_device);    
	// An empty model means there is nothing to explain, so a message box replaces the dialog.
	if (m_explainModel.getSize() == 0){
	    // only one "nothing wrong" message box at a time
	    boolean noDupes;
	    // s_messageBoxOpen is static, so this check spans every instance: while one box is up,
	    // later empty cases return without opening another.
	    synchronized (this){
		if (s_messageBoxOpen) noDupes = false;
		else {
		    s_messageBoxOpen = true;
		    noDupes = true;
		}
	    }

	    if (noDupes){
		// showMessageDialog is modal and blocks until dismissed, so the flag is cleared only after
		// the user closes the box.
		JOptionPane.showMessageDialog(parentfrm, 
			ResUtil.get(m_rb, "nothingWrong", m_device.getName()));
		s_messageBoxOpen = false;
	    }
	    return;
	}

	modelEmpty = false;
        m_parent = parentfrm;
        m_frame = new JDialog(parentfrm);
        // Routes the window's close control through close(), so the manager is told as well.
        m_frame.addWindowListener( new WindowAdapter(){
            public void windowClosing(WindowEvent we){
                close();
            }
        });
        m_frame.getContentPane().add(new JLabel(ResUtil.get(m_rb, "dialogLeadin"), 
    		    ResUtil.getImage(m_rb, "leadinIcon"),JLabel.LEFT), BorderLayout.NORTH);
        m_frame.getContentPane().add(createExplainPanel(m_device), BorderLayout.WEST);
        m_frame.getContentPane().add(createDescrPanel(), BorderLayout.CENTER);
        m_frame.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

        m_frame.setTitle(ResUtil.get(m_rb, "dialogTitle", m_device.getName()));
        // Selecting index 0 fires valueChanged, which needs m_explainCard and m_tuneButton from
        // createDescrPanel, so this must follow the layout steps; the model is non-empty by this
        // point.
        m_explainList.setSelectedIndex(0);
        m_frame.pack();
        DialogPosition.set(m_frame, parentfrm, positionMode, false, true);
        m_frame.setVisible(true);
    }

    /**
     * Hides the dialog without disposing it, then hands this frame and m_externalID to the
     * manager's explanationFrameClosed; returns true.
     */
    public boolean close(){
        if (m_frame != null) m_frame.setVisible(false);
        m_hcm.explanationFrameClosed(this, m_externalID);
        return true;
    }
    
    public void toFront(){
        if (m_frame != null)
            m_frame.toFront();
    }

    private JDialog m_frame;
    private Frame m_parent;

    private JPanel m_explainPanel;
    private JList m_explainList;
    private JScrollPane m_explainListPane;
    private ExplainListModel m_explainModel;
    
    private JPanel m_descrPanel;
    private JPanel m_tunePanel;
    JButton m_tuneButton;
    private ExplanationCard m_explainCard;

    private ButtonPanel m_buttonPanel;
    private ClientHealthObjectIfc m_device;

    private HealthClientManager m_hcm;
    private Object m_externalID;

    /**
     * Read after construction: true when the constructor returned early, false once the dialog was
     * built.
     */
    public boolean modelEmpty;
 
    private ResourceBundle m_rb;

    private JPanel createButtonPanel(){
	String[] buttonLabels = {
	    ResUtil.get(m_rb,"closeButton"),
            ResUtil.get(m_rb,"helpButton")
	    };
	m_buttonPanel = new ButtonPanel(buttonLabels, this);
	return m_buttonPanel;
    }


    private JComponent createExplainPanel(ClientHealthObjectIfc dev){
        m_explainPanel = new JPanel();
        m_explainPanel.setLayout(new BorderLayout(5,5));

        m_explainList = new JList(m_explainModel);
        m_explainList.addListSelectionListener(this);
        m_explainList.setVisibleRowCount(com.calvavex.pdd.resource.ResUtil.getInteger(m_rb,"explainListVisibleItems"));
        m_explainList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_explainListPane = new JScrollPane(m_explainList);
        m_explainListPane.setPreferredSize(new Dimension(200,150));

        m_explainPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), 
                    ResUtil.get(m_rb, "explainListTitle"))); 
        m_explainPanel.add(m_explainListPane, BorderLayout.CENTER);
        return m_explainPanel;

    }


    /**
     * Runs on each selection change, including the initial setSelectedIndex(0). It pushes the
     * selected entry's object and parameter string to the card and enables tuning only when that
     * object is not a boolean health source.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent e){
        int selectedIndex = m_explainList.getSelectedIndex();
        ClientHealthObjectIfc explainObj = m_explainModel.getExplanationObject(selectedIndex);
	String explainParams = m_explainModel.getExplainParams(selectedIndex);

        m_explainCard.changeContent(explainObj, explainParams);

	m_tuneButton.setEnabled(!explainObj.isBooleanHealthSource());
    }


    /**
     * Does nothing when nothing is selected (-1). Otherwise it wraps the selected entry in a
     * one-element array and gives it, with the dialog's device, to a centered TuneWizard.
     */
    public void tuneButton_actionPerformed(ActionEvent e) {
        int selectedIndex = m_explainList.getSelectedIndex();
        if (selectedIndex == -1) return;
        ClientHealthObjectIfc[] dev = new ClientHealthObjectIfc[1];
        dev[0] = m_explainModel.getExplanationObject(selectedIndex);
        new TuneWizard(m_parent, DialogPosition.CENTERED, m_device, dev);
    }


    /**
     * Only hides the dialog; unlike close(), it does not notify the manager.
     */
    public void closeButton_actionPerformed(ActionEvent e) {
        m_frame.setVisible(false);
    }

    private JPanel createDescrPanel(){
        m_descrPanel = new JPanel();
        m_descrPanel.setLayout(new BorderLayout());

        m_explainCard = new ExplanationCard(m_device);
        m_descrPanel.add(m_explainCard, BorderLayout.CENTER);

	m_tuneButton = new JButton(
            ResUtil.get(m_rb,"descrPanelChangeButton") );
        m_tuneButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e){
                        // A disabled button cannot fire, so the button was enabled on entry and
                        // re-enabling it afterwards restores that state.
                        m_tuneButton.setEnabled(false);
                        tuneButton_actionPerformed(e);
                        m_tuneButton.setEnabled(true);
                    }
        });
        m_tunePanel = new JPanel();
        // A default GridLayout gives one row of equal cells, so the empty label fills the left
        // half and the button sits in the right half.
        m_tunePanel.setLayout(new GridLayout());
        m_tunePanel.add(new JLabel());
        m_tunePanel.add(m_tuneButton);
        m_descrPanel.add(m_tunePanel, BorderLayout.SOUTH);

        return m_descrPanel;
    }

    private void openResourceBundle(){
	m_rb=  ResUtil.getBundle("com/calvavex/pdd/sd/health/client/explain/explainDialog",
	   new com.calvavex.pdd.exception.TaskResult());
    }


    /** controls the "Close" and "Help" buttons at the bottom
     * @param buttonindex identifies the pressed button
     */
    public void buttonFired(int buttonindex){
	// Index 0 is Close and 1 is Help, matching the label order in createButtonPanel; any other
	// index does nothing.
	switch (buttonindex){
	    case 0: close(); break;
	    case 1: HelpUtil.callHelp("com/calvavex/pdd/sd/health/client/explain",
		    "dialogHelp");
	}
    }

    /**
     * Static, so every instance shares it; it is set and cleared only in the constructor.
     */
    private static boolean s_messageBoxOpen = false;
}
