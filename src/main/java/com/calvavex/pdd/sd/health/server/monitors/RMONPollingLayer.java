/*
 * Polling monitor layer for RMON data sources, which are reported created or deleted through
 * callbacks. A created source is registered and polled the same way dataSourceFound does, and a
 * deletion disables the monitor; RMONDataClient routes these callbacks per source.
 */
package com.calvavex.pdd.sd.health.server.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.PolledDataListener;
import com.calvavex.pdd.sd.NetworkDataSources.RMONDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.RMONDataSourceHomeCallback;

public abstract class RMONPollingLayer extends PollingMonitor implements RMONPollingMonitorIfc, RMONDataSourceHomeCallback {
    /**
     * Default implementation.
     */

    protected void dataSourceCreated(RMONDataSource source, Object clientData, Exception e) {
        // No source created means the monitor disables itself; clientData must be a
        // PolledDataListener since it becomes the source's listener and m_srcs value.
        if (source == null) {
            setState(STATE_SELF_DISABLED);
        } else {
            source.addPolledDataListener((PolledDataListener) clientData);
            source.startPolling();
            m_srcs.put(source, clientData);
            monitorDataSourceAdded(source, clientData);
        }
    }

    public void dataSourceCreated(RMONDataSource source, Exception e) {
        dataSourceCreated(source, this, e);
    }

    /**
     * Default implementation.
     */

    protected void dataSourceDeleted(RMONDataSource source, Object clientData, Exception e) {
        // Any deletion disables the monitor unless it is already disabled, whichever source or
        // error is reported.
        if (!isDisabled())
            setState(STATE_SELF_DISABLED);
    }

    public void dataSourceDeleted(RMONDataSource source, Exception e) {
        dataSourceDeleted(source, this, e);
    }

    public class RMONDataClient extends PolledDataClient implements RMONDataSourceHomeCallback {
        public void dataSourceCreated(RMONDataSource source, Exception e) {
            RMONPollingLayer.this.dataSourceCreated(source, this, e);
        }

        public void dataSourceDeleted(RMONDataSource source, Exception e) {
            RMONPollingLayer.this.dataSourceDeleted(source, this, e);
        }

    }
}
