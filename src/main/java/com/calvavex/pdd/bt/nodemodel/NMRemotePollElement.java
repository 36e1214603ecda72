/*
 * Polls a list of device addresses by driving rows of a remote table through a chain of
 * asynchronous requests. The chain reads row status, may back up rows already in use, then works
 * in batches: it fills free rows with pending addresses, activates them, polls every WAIT_PERIOD
 * until results arrive, stores them and deletes the rows. It then cleans up, restores any
 * backed-up rows and reports through an NMPollDevicesEvent with a status code. Each step's reply
 * goes to an inner handler class that calls the next step, and all state between steps is kept in
 * the fields. Subclasses build each request and parse each reply.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.command.CMEvent;
import com.calvavex.pdd.util.command.CMEventInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.scheduler.SHSchedulerInterface;

import java.util.Enumeration;
import java.util.Vector;

public abstract class NMRemotePollElement extends NMBaseElement implements NMRemotePollInterface, CMEventInterface {

  /**
   * Delay handed to the scheduler before each re-poll of the current batch's results.
   */
  static final int WAIT_PERIOD = 1000;
  /**
   * Re-polls allowed per batch while any result is still zero; reset by activateRows for each
   * batch.
   */
  static final int MAX_RETRIES = 9;

  /**
   * Hooks that return null by default make their step optional: the caller skips that request and
   * moves on.
   */
  protected abstract NWRequest createRowStatusReq();
  protected abstract NWRequest createCreateRowsReq(Vector freeRows, Vector pendingAddressList);
  protected abstract NWRequest createDeleteRowsReq(Vector inUseRowList);
  protected NWRequest createBackupRowsReq(Vector backedUpRows) {return null;};
  protected abstract Vector getFreeRows(NWRequest requestResult);
  protected abstract int[] getResultsFromReq(NWRequest requestResult, Vector rowsInUse);
  protected abstract NWRequest createGetResultsReq(Vector rowsInUse);

  /**
   * A default of 0 keeps getNumOfRowsToBackup at 0, so no rows are backed up unless a subclass
   * overrides this.
   */
  protected int getBackupLimit() {return 0;};
  protected Vector getRowsToBackup(NWRequest requestResult, int numToBackup) {return null;};

  protected NWRequest createActivateRowsReq(Vector rowsInUse) {return null;};
  protected NWRequest createCleanUpReq(Vector newRowsCreated) {return null;};
  protected NWRequest createRestoreRowsReq(NWRequest backedupRowsReq) {return null;};



  private DRIpAddress[] m_addressList;
  private NMRemotePollEventInterface m_targetObj;
  private Object m_targetData;
  private CMCommandQueue m_queue;
  /**
   * Results by position, parallel to m_addressList; slots for addresses not yet polled stay 0.
   */
  private int[] m_resultList;
  private SHSchedulerInterface m_scheduler;
  /**
   * Address strings not yet put in a batch, kept in array order; saveResults derives result
   * positions from that order.
   */
  private Vector m_pendingAddressList;
  private Vector m_currentAddressList;
  /**
   * The rows later passed to createCleanUpReq, chosen in backupRows.
   */
  private Vector m_newRowsCreated;
  private Vector m_freeRows;
  private Vector m_rowsInUse;
  private Vector m_backedUpRows;
  /**
   * Set only when the backup request succeeds; a non-null value is what makes restoreBackedUpRows
   * restore anything.
   */
  private NWRequest m_backedUpRowsReq;
  private int m_getResultRetries;


  public void pollDevices(DRIpAddress[] addresses, NMRemotePollEventInterface targetObj, Object targetData, CMCommandQueue queue) {
    m_addressList = addresses;
    m_targetObj = targetObj;
    m_targetData = targetData;
    m_queue = queue;

    enableDeviceAccess();
    m_resultList = new int[addresses.length];
    for (int i = 0; i < m_resultList.length; i++) {
      m_resultList[i] = 0;
    }
    // The scheduler is looked up once and cached for later polls; without one the poll ends at
    // once with status 1 and all-zero results.
    if (m_scheduler == null) {
      m_scheduler = (SHSchedulerInterface)CFComponentFactory.getComponentFactory().getComponent("com.calvavex.pdd.util.scheduler.SHScheduler", false);
    }
    if (m_scheduler != null) {
      m_pendingAddressList = new Vector();
      for (int i = 0; i < addresses.length; i++) {
        m_pendingAddressList.addElement(addresses[i].toString());
      }
      // Starts the chain; its outcome arrives in GetRowStatusCBHandler.
      getDataAsync(createRowStatusReq(), new GetRowStatusCBHandler(), this);
    } else {
      callback(1);
    }
  }

  void backupRows(NWRequest requestResult) {
    Vector rowsToBackup;
    int numRowsToBackup;

    m_freeRows = getFreeRows(requestResult);
    // Example: 3 addresses and 5 free rows give the first 3 free rows; 5 addresses and 3 free rows
    // give all 3.
    if (m_addressList.length < m_freeRows.size()) {
      // Create as many rows as requested.
      m_newRowsCreated = new Vector();
      for (int i = 0; i < m_addressList.length; i++) {
        m_newRowsCreated.addElement(m_freeRows.elementAt(i));
      }
    } else {
      m_newRowsCreated = m_freeRows;
    }
    numRowsToBackup = getNumOfRowsToBackup();
    m_backedUpRows = null;
    m_backedUpRowsReq = null;
    if (numRowsToBackup > 0) {
      m_backedUpRows = getRowsToBackup(requestResult, numRowsToBackup);
    }
    // With backed-up rows, the backup request is sent, and createRows runs only after those rows
    // are deleted (BackupRowsCBHandler, deleteBackedUpRows, DeleteRowsCBHandler).
    if ((m_backedUpRows != null) && (m_backedUpRows.size() > 0)) {
      getDataAsync(createBackupRowsReq(m_backedUpRows), new BackupRowsCBHandler(), this);
      Enumeration freeRowsEnumeration = m_freeRows.elements();
      String freeRow = freeRowsEnumeration.hasMoreElements() ? (String)freeRowsEnumeration.nextElement() : null;
      Enumeration backedUpRowsEnumeration = m_backedUpRows.elements();
      String backedUpRow = backedUpRowsEnumeration.hasMoreElements() ? (String)backedUpRowsEnumeration.nextElement() : null;
      Vector mergedRows = new Vector();

      // Merge the free rows and the backed up rows into one ordered list.
      while ((freeRow != null) || (backedUpRow != null)) {
        boolean freeRowIsSmallerThanBackedUpRow;

        // Merges by String.compareTo, so the result is ordered only if both lists already are, and
        // the order is lexicographic ("10" comes before "9"). Example: free ["2","5"] and backed
        // up ["3"] give ["2","3","5"].
        if (backedUpRow == null) {
          freeRowIsSmallerThanBackedUpRow = true;
        } else if (freeRow == null) {
          freeRowIsSmallerThanBackedUpRow = false;
        } else {
          freeRowIsSmallerThanBackedUpRow = (freeRow.compareTo(backedUpRow) <= 0);
        }
        if (freeRowIsSmallerThanBackedUpRow) {
          mergedRows.addElement(freeRow);
          freeRow = freeRowsEnumeration.hasMoreElements() ? (String)freeRowsEnumeration.nextElement() : null;
        } else {
          mergedRows.addElement(backedUpRow);
          backedUpRow = backedUpRowsEnumeration.hasMoreElements() ? (String)backedUpRowsEnumeration.nextElement() : null;
        }
      }
      m_freeRows = mergedRows;
    } else {
      createRows();
    }
  }

  void createRows() {
    int howMany;

    if (m_freeRows.size() > 0) {
      m_rowsInUse = new Vector();
      m_currentAddressList = new Vector();
      // Batch size is the smaller of pending addresses and free rows. Example: 5 addresses and 2
      // free rows give batches of 2, 2 and 1, then 0, which leads to cleanUp.
      howMany = (m_pendingAddressList.size() < m_freeRows.size()) ? m_pendingAddressList.size() : m_freeRows.size();
      if (howMany > 0) {
        for (int i = 0; i < howMany; i++) {
          m_rowsInUse.addElement(m_freeRows.elementAt(i));
          // Always takes from the head, so batches follow address order.
          m_currentAddressList.addElement(m_pendingAddressList.elementAt(0));
          m_pendingAddressList.removeElementAt(0);
        }
        setDataAsync(createCreateRowsReq(m_rowsInUse, m_currentAddressList), new CreateRowsCBHandler(), this);
      } else {
        cleanUp();
      }
    } else {
      // No free rows at all ends the poll with status 4.
      callback(4);
    }
  }

  void activateRows() {
    NWRequest activateRowsReq;

    m_getResultRetries = MAX_RETRIES;
    activateRowsReq = createActivateRowsReq(m_rowsInUse);
    if (activateRowsReq != null) {
      setDataAsync(activateRowsReq, new ActivateRowsCBHandler(), this);
    } else {
      waitForPoll();
    }
  }

  /**
   * Invoked when the event scheduled by waitForPoll fires.
   */
  public void handleCommand(CMEvent cmd) {
    getResults();
  }

  private void getResults() {
    getDataAsync(createGetResultsReq(m_rowsInUse), new GetResultsCBHandler(), this);
  }

  void saveResults(NWRequest requestResult) {
    int indexFirstImportedResult;
    int[] result;
    boolean gotResults;

    gotResults = true;
    result = getResultsFromReq(requestResult, m_rowsInUse);
    // The counter drops on every reply. With 9, replies 1 to 9 are checked, and any zero result
    // schedules another poll. Reply 10 is accepted as is, zeros included.
    if (m_getResultRetries-- > 0) {
      for (int i = 0; i < result.length; i++) {
        if (result[i] == 0) {
          gotResults = false;
          break;
        }
      }
    }
    if (gotResults) {
      // Batches are cut from the head of the pending list, so this gives the first slot of the
      // current batch. Example: 5 addresses, a batch of 2, and 1 still pending gives 5 - (1 + 2) =
      // 2, so slots 2 and 3.
      indexFirstImportedResult = m_resultList.length - (m_pendingAddressList.size() + result.length);
      for (int i = 0; i < result.length; i++) {
        m_resultList[indexFirstImportedResult++] = result[i];
      }
      // Deleting the batch's rows leads back to createRows for the next batch.
      deleteRows();
    } else {
      waitForPoll();
    }
  }

  private void deleteRows() {
    setDataAsync(createDeleteRowsReq(m_rowsInUse), new DeleteRowsCBHandler(), this);
  }

  protected void cleanUp() {
    NWRequest cleanUpReq;

    cleanUpReq = createCleanUpReq(m_newRowsCreated);
    if (cleanUpReq != null) {
      setDataAsync(cleanUpReq, new CleanUpCBHandler(), this);
    } else {
      restoreBackedUpRows();
    }
  }

  void restoreBackedUpRows() {
    // Restores from the reply to the backup request, then reactivates those rows.
    if (m_backedUpRowsReq != null) {
      setDataAsync(createRestoreRowsReq(m_backedUpRowsReq), new RestoreBackedUpRowsCBHandler(), this);
    } else {
      callback(0);
    }
  }

  void activateBackedUpRows() {
    NWRequest activateBackedUpRowsReq;

    activateBackedUpRowsReq = createActivateRowsReq(m_backedUpRows);
    if (activateBackedUpRowsReq != null) {
      setDataAsync(activateBackedUpRowsReq, new ActivateBackedUpRowsCBHandler(), this);
    } else {
      callback(0);
    }
  }

  void waitForPoll() {
    m_scheduler.scheduleCallback(new CMEvent(this), WAIT_PERIOD, false);
  }

  protected int getNumOfRowsToBackup() {
    int numRowsToBackup;
    int backupLimit;

    // The shortfall of free rows, clamped to 0 and the backup limit. Example: 5 pending, 2 free
    // and a limit of 2 give 2.
    numRowsToBackup = m_pendingAddressList.size() - m_freeRows.size();
    backupLimit = isBackupEnabled() ? getBackupLimit() : 0;
    if (numRowsToBackup > backupLimit) {
      numRowsToBackup = backupLimit;
    }
    if (numRowsToBackup < 0 ) {
      numRowsToBackup = 0;
    }
    return numRowsToBackup;
  }

  void callback(int status) {
    // Reports the addresses, the results gathered so far and the status to the target through the
    // caller's queue.
    new NMPollDevicesEvent(m_queue, m_targetObj, m_targetData, m_addressList, m_resultList, status).execute();
  }

  /**
   * Each handler casts the event data back to the element, which every request here passes as its
   * last argument. It continues the chain on success or ends it with a non-zero status on error.
   */
  class GetRowStatusCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      NWRequest requestResult;

      requestResult = evt.getRequest();
      if(!requestResult.getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).backupRows(requestResult);
      } else {
        ((NMRemotePollElement)evt.getData()).callback(3);
      }
    }
  }

  class CreateRowsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      if(!evt.getRequest().getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).activateRows();
      } else {
        ((NMRemotePollElement)evt.getData()).callback(2);
      }
    }
  }

  class ActivateRowsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      if(!evt.getRequest().getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).waitForPoll();
      } else {
        ((NMRemotePollElement)evt.getData()).callback(2);
      }
    }
  }

  class GetResultsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      NWRequest getDataRequest;

      getDataRequest = evt.getRequest();
      if(!getDataRequest.getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).saveResults(getDataRequest);
      } else {
        ((NMRemotePollElement)evt.getData()).callback(2);
      }
    }
  }


  /**
   * Serves both batch deletion and backed-up row deletion; both continue with createRows.
   */
  class DeleteRowsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      if(!evt.getRequest().getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).createRows();
      } else {
        ((NMRemotePollElement)evt.getData()).callback(2);
      }
    }
  }

  class CleanUpCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      if(!evt.getRequest().getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).restoreBackedUpRows();
      } else {
        ((NMRemotePollElement)evt.getData()).callback(2);
      }
    }
  }

  class BackupRowsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      NWRequest requestResult;

      requestResult = evt.getRequest();
      if(!requestResult.getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).deleteBackedUpRows(requestResult);
      } else {
        ((NMRemotePollElement)evt.getData()).callback(3);
      }
    }
  }

  class RestoreBackedUpRowsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      if(!evt.getRequest().getRequestIsInError()) {
        ((NMRemotePollElement)evt.getData()).activateBackedUpRows();
      } else {
        ((NMRemotePollElement)evt.getData()).callback(2);
      }
    }
  }

  class ActivateBackedUpRowsCBHandler implements NWSnmpEventInterface {
    public void handleSnmpEvent(NWSnmpEvent evt) {
      int status;

      if (!evt.getRequest().getRequestIsInError()) {
        status = 0;
      } else {
        status = 2;
      }
      ((NMRemotePollElement)evt.getData()).callback(status);
    }
  }


  /**
   * Keeps the backup reply for the later restore before the backed-up rows are deleted to free
   * them.
   */
  void deleteBackedUpRows(NWRequest backupRowsStatusReq) {
    m_backedUpRowsReq = backupRowsStatusReq;
    setDataAsync(createDeleteRowsReq(m_backedUpRows), new DeleteRowsCBHandler(), this);
  }

  protected boolean isBackupEnabled() {return true;}

  /**
   * Stops further device access and drops outstanding requests.
   */
  public void cancel(NMElementEventInterface targetObj) {
    disableDeviceAccess();
    cancelAllNWRequests();
  }

}
