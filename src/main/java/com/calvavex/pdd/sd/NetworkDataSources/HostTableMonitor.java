/*
 * Prints host-table statistics for one node and port to standard output. The constructor asks the
 * host-table home to find a data source. When at least one is returned, only the first is kept,
 * given this object as listener and started. Each poll prints a timestamp, then, for each row, its
 * host address and one line per requested column. The MAC addresses and columns passed in are
 * handed back through the listener methods, and any reported failure is only printed.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRPortInfo;

import java.util.Date;

class HostTableMonitor
    implements HostTableListener, RMONDataSourceHomeCallback
{

    @Override
	public void newData(final NetworkDataSet ds)
    {
        Date today = new Date();
        System.out.println(today);
        NetworkDataRow row;
        while((row = ds.next()) != null) 
        {

            // Every row is cast to HostTableEntry, so the source must deliver rows of that type or
            // a ClassCastException ends the printout.
            System.out.println("Host: " + ((HostTableEntry)row).getAddress());
            for(int i = 0; i < m_cols.length; i++)
            {
                final NetworkDataValue dv = row.getValue(m_cols[i]);
                System.out.println(dv.getDescriptor().toString() + " " + dv.toString());
            }

        }
        System.out.println("");
    }

    @Override
	public void dataSourceFound(NetworkDataSource srcs[], final Exception e)
    {
        if(e != null)
        {
            System.out.println(e);
            return;
        }
        System.out.println("Data Source found");
        // An empty result ends the sequence here: no create is requested and nothing is polled.
        if (srcs.length != 0) {
			m_src = srcs[0];
			m_src.addPolledDataListener(this);
			m_src.startPolling();
		}
    }

    public long getUpdateRate()
    {
        return m_updateRate;
    }

    @Override
	public void dataSourceDeleted(final RMONDataSource src, final Exception e)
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

    public HostTableMonitor(final DRNodeInfo nInfo, final DRPortInfo pInfo, final long updateRate, final DRMacAddress[] addrs, final ColumnDesc[] cols)
    {
        m_updateRate = 0L;
        m_src = null;
        m_portInfo = null;
        m_nodeInfo = null;
        m_portInfo = pInfo;
        m_nodeInfo = nInfo;
        m_updateRate = updateRate;
        m_cols = cols;
        m_addrs = addrs;
        // The home is used only for this one find and is not kept.
        final HostTableHome home = NetworkDataSourceFactory.getHostTable(null);
        home.find(m_nodeInfo, m_portInfo, this);
    }

    @Override
	public void dataSourceCreated(final RMONDataSource src, final Exception e)
    {
        if(e != null)
        {
            System.out.println(e);
            return;
        } else
        {
            System.out.println("RMON Data Source created");
            // The created source replaces any source stored earlier, so m_src holds the last one
            // started.
            m_src = src;
            m_src.addPolledDataListener(this);
            m_src.startPolling();
            return;
        }
    }

    @Override
	public void dataPollingError(final Exception e)
    {
        System.out.println(e);
    }

    @Override
	public DRMacAddress[] getMACAddresses()
    {
        return m_addrs;
    }

    @Override
	public ColumnDesc[] getColumns()
    {
        return m_cols;
    }

    private long m_updateRate;
    private ColumnDesc m_cols[];
    private NetworkDataSource m_src;
    private DRPortInfo m_portInfo;
    private DRNodeInfo m_nodeInfo;
    private DRMacAddress m_addrs[];
}
