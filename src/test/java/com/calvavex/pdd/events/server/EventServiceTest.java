/*
 * Exercises the event service end to end against a map's event database kept in a temporary
 * folder. Each test opens the database through EventServiceImpl.instance(), publishes events and
 * reads them back through a session's EventIterator. Published events are stored on the service's
 * own thread, so tests poll with waitForEvents before asserting. The ageing switch and the warning
 * policy's maximum live in EventDatabaseAgeing.instance() and outlive a test, so openMap records
 * the maximum and closeMap restores both. Some tests open their own JDBC connections to saved
 * copies of the database, either to insert rows directly or to drive a second source persister.
 */
package com.calvavex.pdd.events.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvavex.pdd.events.middleware.BasicEventFilter;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.events.middleware.EventAgeing;
import com.calvavex.pdd.events.middleware.EventDatabaseAgeing;
import com.calvavex.pdd.events.middleware.EventIterator;
import com.calvavex.pdd.events.middleware.EventServiceSession;
import com.calvavex.pdd.events.middleware.Severity;
import com.calvavex.pdd.events.middleware.SortBy;
import com.calvavex.pdd.sd.datarep.StringID;
import com.calvavex.pdd.sd.datarep.WildCardID;
import com.calvavex.pdd.sd.device.middleware.Importance;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSource;
import com.calvavex.pdd.sd.events.middleware.SheepDipEventSourceID;
import com.calvavex.pdd.sd.events.server.MSAccessMOEventSourcePersister;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The event service as the health client uses it: a map's event database is opened, monitors
 * publish events, and a browser session queries and changes them.
 */
public class EventServiceTest
{
    /**
     * A fresh folder for every test, so each one starts from its own "Test" database and the
     * copies saved under other names do not meet those of another test.
     */
    @Rule
    public TemporaryFolder m_mapDir = new TemporaryFolder();

    private EventServiceImpl m_service;
    private EventServiceSession m_session;
    /**
     * The warning maximum as it was before the test. ageingByCountKeepsTheNewestUpToTheMaximum
     * lowers it to 3 on a policy object that later tests read too.
     */
    private int m_maxWarnings;

    /**
     * Runs once for the class, before any database is opened, so events whose source is a
     * MonitoredObjectEventSource have a persister for that source when they are stored.
     */
    @BeforeClass
    public static void registerSourcePersister() throws Exception
    {
        // as MonitoredObjectManager does at start-up
        EventPersistanceFactory.addEventSourcePersister(MonitoredObjectEventSource.class,
                                                        MSAccessMOEventSourcePersister.class);
    }

    @Before
    public void openMap() throws Exception
    {
        m_service = EventServiceImpl.instance();
        // The database is opened before the session is taken. closeMap keeps the reverse order: it
        // releases the session, then closes the database.
        m_service.openDatabase(m_mapDir.getRoot().getPath(), "Test");
        m_session = m_service.getSession();
        // Read only after opening, so the value restored in closeMap is the one the open database
        // started with.
        m_maxWarnings = policy(Severity.WARNING).getMaxEvents();
    }

    @After
    public void closeMap() throws Exception
    {
        // Ageing is switched back on here too, so a test that switched it off and then failed does
        // not leave it off for the tests after it.
        EventDatabaseAgeing.instance().setAgeing(true);
        policy(Severity.WARNING).setMaxEvents(m_maxWarnings);
        m_service.releaseSession(m_session);
        m_service.closeDatabase();
    }

    @Test
    public void publishedEventIsStoredAndQueriedBack() throws Exception
    {
        // A minutesAgo of 0 stamps the event with the current time.
        m_service.publish(event("router1 not responding", Severity.EVENT, "router1", 0));

        List events = waitForEvents(new BasicEventFilter(), 1);
        Event e = (Event) events.get(0);
        assertEquals("router1 not responding", e.getDescription());
        assertEquals(Severity.EVENT, e.getSeverity());
        assertFalse(e.getAcknowledged());
        // The source read back is a MonitoredObjectEventSource again, with the item, event name
        // and importance given in event(), so the registered persister stored it and loaded it.
        MonitoredObjectEventSource source = (MonitoredObjectEventSource) e.getSource();
        assertEquals("router1", source.getItemName());
        assertEquals("Ping", source.getEventName());
        assertEquals(Importance.MAJOR, source.getImportance());
    }

