package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataRow;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataValue;
import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.serviceMon.ServiceMonResult;

/**
 * Entry for a set of ServiceMon test results.
 * </p>
 * ServiceMonEntries represent the result of a set of 
 * Service Monitoring tests.
 * It contains the Familiar Row Entries:
 * TIME, STATUS, COMMENT for the result of a test.
 * This class is basically a read-only data class.
 */
public class ServiceMonEntry implements NetworkDataRow, ServiceMonEntryIfc {

  /**
   * Every getter reads through this result, so a null result makes each of them throw
   * NullPointerException.
   */
  private ServiceMonResult m_result;

  ////////////////////////////////////////////////////////////////
  public NetworkDataValue getValue(ColumnDesc queryby) {
    // Values are read through the typed getters, not by column. This only logs at level 2 and
    // always returns null.
    DGDebugger.log(this, DGDebugger.ERROR,
      "getValue - This method should not be called!");
    return null;
  }
  ////////////////////////////////////////////////////////////////
  public int getServiceFlag() {
    return m_result.getServiceFlag();
  }
  ////////////////////////////////////////////////////////////////
  public ServiceMonEntry(ServiceMonResult result) {
    m_result = result;
  }
  ////////////////////////////////////////////////////////////////
  public long  getTime() { 
    // TIME comes from the result's required time, not from when this entry was built.
    return m_result.getTimeRequired();
  }
  ////////////////////////////////////////////////////////////////
  public String getComment() { 
    return m_result.getComment();
  }
  ////////////////////////////////////////////////////////////////
  public int    getStatus() { 
    return m_result.getResult();
  }
  ////////////////////////////////////////////////////////////////
}
