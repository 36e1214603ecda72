package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.GroupBy;
import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Dialog box for setting up grouping
 */
public class GroupEventsDialog extends JDialog 
implements ButtonPanelListener
{
    /**
     * Record whether Cancel or OK was pressed
     */
    private boolean m_okPressed = false;

    /**
     * Array to hold all fields by which the user says they want grouping
     */
    Vector m_groupingBy = new Vector();

    /**
     * The event alarm list
     */
    private EventTableModel m_eventList;

    /**
     * There is a single shared instance. Each getInstance call rebuilds it from its
     * parentFrame, eventList and selector arguments.
     */
    private static GroupEventsDialog s_instance = null;

    private static ResourceBundle s_bundle =
    EventBrowser.getResBundle();

    /**
     *
     * @param parentFrame Frame that this dialog box is relative to for
     *	  purposes of centering the box and creating modal functionality
     * @param eventList   The model which is being grouped; cannot be null
     *          as we read what elements we can group by
     * @param gotoShortEventNotifier The current selection model, for when
     *	  doing "alarms for this device"
     */
    private GroupEventsDialog(Frame parentFrame, EventTableModel eventList,
        EventSelector gotoShortEventNotifier)
    {
        super();

        /**
         * Outlining around the body generally
         */
        JPanel bodyPanel = new JPanel();
        bodyPanel.setLayout(new BorderLayout());
        TitledBorder tb = BorderFactory.createTitledBorder( 
            BorderFactory.createEtchedBorder(),
            "Condensing options");
        Border bodyBorder = BorderFactory.createCompoundBorder(tb, 
            BorderFactory.createEmptyBorder(5, 5, 5, 5) );
        bodyPanel.setBorder(bodyBorder);

        getContentPane().setLayout (new BorderLayout());
        setTitle (ResUtil.get (s_bundle, "GroupEventsTitle") );

        m_eventList = eventList;

        // Each field in this list gets one row of the dialog.
        String[] groupingList = m_eventList.getGroupingFields();

        /**
         * First the leadin text
         */
        JTextArea leadin =
            new JTextArea(ResUtil.get (s_bundle, "groupEventsLeadin"),
            ResUtil.getInteger (s_bundle, "groupEventsLeadinRows"),
            ResUtil.getInteger (s_bundle, "groupEventsLeadinCols") );
        Labelize.TextComponent (leadin, true, true, true, false);
        bodyPanel.add(leadin, BorderLayout.NORTH);
        // A label made of spaces indents the checkbox grid from the left.
        bodyPanel.add(new JLabel("                "), BorderLayout.WEST);

        /**
         * Now do the list of groupable fields
         */
        JPanel groupPanel = new JPanel();
        groupPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Two columns per row: the checkbox, and a label showing any value the filter has fixed
        // for that field.
        GridLayout gl = new GridLayout(groupingList.length, 2);
        groupPanel.setLayout(gl);
        bodyPanel.add("Center", groupPanel);

        /**
         * The button panel reports its button presses to this object
         */
        ButtonPanel buttonPanel = new ButtonPanel(this);
        getContentPane().add("South", buttonPanel);

        GroupBy grouping = eventList.getGroupByPolicy();
        BasicEventFilter tableFilter = eventList.getFilter();
        for (int i = 0 ; i < groupingList.length ; i++)
        {
            String field = groupingList[i];
            String fieldName = eventList.getFieldName(field);
            JCheckBox nextCheckBox =
                                  new JCheckBox(fieldName);
            groupPanel.add(nextCheckBox);

            if (grouping != null)
            {
                // Boxes are pre-checked for fields already in the policy. m_groupingBy therefore
                // starts in groupingList order, not in the policy's order.
                for (int j = 0 ; j < grouping.size() ; j++)
                {
                    // Only an exact string match counts.
                    if (grouping.getField(j).compareTo(field) == 0 )
                    {
                        m_groupingBy.addElement(field);
                        nextCheckBox.setSelected(true);
                        break;
                    }
                }
            }

            /**
             * If the filter fixes this field (e.g. loc="Sydney"), show its
             * value and disable grouping by it, as there would be only one
             * group anyway
             */
            if (tableFilter != null)
            {
                Object value = tableFilter.getCriteria(field);
                if (value != null)
                {
                    nextCheckBox.setEnabled(false);
                    groupPanel.add(new JLabel(fieldName + " = " + value) );
                }
                else
                {
                    groupPanel.add(new JLabel() );
                }
            }

            // Each listener uses its own loop's field and checkbox, so it updates only that
            // field's entry.
            nextCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (nextCheckBox.isSelected() == true)
                    {
                        // Newly checked fields go to the end, so the grouping order is the order
                        // the boxes were checked.
                        m_groupingBy.addElement(field);
                    }
                    else
                    {
                        m_groupingBy.removeElement(field);
                    }
                }

            }
            );
        }

        getContentPane().add("Center", bodyPanel);

        DialogPosition.set(this, parentFrame, DialogPosition.OVERLAID,
                              false,
                              true);
        pack();
    }

    /**
     * Change the top table model to reflect the user selected grouping 
     */
    private void applyGrouping()
    {
        // With nothing checked the policy becomes null, which turns grouping off.
        if (m_groupingBy.size() == 0)
        {
            m_eventList.setGroupByPolicy(null);
        }
        else
        {
            String[] tempArray = new String[m_groupingBy.size()];
            m_groupingBy.copyInto(tempArray);
            GroupBy grouping = new GroupBy(tempArray);
            m_eventList.setGroupByPolicy(grouping);
        }

        // The table is refreshed so the new grouping appears immediately.
        m_eventList.update();
    }

    public boolean okPressed()
    {
        return m_okPressed;
    }

    /**
     * Called by the ButtonPanel when any of the basic buttons are chosen
     * (We also use that class's Help, for consistency and convenience)
     *
     * @param button 0 for OK, 1 for Cancel or 2 for Help.  This is always
     * 	the index of the spaces occupied in the layout
     */
    public void buttonFired(int button)
    {
        switch (button)
        {
	    case 0:
		// OK applies the grouping before disposing. Cancel leaves the table model unchanged.
		m_okPressed = true;
                applyGrouping();
                dispose();
		break;
	    case 1:
		m_okPressed = false;
                dispose();
		break;
	    case 2:
                EventHelpUtil.callHelp ("com/calvavex/pdd/event/client",
                                          "groupEventsDialogHelp");
		break;
	    default:
    	    	break;
        }
    }

    /**
     * Only one can be on at one time
     *
     * @param eventList   See the constructor
     * @param gotoShortEventNotifier The current selection model, for when
     *	  doing "alarms for this device"
     */
    public static GroupEventsDialog getInstance(Frame parentFrame, 
        EventTableModel eventList, EventSelector gotoShortEventNotifier)
    {
        if (s_instance != null)
        {
            // The previous instance is discarded so the checkboxes and m_groupingBy reflect the
            // current grouping policy, filter and list.
            s_instance.dispose();
        }
        s_instance = 
            new GroupEventsDialog(parentFrame, eventList,
                gotoShortEventNotifier);
        return s_instance;
    }
}
