package com.calvavex.pdd.events.client;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventFilter;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.events.server.EventServiceImpl;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.events.client.MonitoredObjectEventDisplayInfo;
import com.calvavex.pdd.sd.events.client.MonitoredObjectEventTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Main window to display events. It listens to model events to update status
 * and events counts. Handles closing, closes the model and removes itself
 * from the list of instances.
 * @see EventTableModel
 */
public class EventBrowser extends JFrame implements EventListListener,
        TableModelListener

{
    /**
     * Loaded once in the static block below and shared with EventAgeingDialog through
     * getResBundle().
     */
    protected static ResourceBundle s_bundle;
    // list of instances
    protected static Vector s_instances = new Vector();
    protected JMenuBar m_menuBar;
    /**
     * Table that gets events from model
     */
    protected EventTable m_table;
    /**
     * Model that gets events from service
     */
    protected EventTableModel m_model;
    protected EventDisplayInfo m_displayInfo;
    protected EventServiceSession m_session;
    protected JLabel m_displayDescr;
    protected JLabel m_statusLabel;
    protected JLabel m_eventsCountLabel;
    protected JTextField m_statusText;
    protected JTextField m_eventsCountText;

    static
    {
        s_bundle = ResUtil.getBundle("com/calvavex/pdd/events/client/browser",
                new TaskResult());
    }

    /**
     * Construct a EventBrowser with the specified model and displayInfo.
     * @param model EventTableModel to use.
     * @param displayInfo This object provides necessary information about how
     * to display the events.
     * @param initialFilter initial filter to apply
     */
    public EventBrowser(EventTableModel model,
            EventDisplayInfo displayInfo, BasicEventFilter initialFilter)
    {

        // The filter is set before the first update so the initial load is already filtered.
        super(ResUtil.get(s_bundle, "Title"));
        init(model, displayInfo);

        m_model.setFilter(initialFilter);

        // Listeners were registered in init(), so the status and count labels react to this first
        // load.
        m_model.update();
    }

    public static ResourceBundle getResBundle()
    {
        return s_bundle;
    }

    public void tableChanged(TableModelEvent e)
    {
        // Shows the model's current row count after every table change.
        m_eventsCountLabel.setText(Integer.toString(m_model.getRowCount()));
    }

    /**
     * Construct a EventBrowser with the specified model and displayInfo.
     * @param model EventTableModel to use.
     * @param displayInfo This object provides necessary information about how
     * to display the events.
     */
    public EventBrowser(EventTableModel model,
            EventDisplayInfo displayInfo)
    {
        super(ResUtil.get(s_bundle, "Title"));
        init(model, displayInfo);
        m_model.update();
    }

    /**
     * Instantiates browser with EventTableModel which gets events from
     * <bold>local</bold> <code>EventServiceImpl</code>.
     */
    public static void main(String[] args)
    {
        try
        {
            EventServiceImpl service = com.calvavex.pdd.events.server.EventServiceImpl
                    .instance();
            new EventBrowser(
                    new MonitoredObjectEventTableModel(service),
                    new MonitoredObjectEventDisplayInfo()).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Handle events fired by model.
     */
    public void eventListChanged(EventListEvent e)
    {

        // Type 3 sets the status to updating and refreshes the filter description. Type 4 sets it
        // to ready. All other types are ignored.
        switch (e.getType())
        {
        case EventListEvent.UPDATE_START:
            m_statusLabel.setText(ResUtil.get(s_bundle,
                    "statusUpdating"));
            updateDisplayDescription();
            break;
        case EventListEvent.UPDATE_END:
            m_statusLabel.setText(ResUtil
                    .get(s_bundle, "statusReady"));
            break;
        }
    }

    public void eventListNewEvent(Event event)
    {
    }

    /**
     * Perform operations necessary to close the browser: removes itself from
     * the list of browsers, unregisters listeners and closes the underlying
     * model.
     */
    public void closeBrowser()
    {
        s_instances.removeElement(this);
        m_model.removeEventListListener(this);
        m_model.removeTableModelListener(this);
        m_model.close();
    }

    /**
     * Close all instances of this frame.
     */
    public static void closeAll()
    {
        // This loop ends only because closeBrowser() removes the first element each time. Without
        // that removal it would never terminate.
        while (s_instances.size() != 0)
        {
            EventBrowser b = (EventBrowser) s_instances.firstElement();
            b.closeBrowser();
            b.setVisible(false);
        }
    }

    private JPanel createStatusBar()
    {
        JPanel res = new JPanel();
        res.setLayout(new BorderLayout());
        res.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLoweredBevelBorder(), BorderFactory.createEmptyBorder(
                1, 1, 1, 1)));

        m_statusLabel = new JLabel(" ");
        res.add("West", m_statusLabel);

        JPanel right = new JPanel();
        JLabel l = new JLabel(ResUtil.get(s_bundle,
                "eventCountText"));
        m_eventsCountLabel = new JLabel("");
        right.add("West", l);
        right.add("East", m_eventsCountLabel);

        res.add("East", right);
        return res;
    }

    /**
     * Lists the display names of the filtered fields, separated by commas. For fields {a, b},
     * "filterText" gets "NameA, NameB". A null filter shows "filterOff".
     */
    private void updateDisplayDescription()
    {

        EventFilter f = m_model.getFilter();
        if (!f.isNull())
        {
            String fields[] = f.getFilteredFields();
            StringBuffer fieldStr = new StringBuffer();

            for (int i = 0; i < fields.length; i++)
            {
                fieldStr.append(m_model.getFieldName(fields[i]));
                if (i != (fields.length - 1))
                    fieldStr.append(", ");
            }

            m_displayDescr.setText(ResUtil.get(s_bundle,
                    "filterText", fieldStr.toString()));
        }
        else
        {
            m_displayDescr.setText(ResUtil.get(s_bundle,
                    "filterOff"));
        }
    }

    /**
     * Registers this browser and builds its GUI from the given model and
     * display information.
     */
    private void init(EventTableModel model, EventDisplayInfo displayInfo)
    {
        // Registered before the GUI is built, so closeAll() will also reach a browser whose
        // construction fails later.
        s_instances.addElement(this);
        setIconImage(ResUtil.getImage(s_bundle, "appIcon").getImage());

        m_model = model;
        m_displayInfo = displayInfo;
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        // createMainPanel() creates m_table, so it must run before setContext() receives the
        // table.
        cp.add("Center", createMainPanel());

        m_displayInfo.setContext(m_table, m_model, this);
        // The menu bar and tool bar are requested only after setContext(), so they can depend on
        // the table and model.
        m_menuBar = m_displayInfo.getMenuBar();
        setJMenuBar(m_menuBar);
        cp.add("North", m_displayInfo.getToolBar());

        pack();
        // The default close action only hides the frame. This listener also detaches it from the
        // model and closes the model.
        this.addWindowListener(new WindowAdapter()
        {

            public void windowClosing(WindowEvent e)
            {
                closeBrowser();
            }
        });
    }

    private JPanel createMainPanel()
    {
        JPanel mainPanel = new JPanel();

        // The listeners are added before the table exists, so no model change is missed once the
        // browser is visible.
        m_model.addEventListListener(this);
        m_model.addTableModelListener(this);
        m_table = new EventTable(m_model, m_displayInfo);
        JScrollPane sp = new JScrollPane(m_table);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add("North", createDisplayDescriptionPanel());
        mainPanel.add("Center", sp);
        mainPanel.add("South", createStatusBar());
        mainPanel.setBackground(m_table.getBackground());
        return mainPanel;
    }

    private JPanel createDisplayDescriptionPanel()
    {
        JPanel dd = new JPanel();

        dd.setLayout(new BorderLayout());
        dd.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        m_displayDescr = new JLabel();
        dd.add("West", m_displayDescr);
        return dd;
    }
}
