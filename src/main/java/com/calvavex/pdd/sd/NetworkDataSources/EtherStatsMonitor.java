/*
 * Prints polled Ethernet statistics for one node and port to standard output. The constructor asks
 * the EtherStats home to find a matching data source; if the find returns none, this object asks
 * the home to create one. Every source that is found or created gets this object as its
 * polled-data listener and starts polling. Each poll's rows are printed under a timestamp, one
 * line per column passed to the constructor. Failures reported to any callback are printed and
 * otherwise dropped.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Date;

class EtherStatsMonitor
    implements PolledDataListener, RMONDataSourceHomeCallback
{

    public void newData(NetworkDataSet ds)
    {
        Date today = new Date();
        System.out.println(today);
        NetworkDataRow row;
        int i;
        // next() is drained until it returns null, so the data set is used up after one call.
        for(; (row = ds.next()) != null;)
            for(i = 0; i < m_cols.length; i++)
            {
                NetworkDataValue dv = row.getValue(m_cols[i]);
                System.out.println(dv.getDescriptor().toString() + " " + dv.toString());
            }

        System.out.println("");
    }

    public void dataSourceFound(NetworkDataSource srcs[], Exception e)
    {
        if(e != null)
        {
            System.out.println(e);
            return;
        }
        System.out.println("RMON Data Source found");
        // An empty result means no entry exists yet, so creation is requested with this object as
        // callback, and dataSourceCreated then starts polling.
        if(srcs.length == 0)
            m_home.create(m_nodeInfo, m_portInfo, this);
        else
        {
            // All returned sources are kept, and each one is polled.
            m_srcs = srcs;
            for(int i = 0; i < m_srcs.length; i++)
            {
                m_srcs[i].addPolledDataListener(this);
                m_srcs[i].startPolling();
            }

        }
    }

    public long getUpdateRate()
    {
        return m_updateRate;
    }

    public void dataSourceDeleted(RMONDataSource src, Exception e)
    {
        if(e != null)
        {
            System.out.println(e);
            return;
        } else
        {
            System.out.println("RMON Data Source deleted");
            return;
        }
    }

    public EtherStatsMonitor(DRNodeInfo nInfo, DRPortInfo pInfo, long updateRate, ColumnDesc cols[])
    {
        m_updateRate = 0L;
        m_srcs = null;
        m_portInfo = null;
        m_nodeInfo = null;
        m_portInfo = pInfo;
        m_nodeInfo = nInfo;
        m_updateRate = updateRate;
        m_cols = cols;
        m_home = NetworkDataSourceFactory.getEtherStats(null);
        // The find is issued last because its callback reads m_home, m_nodeInfo and m_portInfo.
        m_home.find(m_nodeInfo, m_portInfo, this);
    }

    public void dataSourceCreated(RMONDataSource src, Exception e)
    {
        if(e != null)
        {
            System.out.println(e);
            return;
        } else
        {
            System.out.println("RMON Data Source created");
            src.addPolledDataListener(this);
            src.startPolling();
            return;
        }
    }

    public void dataPollingError(Exception e)
    {
        System.out.println(e);
    }

    public ColumnDesc[] getColumns()
    {
        return m_cols;
    }

    private long m_updateRate;
    private ColumnDesc m_cols[];
    private EtherStatsHome m_home;
    private NetworkDataSource m_srcs[];
    private DRPortInfo m_portInfo;
    private DRNodeInfo m_nodeInfo;
}