    @Test
    public void savedMapKeepsItsEventsWhenOpenedAgain() throws Exception
    {
        m_service.publish(event("saved", Severity.WARNING, "bridge1", 0));
        waitForEvents(new BasicEventFilter(), 1);
        String dir = m_mapDir.getRoot().getPath();
        assertTrue(m_service.saveDatabase(dir, "Test"));

        // The open database is replaced by an empty one, so the event found after reopening can
        // only have come from the saved file.
        m_service.newDatabase();
        assertEquals(0, query(new BasicEventFilter(), null).size());

        m_service.openDatabase(dir, "Test");
        List events = query(new BasicEventFilter(), null);
        assertEquals(1, events.size());
        assertEquals("saved", ((Event) events.get(0)).getDescription());
    }

    @Test
    public void acknowledgeAndDeleteChangeWhatTheQueryReturns() throws Exception
    {
        m_service.publish(event("first", Severity.WARNING, "sw1", 2));
        m_service.publish(event("second", Severity.WARNING, "sw2", 1));
        List events = waitForEvents(new BasicEventFilter(), 2);
        // The IDs are looked up by description because the order the query returns is not relied
        // on.
        int first = idOf(events, "first");
        int second = idOf(events, "second");

        m_session.acknowledge(new int[] { first });
        BasicEventFilter unacknowledged = new BasicEventFilter();
        // An unset acknowledged filter matches both states, as the count of 2 after unacknowledge
        // shows; Boolean.FALSE narrows the query to unacknowledged events.
        unacknowledged.setAcknowledged(Boolean.FALSE);
        List left = query(unacknowledged, null);
        assertEquals(1, left.size());
        assertEquals(second, ((Event) left.get(0)).getID());

        m_session.unacknowledge(new int[] { first });
        assertEquals(2, query(unacknowledged, null).size());

        m_session.delete(new int[] { second });
        List remaining = query(new BasicEventFilter(), null);
        assertEquals(1, remaining.size());
        assertEquals(first, ((Event) remaining.get(0)).getID());
    }

    @Test
    public void ageingByCountKeepsTheNewestUpToTheMaximum() throws Exception
    {
        // Ageing is off while the six events are published, so no pass trims them before all six
        // are stored.
        EventDatabaseAgeing.instance().setAgeing(false);
        for (int minutesAgo = 1; minutesAgo <= 6; minutesAgo++)
        {
            // The ages run from 1 to 6 minutes, so "old 1" is the newest event and "old 6" the
            // oldest.
            m_service.publish(event("old " + minutesAgo, Severity.WARNING, "hub", minutesAgo));
        }
        waitForEvents(new BasicEventFilter(), 6);

        EventDatabaseAgeing.instance().setAgeing(true);
        // With a maximum of 3, the pass keeps the three newest warnings, "old 1" to "old 3", and
        // drops "old 4" to "old 6".
        policy(Severity.WARNING).setMaxEvents(3);
        m_session.ageEvents();

        List kept = query(new BasicEventFilter(), null);
        assertEquals(3, kept.size());
        for (int i = 0; i < kept.size(); i++)
        {
            String description = ((Event) kept.get(i)).getDescription();
            assertTrue(description, description.matches("old [123]"));
        }
    }

    @Test
    public void unsortableSecondKeyIsSortedWithinTheRunsOfTheFirst() throws Exception
    {
        // The severities alternate in publish order, so the severity sort has to regroup the
        // events and the ID key then has two events in each group.
        m_service.publish(event("w1", Severity.WARNING, "a", 0));
        m_service.publish(event("e1", Severity.EVENT, "b", 0));
        m_service.publish(event("w2", Severity.WARNING, "c", 0));
        m_service.publish(event("e2", Severity.EVENT, "d", 0));
        waitForEvents(new BasicEventFilter(), 4);

        SortBy sortBy = new SortBy();
        sortBy.addSortField("eventSeverity", false);  // by the database
        sortBy.addSortField("eventID", false);        // in memory, within each severity
        List sorted = query(new BasicEventFilter(), sortBy);

        assertEquals(4, sorted.size());
        for (int i = 0; i < 4; i++)
        {
            Event e = (Event) sorted.get(i);
            // The first two results are EVENT and the last two WARNING. Within each pair, the
            // earlier entry has the larger ID.
            assertEquals(i < 2 ? Severity.EVENT : Severity.WARNING, e.getSeverity());
            if (i % 2 == 1)
            {
                assertTrue(((Event) sorted.get(i - 1)).getID() > e.getID());
            }
        }
    }

