package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.gui.textFields.IntegerField;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog box for setting filter criteria
 */
public class FilterDialog extends JDialog 
{
    /**
     * Tab indices follow the order the tabs are added in the constructor: the basic panel first,
     * then the comments panel.
     */
    public static final int BASIC_FILTER_TAB = 0;
    public static final int COMMENT_FILTER_TAB = 1;

    private JTabbedPane m_tabbedPane;

    /** Accept only combo box */
    private JComboBox m_ackFilteringCombo;

    /**
     * Integer constants for accepted combo values 
     * IMPORTANT: These must appear in the same order as in the combo!
     */
    private static final int FILTER_ACK_ONLY        = 1;
    /**
     * Each constant is one more than its combo index, so FILTER_BOTH_ACK_AND_UNACK - 1 gives index
     * 2.
     */
    private static final int FILTER_UNACK_ONLY      = 2;
    private static final int FILTER_BOTH_ACK_AND_UNACK = 3;

    /**
     * Milliseconds in a day used in finding a date of a given number of days ago
     */
    private static long MILLIS_IN_DAY = 24 * 3600 * 1000;

    private static ResourceBundle s_bundle =
    EventBrowser.getResBundle();

    private JComboBox m_severity;
    private IntegerField m_noOfDays;
    private JTextField m_description;
    /**
     * Always the last entry of the severity combo. getBasicEventFilter treats the last index as
     * "no severity filter".
     */
    private String m_allSeveritiesOption;

    JCheckBox m_anyCommentsCheckBox;
    JCheckBox m_commentsContainingCheckBox;
    JTextField m_commentTextField;

    /**
     * Record whether Cancel or OK was pressed
     */
    boolean m_okPressed = false;

    /**
     * Filter obtained from user
     */
    private BasicEventFilter m_simpleFilter;

    private EventFilterPanel m_customPanel;

    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // With a non-zero row count, GridLayout ignores the column count and puts all six
        // components in one row.
        panel.setLayout(new GridLayout(1, 5, 10, 5));

