/*
 * Callback through which a service monitor home hands back a newly built data source, or an
 * exception.
 */
package com.calvavex.pdd.sd.NetworkDataSources.serviceMon;

import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSource;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceHomeCallback;

public interface ServiceMonDataSourceHomeListener 
    extends NetworkDataSourceHomeCallback {
  public void dataSourceCreated(
     NetworkDataSource theNewDataSource, 
     Exception anException);

}