    @Test
    public void severityWithMoreThan32767EventsIsCountedInFull() throws Exception
    {
        // no ageing pass may run on the big database, and the one of the opening is waited for
        EventDatabaseAgeing.instance().setAgeing(false);
        // Every live thread named "EventAger Thread" is joined, so the ageing pass started by
        // openMap has finished before the file is saved and filled.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t.getName().equals("EventAger Thread"))
            {
                t.join();
            }
        }
        String dir = m_mapDir.getRoot().getPath();
        // Saving under "Full" writes "Full Events.mdb", which the UCanAccess JDBC URL below opens
        // directly with an empty user and password.
        assertTrue(m_service.saveDatabase(dir, "Full"));
        Connection db = DriverManager.getConnection("jdbc:ucanaccess://"
                + new File(dir, "Full Events.mdb").getAbsolutePath(), "", "");
        PreparedStatement insert = db.prepareStatement("INSERT INTO EVENTS( description, severity,"
                + " timeOccurred, acknowledged, ID, sourceId ) VALUES( ?, ?, ?, ?, ?, ? )");
        insert.setString(1, "old");
        insert.setShort(2, Severity.WARNING.getValue());
        // timeOccurred is stored as whole minutes since the epoch, here the current minute.
        insert.setInt(3, (int) (System.currentTimeMillis() / 60000));
        insert.setBoolean(4, false);
        insert.setInt(5, 1);
        insert.setInt(6, 0);
        insert.executeUpdate();
        // Each run copies every row with its ID raised by the current row count, which doubles the
        // rows and keeps the IDs unique. From ID 1, the run with 1 adds ID 2, the run with 2 adds
        // IDs 3 and 4, and so on. The runs with 1 to 16384 give 2^15 = 32768 rows, with IDs 1 to
        // 32768.
        PreparedStatement copy = db.prepareStatement("INSERT INTO EVENTS( description, severity,"
                + " timeOccurred, acknowledged, ID, sourceId ) SELECT description, severity,"
                + " timeOccurred, acknowledged, ID + ?, sourceId FROM EVENTS");
        for (int rows = 1; rows < 32768; rows *= 2)
        {
            copy.setInt(1, rows);
            copy.executeUpdate();
        }
        db.close();

