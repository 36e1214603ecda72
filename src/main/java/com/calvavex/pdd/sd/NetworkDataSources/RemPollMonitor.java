/*
 * Looks up a remote poll cursor for one node, port and ping address through the RemPollTable home,
 * and asks it to create one if none is found. When a cursor is found or created, the monitor adds
 * itself as its listener, starts polling, and prints each returned address with its response time.
 * Errors are only printed.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

class RemPollMonitor implements PolledDataListener, RMONDataSourceHomeCallback {
  private ColumnDesc m_cols[];
  private NetworkDataSource m_src = null;
  private DRPortInfo m_portInfo = null;
  private DRNodeInfo m_nodeInfo = null;
  private DRIpAddress m_pingAddr = null;
  private RemPollTableHome m_home;

  public RemPollMonitor(DRNodeInfo node, DRPortInfo p, DRIpAddress addr) {
    m_portInfo = p;
    m_nodeInfo = node;
    m_pingAddr = addr;

    m_home = NetworkDataSourceFactory.getRemPollTable(null);
    // The search asks for poll interval 30, timeout 10 and retries 3. The result arrives later in
    // dataSourceFound, so m_src stays null until then.
    m_home.find(node, p, addr, new Integer(30), new Long(10), new Integer(3), this);
  }


  public void newData(NetworkDataSet s) {
    NetworkDataRow r;
    RemPollTableEntry e;

    // Drains the set until next() returns null, casting each row to RemPollTableEntry.
    while ((r = s.next()) != null) {
      e = (RemPollTableEntry) r;

      System.out.println(e.getAddress().toString() + " " +
        e.getResponseTime() + "ms");
    }

    System.out.println("");
  }


  public void dataSourceFound(NetworkDataSource f[], Exception e) {
    if (e != null) {
      System.out.println(e);
      return;
    }

    System.out.println("RMON Data Source found");

    // An empty result means no matching row exists, so creation is requested with interval 60,
    // timeout 100 and retries 3. Otherwise only the first match is used.
    if (f.length == 0) {
      m_home.create(m_nodeInfo, m_portInfo, m_pingAddr, new Integer(60), new Long(100), new Integer(3), this);
    } else {
      m_src = f[0];
      m_src.addPolledDataListener(this);
      m_src.startPolling();
    }
  }


  public long getUpdateRate() {
    return 30;
  }


  public void dataSourceDeleted(RMONDataSource n, Exception e) {
    if (e != null) {
      System.out.println(e);
      return;
    }

    System.out.println("RMON Data Source deleted");
  }


  public void dataSourceCreated(RMONDataSource n, Exception e) {
    if (e != null) {
      System.out.println(e);
      return;
    }

    System.out.println("RMON Data Source created");

    m_src = n;
    m_src.addPolledDataListener(this);
    m_src.startPolling();
  }


  public void dataPollingError(Exception e) {
    System.out.println(e);
  }


  public ColumnDesc[] getColumns() {
    return m_cols;
  }
}