        /**
         * The reset button
         */
        AbstractButton b = new JButton(ResUtil.get(s_bundle, "resetButton"));
        panel.add(b);
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                resetFilter();
            }

        }
        );

        // Two empty labels act as spacers, separating Reset from OK, Cancel and Help.
        panel.add(new JLabel());
        panel.add(new JLabel());

        /**
         * OK, Cancel and Help
         */
        ResourceBundle buttonPanelBundle = 
            ResUtil.getBundle("com/calvavex/pdd/gui/panels/buttonPanel", new TaskResult());

        b = new JButton(ResUtil.get(buttonPanelBundle, "okButton"));
        panel.add(b);
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The flag is set before dispose() because callers read okPressed() once the
                // dialog has closed. Cancel and the window close button leave it false.
                m_okPressed = true;
                dispose();
            }
        }
        );

        b = new JButton(ResUtil.get(buttonPanelBundle, "cancelButton"));
        panel.add(b);
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();    
            }
        }
        );

        b = new JButton(ResUtil.get(buttonPanelBundle, "helpButton"));
        panel.add(b);
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                EventHelpUtil.callHelp ("com/calvavex/pdd/events/client",
                                          "filterDialogHelp");
            }
        }
        );

        return panel;
    }

    /**
     *
     * @param displayInfo	used to create a custom
     * <code>EventFilterPanel</code> based on the argument
     * <code>simpleFilter</code>
     * @param parentFrame Frame that this dialog box is relative to for
     *	  purposes of centering the box and creating modal functionality
     * @param simpleFilter The initial values of this object, such as
     *	  whether a field is accepted along with what values are
     * 	  accepted, will be revealed in the GUI.  The values in this
     *	  object are updated when the filter is read back from the dialog.
     * @param initialTab one of <code>BASIC_FILTER_TAB</code> or
     *	  	<code>COMMENT_FILTER_TAB</code> defining which tab should
     *	  	be selected when the dialog is shown
     */
    public FilterDialog (EventDisplayInfo displayInfo, 
    	Frame parentFrame, 
    	BasicEventFilter simpleFilter,
        int initialTab)
    {
    	this (displayInfo, parentFrame, simpleFilter);
	// Runs after the full constructor, so both tabs already exist. initialTab must be
	// BASIC_FILTER_TAB or COMMENT_FILTER_TAB.
	m_tabbedPane.setSelectedIndex(initialTab);
    }

    /**
     *
     * @param displayInfo	used to create a custom
     * <code>EventFilterPanel</code> based on the argument
     * <code>simpleFilter</code>
     * @param parentFrame Frame that this dialog box is relative to for
     *	  purposes of centering the box and creating modal functionality
     * @param simpleFilter The initial values of this object, such as
     *	  whether a field is accepted along with what values are
     * 	  accepted, will be revealed in the GUI.  The values in this
     *	  object are updated when the filter is read back from the dialog.
     */
    public FilterDialog(EventDisplayInfo displayInfo, 
    	Frame parentFrame, 
    	BasicEventFilter simpleFilter)
    {
        super();
 	m_simpleFilter = simpleFilter;
 
        setTitle (ResUtil.get (s_bundle, "EditFilterTitle") );
        // Closing the window disposes it without setting m_okPressed, so it counts as Cancel.
        addWindowListener (new FilterDialogWindowListener (this));
        getContentPane().setLayout(new BorderLayout());

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add("Center", contentPanel);

        m_tabbedPane = new JTabbedPane();
	contentPanel.add("North", m_tabbedPane);

	JPanel basicFilterPanel = new JPanel();
	basicFilterPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	basicFilterPanel.setLayout(new BorderLayout());
        basicFilterPanel.add(new JLabel(ResUtil.get(s_bundle, "tableColFilteringLeadin")));
	m_tabbedPane.addTab(ResUtil.get(s_bundle, "MainFilterPanelTitle"), basicFilterPanel);
	// The comment panel is built here because initialise() and resetFilter() both use its
	// checkboxes and text field.
	m_tabbedPane.addTab(ResUtil.get(s_bundle, "CommentsPanelTitle"), createCommentFilterPanel());

        JPanel textPanel = new JPanel();
        GridLayout  gridLayout = new GridLayout(4, 2);
        gridLayout.setVgap(8);
        textPanel.setLayout(gridLayout);
        basicFilterPanel.add("Center", textPanel);
        String ackOptions[] = {
                               ResUtil.get(s_bundle, "ackOnlyOption"),
                               ResUtil.get(s_bundle, "unackOnlyOption"),
                               ResUtil.get(s_bundle, "bothAckandUnackOption"),
                              };
        m_ackFilteringCombo = new JComboBox(ackOptions);
        textPanel.add(new JLabel(ResUtil.get(s_bundle, "ackFilteringLabel") ));
        textPanel.add(m_ackFilteringCombo);

        textPanel.add(new JLabel(ResUtil.get(EventBrowser.getResBundle(), "SeverityLabel") ));
        Severity[] severities = Severity.getValues();
        Object[] severityOptions = new Object[ severities.length + 1 ];
        for (int i = 0 ; i < severities.length ; i++)
        {
            severityOptions[i] = severities[i].toString();
        }
        m_allSeveritiesOption = 
           ResUtil.get(EventBrowser.getResBundle(), "AllLabel");
        // "All" is appended after every Severity value. Its position as the last item is what
        // getBasicEventFilter checks.
        severityOptions[severities.length] = m_allSeveritiesOption;
        m_severity = new JComboBox(severityOptions);
        textPanel.add(m_severity);

        textPanel.add(new JLabel( ResUtil.get(EventBrowser.getResBundle(), "NoOfDaysLabel") ));
	int keepTimeMax = ResUtil.getInteger(EventBrowser.getResBundle(),
            "keepTimeMax");
        m_noOfDays = new IntegerField (0, 4, null, 1, keepTimeMax);
        textPanel.add(m_noOfDays);

        textPanel.add(new JLabel( ResUtil.get(EventBrowser.getResBundle(), "DescriptionFilterLabel") ));
        String descText = "";
        if (m_simpleFilter.getDescription() != null)
        {
            descText = m_simpleFilter.getDescription();
        }
        m_description = new JTextField( descText, 4);
        textPanel.add(m_description);

	//  Let the display info create a custom panel, if it has one

	m_customPanel = 
		displayInfo.getEventFilterPanel(m_simpleFilter);
	// The custom panel is optional, so every later use checks it for null first.
	if (m_customPanel != null)
	    basicFilterPanel.add("North", m_customPanel);

	//  Create button panel on bottom
	getContentPane().add("South", createButtonPanel());

        //  Now copy the argument's info into the dialog box
        initialise(parentFrame);

        pack();
    }

    /**
     * Reset filter to default settings 
     */
    void resetFilter()
    {
        // Index 2 is the "both acknowledged and unacknowledged" entry, which means no
        // acknowledgement filtering.
        m_ackFilteringCombo.setSelectedIndex(FILTER_BOTH_ACK_AND_UNACK
            -1);
        m_severity.setSelectedIndex(2);
        m_noOfDays.setText("");
	m_description.setText("");

	m_anyCommentsCheckBox.setSelected(false);
	m_commentsContainingCheckBox.setSelected(false);
	m_commentTextField.setText("");

	if (m_customPanel != null)
	    m_customPanel.resetFilter();
    }

    /**
     * Return a filter based on the user's settings in the dialog box
     *
     * @return  An event filter representing the user's choices
     */
    public BasicEventFilter getBasicEventFilter()
    {
        /**
         * Handle ack combo idiocy
         */
        switch (m_ackFilteringCombo.getSelectedIndex())
        {
            // Index 0 keeps only acknowledged events, 1 only unacknowledged ones, and anything
            // else sets null, which turns acknowledgement filtering off.
            case 0:
                    m_simpleFilter.setAcknowledged(Boolean.TRUE);
                    break;
            case 1:
                    m_simpleFilter.setAcknowledged(Boolean.FALSE);
                    break;
            default:
                m_simpleFilter.setAcknowledged(null);
                break;
        }
        int severityFilter = m_severity.getSelectedIndex();
        // Any entry except the last one is matched back to a Severity by its display string.
        if (severityFilter != m_severity.getItemCount() - 1)
        {
            // The last item is always 'All'
            String selectedEntry = (String)m_severity.getSelectedItem();
            // Find which category this is
            Severity[] severities = Severity.getValues();
            for (int i = 0 ; i < severities.length ; i++)
            {
                // If no Severity string matches, the filter's severity is left unchanged.
                if (severities[i].toString().equals(selectedEntry) )
                {
                    m_simpleFilter.setSeverity(severities[i]);
                    break;
                }
            }
        }
        else
        {
            /**
             * This is the final value, i.e. the code doesn't really care
             */
            m_simpleFilter.setSeverity(null);
        }

        /**
         * Date field
         */
        if ( (m_noOfDays.getText() == null) ||
             (m_noOfDays.getText().length() == 0) )
        {
            m_simpleFilter.setStartTime(null);
        }
        else
        {
            Calendar startTime = Calendar.getInstance();
            // If parsing fails, noOfDays stays 0 and the start time becomes the current moment.
            int noOfDays = 0;
            try
            {
                noOfDays = Integer.parseInt(m_noOfDays.getText() );
            }
            catch (Exception e)
            {
                // We have already validated it, so should be impossible
            }
            // This goes back whole calendar days and keeps the time of day. For example, 3 entered
            // at 14:00 gives 14:00 three days earlier.
            startTime.add(Calendar.DATE, -noOfDays);
            m_simpleFilter.setStartTime(startTime.getTime() );
        }

        if ( (m_description.getText() == null) ||
             (m_description.getText().length() == 0) )
        {
            // An empty description becomes null, which means no description filter.
            m_simpleFilter.setDescription(null);
        }
        else
        {
            m_simpleFilter.setDescription(m_description.getText() );
        }

	// The annotation has three states: "" matches any comment, non-empty text matches comments
	// containing it, and null means no comment filter. "Any comments" takes precedence.
	if (m_anyCommentsCheckBox.isSelected())
	    m_simpleFilter.setAnnotation("");
	else if (m_commentsContainingCheckBox.isSelected())
	    m_simpleFilter.setAnnotation(m_commentTextField.getText());
	else
	    m_simpleFilter.setAnnotation(null);

	// The custom panel writes its own settings into the same filter object.
	if (m_customPanel != null)
	    m_customPanel.applySettings();

        // This is the object passed to the constructor, changed in place, not a copy.
        return m_simpleFilter;
    }

    /**
     * Whether the user pressed the Ok button
     *
     * @return true iff the user pressed the Ok button
     */
    public boolean okPressed()
    {
        return m_okPressed;
    }

    /**
     * Initialise dialog box from the filter
     *
     * @param ownerFrame  The frame that the dialog will be displayed over
     */
    private void initialise (Frame ownerFrame)
    {
        // The flag is cleared so that a Cancel after construction reports false.
        m_okPressed = false;

        /**
         * Handle ack combo idocy
         */
        
        Boolean ackOnly = m_simpleFilter.getAcknowledged();
        // This is the reverse of the mapping in getBasicEventFilter: TRUE selects 0, FALSE selects
        // 1, and null selects 2.
        if (ackOnly != null)
        {
        	if (ackOnly.equals(Boolean.TRUE))
            {
                m_ackFilteringCombo.setSelectedIndex(0);
            }
            else
            {
                m_ackFilteringCombo.setSelectedIndex(1);
            }
        }
        else
        {
            m_ackFilteringCombo.setSelectedIndex(2);
        }

        Severity severity = m_simpleFilter.getSeverity();
        if (severity != null)
        {
            // The combo is matched by display string. If the string is not in the list, the
            // selection does not change.
            m_severity.setSelectedItem(severity.toString() );
        }
        else
        {
            m_severity.setSelectedItem(m_allSeveritiesOption);
        }

        String noOfDaysText = "";
        if (m_simpleFilter.getStartTime() != null)
        {
            long filterTime = m_simpleFilter.getStartTime().getTime();
            long elapsedTime = System.currentTimeMillis() - filterTime;
            // Round the number up or down based on < 0.5
            double noOfDays = (double)elapsedTime / (double)MILLIS_IN_DAY;
            // Adding 0.5 and truncating rounds to the nearest day. For example, 2.6 days gives 3
            // and 2.4 days gives 2. A start time set as "n days ago" normally reads back as n.
            long daysAmt = (long)(noOfDays + 0.5);
            noOfDaysText = Long.toString(daysAmt);
        }
        m_noOfDays.setText(noOfDaysText);

        String descText = "";
        if (m_simpleFilter.getDescription() != null)
        {
            descText = m_simpleFilter.getDescription();
        }
        m_description.setText( descText );

	// Now do comments

	if (m_simpleFilter.getAnnotation() != null)
	{
	    if (m_simpleFilter.getAnnotation().length() == 0)
		m_anyCommentsCheckBox.setSelected(true);
 	    else
	    {
		m_commentsContainingCheckBox.setSelected(true);
		m_commentTextField.setText(m_simpleFilter.getAnnotation());
	    }
	}

        // The dialog is packed first so that its size is known when it is positioned.
        pack();
        DialogPosition.set(this, ownerFrame, DialogPosition.OVERLAID,
                              true,
                              false);
    }

    private JPanel createCommentFilterPanel()
    {
	JPanel commentFilterPanel = new JPanel();
	commentFilterPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	commentFilterPanel.setLayout (new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.insets = new  Insets(2, 2, 2, 2);
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.ipady = 2;

	LayoutUtil.constrain(commentFilterPanel,
	    new JLabel(ResUtil.get(s_bundle, "CommentPanelLeadIn")),
	    constraints, 0, 0, 1, 1);	

	m_anyCommentsCheckBox =
	    new JCheckBox(ResUtil.get(s_bundle, "AnyCommentsCheckBox"));
	LayoutUtil.constrain(commentFilterPanel,
	    m_anyCommentsCheckBox,
	    constraints, 0, 1, 1, 1);	

	m_commentsContainingCheckBox =
	    new
		JCheckBox(ResUtil.get(s_bundle, "CommentsContainingCheckBox"));
	LayoutUtil.constrain(commentFilterPanel,
	    m_commentsContainingCheckBox,
	    constraints, 0, 2, 1, 1);	

	m_commentTextField = new JTextField(10);
	LayoutUtil.constrain(commentFilterPanel,
	    m_commentTextField,
	    constraints, 1, 2, 1, 1);	

	// The two comment options exclude each other. Checking "any comments" disables the other box
	// and the text field, and unchecking it enables them again.
	m_anyCommentsCheckBox.addItemListener (new ItemListener()
	{
	    public void	itemStateChanged	(ItemEvent e)
	    {
		// The other controls are enabled only when this box becomes unchecked.
		boolean enabled = 
		    (e.getStateChange() == ItemEvent.DESELECTED);
		m_commentsContainingCheckBox.setEnabled(enabled);
		m_commentTextField.
		    setEnabled(enabled);
	    }

	});

	m_commentsContainingCheckBox.addItemListener (new ItemListener()
	{
	    public void	itemStateChanged	(ItemEvent e)
	    {
		boolean enabled = 
		    (e.getStateChange() == ItemEvent.DESELECTED);
		m_anyCommentsCheckBox.setEnabled(enabled);
		// If the checkbox is now enabled, clear the filter text
		// otherwise the user may not realize that has already
		// been set...
		if (enabled)
		    m_commentTextField.setText("");
	    }

	});

	m_commentTextField.getDocument().addDocumentListener (new DocumentListener()
	{
	    public void	insertUpdate(DocumentEvent e)
	    {
		updateCheckBox(e);
	    }

	    public void	changedUpdate(DocumentEvent e)
	    {
		updateCheckBox(e);
	    }

	    public void	removeUpdate(DocumentEvent e)
	    {
		updateCheckBox(e);
	    }


	    // The user has typed something into the comment filter field;
	    // check the 'comments containing' box if it's not already checked
	    private void updateCheckBox(DocumentEvent e)
	    {
		// When the text is cleared on unchecking, removeUpdate sees length 0, so the box is not
		// checked again. Checking it here also disables "any comments" through its item listener.
		if ( (!m_commentsContainingCheckBox.isSelected()) &&
		     (e.getDocument().getLength() != 0))
		    m_commentsContainingCheckBox.setSelected(true);
	    }

	});

	return commentFilterPanel;
    }
}