        // A persister opened on "Full" directly, apart from the service's own database.
        EventPersister persister = EventPersistanceFactory.getEventPersister();
        persister.openDatabase(dir, "Full");
        // 32768 is one more than the largest short value.
        assertEquals(32768, persister.countEvents(Severity.WARNING));
    }

    @Test
    public void aSecondSourcePersisterLoadsTheObjectsOfItsOwnConnection() throws Exception
    {
        m_service.publish(event("stored", Severity.WARNING, "router1", 0));
        waitForEvents(new BasicEventFilter(), 1);
        Connection db = savedCopy("Second");

        MSAccessMOEventSourcePersister second = new MSAccessMOEventSourcePersister();
        second.initialise(db);
        // Exactly one source: the one stored with the published event.
        assertEquals(1, second.getMonitoredObjects().length);
        second.shutdown();
        db.close();
    }

    @Test
    public void aSourcePersisterStillStoresAfterAnotherShutsDown() throws Exception
    {
        Connection db1 = savedCopy("One");
        // Two copies, each with a connection of its own, so each persister works on a separate
        // database.
        Connection db2 = savedCopy("Two");
        MSAccessMOEventSourcePersister one = new MSAccessMOEventSourcePersister();
        MSAccessMOEventSourcePersister two = new MSAccessMOEventSourcePersister();
        one.initialise(db1);
        two.initialise(db2);

        // The first persister shuts down before the second stores, so the store must not depend on
        // the first still running.
        one.shutdown();
        two.store(event("after", Severity.WARNING, "hub", 0).getSource(), 1);
        two.shutdown();
        // Read after the shutdown; the one source stored through this persister is still reported.
        assertEquals(1, two.getMonitoredObjects().length);
        db1.close();
        db2.close();
    }

    /**
     * The timeout fails the test instead of hanging if next_n blocks with no database open.
     */
    @Test(timeout = 20000)
    public void queryWithNoDatabaseOpenEndsEmpty() throws Exception
    {
        m_service.closeDatabase();
        Event[] block = new Event[10];
        // next_n answers false when it has no events to give, so false on the first call means the
        // iterator ended empty.
        assertFalse(m_session.getEvents(new BasicEventFilter(), null, new SortBy())
                    .next_n(10, block));
        // Reopened so that closeMap's release and close run on an open database, as in every other
        // test.
        m_service.openDatabase(m_mapDir.getRoot().getPath(), "Test");
    }

    /** A connection of its own to a copy of the open map's event database, saved as name. */
    private Connection savedCopy(String name) throws Exception
    {
        String dir = m_mapDir.getRoot().getPath();
        // The saved file is named name + " Events.mdb", the same pattern the "Full" test opens.
        assertTrue(m_service.saveDatabase(dir, name));
        return DriverManager.getConnection("jdbc:ucanaccess://"
                + new File(dir, name + " Events.mdb").getAbsolutePath(), "", "");
    }

    private static Event event(String description, Severity severity, String item, int minutesAgo)
    {
        // Only the item string varies between events; the other parts of the source ID are fixed
        // for every event this helper builds.
        SheepDipEventSourceID id = new SheepDipEventSourceID(new DRItemID(1, 2),
                SheepDipEventSourceID.DEVICE_MONITOR, new StringID(item), new WildCardID(),
                new StringID("Ping"));
        MonitoredObjectEventSource source = new MonitoredObjectEventSource(id, item, "Router",
                Importance.MAJOR, "explain", "Ping", false);
        // Long arithmetic. minutesAgo 6 gives 360000 ms before now.
        Date time = new Date(System.currentTimeMillis() - minutesAgo * 60000L);
        // ID 0 and not acknowledged; the tests read IDs back from queries and never use this 0.
        return new Event(0, description, severity, time, false, (String) null, source);
    }

    private List query(BasicEventFilter filter, SortBy sortBy) throws Exception
    {
        // A null sortBy is replaced by an empty SortBy, so callers may pass null for the unsorted
        // order.
        EventIterator it = m_session.getEvents(filter, null, sortBy == null ? new SortBy() : sortBy);
        List result = new ArrayList();
        Event[] block = new Event[100];
        // Blocks of up to 100 are read until next_n answers false.
        while (it.next_n(block.length, block))
        {
            // Entries are taken up to the first null, which ends a block shorter than the array.
            for (int i = 0; i < block.length && block[i] != null; i++)
            {
                result.add(block[i]);
            }
        }
        return result;
    }

    /** Events are stored by the service's own thread: waits until the query sees them. */
    private List waitForEvents(BasicEventFilter filter, int count) throws Exception
    {
        // Polls every 100 ms for at most 20 seconds. The final assertion then requires exactly
        // count events, so too many fails as well as too few.
        long end = System.currentTimeMillis() + 20000;
        List events = query(filter, null);
        while (events.size() < count && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
            events = query(filter, null);
        }
        assertEquals(count, events.size());
        return events;
    }

    private static int idOf(List events, String description)
    {
        for (int i = 0; i < events.size(); i++)
        {
            Event e = (Event) events.get(i);
            if (e.getDescription().equals(description))
            {
                return e.getID();
            }
        }
        // An AssertionError, so a missing description fails the test like any failed check.
        throw new AssertionError("no event " + description);
    }

    private static EventAgeing policy(Severity severity)
    {
        // These are the policy objects EventDatabaseAgeing holds, so a change made through the
        // returned policy affects the ageing of later tests until closeMap restores it.
        EventAgeing[] policies = EventDatabaseAgeing.instance().getEventAgeingPolicies();
        for (int i = 0; i < policies.length; i++)
        {
            if (policies[i].getSeverity().equals(severity))
            {
                return policies[i];
            }
        }
        throw new AssertionError("no policy for " + severity);
    }
}
