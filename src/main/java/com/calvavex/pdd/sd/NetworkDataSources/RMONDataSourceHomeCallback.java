package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * Describes the interface that a client must implement
 * when using the create/find/delete RMON data source
 * api.
 *
 */
public interface RMONDataSourceHomeCallback
extends NetworkDataSourceHomeCallback {
  /**
   * Notifies the client that the request to delete a data source
   * has completed.
   * @param n the deleted RMONDataSource
   * @param e the exception that terminated the deletion request.  Set
   * to null if the deletion request was successful.
   */
  public void dataSourceDeleted(RMONDataSource n, Exception e);

  /**
   * Notifies the client that the request to create a data source
   * has completed.
   * @param n the newly created RMONDataSource
   * @param e the exception that terminated the creation request.  Set
   * to null if the creation request was successful.
   */
  public void dataSourceCreated(RMONDataSource n, Exception e);
}
