package com.calvavex.pdd.sd.NetworkDataSources;

import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides a convenient way to create remotely
 * polled cursors.  Using methods in this class, applications
 * can create, find and delete control table entries.
 *
 */
public abstract class RMONDataSource
extends MIBDataSource {
  /**
   * Limits how many control indexes one create operation tries before it reports failure.
   */
  interface Consts {
    int MAX_ATTEMPTS = 3;
  };

  interface State {
    int CREATE_REQUEST = 1;
    int SET_ROW_PARAMS = 2;
    int SET_TO_VALID = 3;
    int DELETE_REQUEST = 4;
  };

  final protected static String OWNER_STRING = "Transcend Network Supervisor";
  /**
   * Randomly generated control indexes fall in the range 1 to this value.
   */
  final protected static long MAX_INDEX_SIZE = 65535;
  /**
   * Pending create and find operations are shared by all instances. A request equal to a pending
   * one joins it instead of sending a second one.
   */
  protected static Vector s_creators = new Vector();
  protected static Vector s_finders = new Vector();

  protected SNMPOID m_controlIndex = null;
  protected SNMPOID m_statusOID = null;
  protected SNMPPDU m_pdu = null;
  protected SNMPSess m_session = null;

  /**
   * Creates an RMONDataSource object that can be
   * used to initiate table find operations.
   */
  protected RMONDataSource(SNMPOID statusOid) {
    // No control index is set, so this instance monitors no row; delete reports at once and equals
    // matches nothing.
    m_statusOID = statusOid;
  }


  /**
   * Instantiates and initializes the SNMP session object
   * for use.
   */
  protected void initSNMP() {
    // The session is built once and then shared by every operation of this instance. It is
    // addressed to the first IP address of the node, so the node must have at least one.
    if (m_session == null) {
      m_session = new SNMPSess();
      DRDotDecString ip =
        ((DRIpAddressInfo) m_nodeInfo.getIpAddresses().elementAt(0)).getIpAddress();
      m_session.setPeername( ip.toString());
      m_session.setReadCommunity(m_nodeInfo.getMgmtInfo().getSnmpRead());
      m_session.setWriteCommunity(m_nodeInfo.getMgmtInfo().getSnmpWrite());
      m_session.setRetries(m_nodeInfo.getMgmtInfo().getSnmpRetries());
      m_session.setTimeout(m_nodeInfo.getMgmtInfo().getSnmpTimeout());
    }

    if (m_pdu == null) {
      m_pdu = new SNMPPDU();
    }
  }


  /**
   * This method is monitoring a row that has already been created.
   */
  protected RMONDataSource(DRNodeInfo node, SNMPOID statusOid, long index) {
    super(node);
    m_statusOID = statusOid;
    // The existing row's index becomes a one-element OID, which is appended to column OIDs to
    // address this row.
    m_controlIndex = new SNMPOID(new long[]{index});
  }


  protected abstract RMONDataSource createdControlTableEntry();


  /**
   * Search for an RMON table entry based on its contents.
   */
  protected void findControlTable(SNMPVarBind invars[],
    RMONDataSourceHomeCallback c) {
    FindControlTable f = new FindControlTable(invars);
    int i;
    // An equal find is already pending, so the client moves to the data source that owns it and is
    // notified by that one.
    if ((i = s_finders.indexOf(f)) != -1) {
      m_homeClients.removeElement(c);
      ((FindControlTable) s_finders.elementAt(i)).addClient(c);
    } else {
      f.go();
    }
  }


  public boolean equals(Object o) {
    if (! (o instanceof RMONDataSource)) {
      return false;
    }

    RMONDataSource other = (RMONDataSource) o;

    // An instance with no control index equals nothing, not even itself.
    if (other.m_controlIndex == null) {
      return false;
    }

    // Two data sources are equal when they are on the same node and monitor the same control table
    // row.
    return ((m_nodeInfo.getId().getID() == other.m_nodeInfo.getId().getID()) &&
      (m_controlIndex != null) && (m_controlIndex.compareTo(
      other.m_controlIndex) == 0));
  }


  protected abstract RMONDataSource foundControlTableEntry(SNMPVarBind v[]);


  /**
   * Create an RMON control table entry using the specified parameters.
   * Typically, the parameters will be client specific and will include
   * such things as the address for a remote poll or the captured stats
   * of an etherStats cursor.
   */
  protected void createControlTable(final SNMPVarBind params[], Long index,
    RMONDataSourceHomeCallback c) {
    CreateControlTable t = getCreatorInstance(params, index);
    int i;
    // The create index is not compared, so requests differing only in index are treated as the
    // same.
    if ((i = s_creators.indexOf(t)) != -1) {
      m_homeClients.removeElement(c);
      ((CreateControlTable) s_creators.elementAt(i)).addClient(c);
    } else {
      t.go();
    }
  }


  /**
   * Returns the row index of this instances control table
   * entry.
   */
  public SNMPOID getControlIndex() {
    return m_controlIndex;
  }


  /**
   * Deletes the control table entry monitored by this instance.  The
   * client callback is notified of success or failure of the operation.
   */
  public void delete(RMONDataSourceHomeCallback c) {
    // If this instance is not monitoring a row, then immediately
    // notify the client.
    if (m_controlIndex == null) {
      c.dataSourceDeleted(RMONDataSource.this, null);
      return;
    }

    m_homeClients.addElement(c);
    // Polling stops before the delete is sent, so no poll is issued against a row that is being
    // removed.
    stopPolling();
    new DeleteControlTable().go();
  }


  /**
   * Returns a CreateControlTable instance to sub-classes.
   */
  protected CreateControlTable getCreatorInstance(
    final SNMPVarBind params[], Long index) {
    return new CreateControlTable(params, index);
  }


  abstract class ControlTableOperation {
    protected SNMPVarBind m_rowParams[];

    /**
     * Initiates the control table operation.
     */
    abstract public void go();


    protected void addClient(RMONDataSourceHomeCallback c) {
      m_homeClients.addElement(c);
    }


    public boolean equals(Object o) {
      // Equality covers the node and every row parameter, in order, including its value.
      ControlTableOperation f = (ControlTableOperation) o;
      int i;

      if (m_nodeInfo.getId().getID() != f.getNode().
        getId().getID()) {
        return false;
      }

      if (m_rowParams.length != f.m_rowParams.length) {
        return false;
      }

      for (i = 0; i < m_rowParams.length; ++i) {
        if (!m_rowParams[i].equals(f.m_rowParams[i])) {
          return false;
        }
      }

      return true;
    }


    protected DRNodeInfo getNode() {
      return m_nodeInfo;
    }
  }


  /**
   * Encapsulates the operation of finding an
   * RMON control table.
   */
  class FindControlTable
  extends ControlTableOperation
  implements SNMPClient {
    private SNMPVarBind m_paramsFound[] = null;

    /**
     * Creates a new FindControlTable instance.
     * @param v the row parameters
     */
    public FindControlTable(SNMPVarBind v[]) {
      super();
      m_rowParams = v;
      m_paramsFound = new SNMPVarBind[m_rowParams.length];
    }


    public void go() {
      s_finders.addElement(this);
      initSNMP();
      m_session.setClient(this);
      // Type 2 is the getnext request. The column OIDs are sent without an instance, so the first
      // reply gives the first row of the table.
      m_pdu.setType(SNMPPDU.GETNEXT_REQ_MSG);
      m_pdu.getVarBinds().removeAllElements();

      for (int i = 0; i < m_rowParams.length; ++i) {
        m_pdu.addOID(m_rowParams[i].getOID());
      }

      m_session.send(m_pdu);
    }


    public void callback(SNMPPDU pdu) {
      Exception error = null;

      switch (pdu.getErrorStatus()) {
        case 6:

          // Status 6 is treated as success; an empty reply ends the search with no error and
          // nothing found.
          if (pdu.getVarBinds().size() == 0) {
            s_finders.removeElement(FindControlTable.this);
            finishedFindOperation(null);
            return;
          }

          // Check to see if the values returned from the getnext
          // operation match the values we are searching for.
          boolean match = true;

          SNMPVarBind bind;

          for (int i = 0; (i < pdu.getVarBinds().size()) && match; ++i) {
            boolean belongs = false;
            bind = (SNMPVarBind) pdu.getVarBinds().elementAt(i);
            int f;

            // Does the returned entry belong to the row we are searching?
            for (f = 0; f < m_rowParams.length; ++f) {
              if (bind.getOID().startsWith(m_rowParams[f].getOID())) {
                belongs = true;
                break;
              }
            }

            // If this OID doesn't belong to the row we are looking
            // for, then we didn't find the row.
            if (!belongs) {
              s_finders.removeElement(FindControlTable.this);
              finishedFindOperation(null);
              return;
            }

            // A parameter with a null value matches any value in that column.
            if (m_rowParams[f].getValue() != null) {
              if (((DRComparable) bind.getValue()).compareTo(
                m_rowParams[f].getValue()) !=
                0) {
                match = false;
              }
            }
          }

          if (match) {
            pdu.getVarBinds().copyInto(m_paramsFound);
            m_dataSourcesFound.addElement(foundControlTableEntry(m_paramsFound));
            s_finders.removeElement(FindControlTable.this);
            finishedFindOperation(null);
          } else {
            // The row did not match, so the request is sent again to continue the walk.
            m_session.send(m_pdu);
          }

          break;

        case 7:
          error = new DeviceTimedOutException();

          /* Fall through */
        default:
          s_finders.removeElement(FindControlTable.this);

          if (error == null) {
            error = new SNMPException(pdu.getErrorStatus());
          }

          finishedFindOperation(error);
      }
    }
  }


  /**
   * The CreateControl table operation creates control
   * table entries for monitoring by the network supervisor.
   * The operation notifies its client when creation requests
   * fail or succeed.
   */
  class CreateControlTable
  extends ControlTableOperation
  implements SNMPClient {
    private int m_state;
    private Long m_index;
    private int m_attempts = 0;
    private Exception m_error = null;
    private boolean m_retryOnAnSNMPBadValue = true;


    /**
     * Creates a new CreateControlTable instance.
     * @param v the row parameters
     * @param index the index of the entry
     */
    public CreateControlTable(final SNMPVarBind v[], Long index) {
      super();
      m_rowParams = v;
      m_index = index;
      initSNMP();
    }


    /**
     * Creates a new CreateControlTable instance.
     * @param v the row parameters
     * @param index the index of the entry
     * @param retry Retry when the reason for a failed creation request
     * is because of an SNMP error 'bad value'.
     */
    public CreateControlTable(final SNMPVarBind v[], Long index, boolean retry) {
      this(v, index);
      m_retryOnAnSNMPBadValue = retry;
    }


    protected void operationComplete(RMONDataSource ds, Exception e) {
      // The clients are copied and the list is cleared before notifying. Callbacks that register
      // new clients therefore do not change the list being iterated.
      Vector clients = (Vector) m_homeClients.clone();
      m_homeClients.removeAllElements();
      Enumeration t = clients.elements();

      while (t.hasMoreElements()) {
        ((RMONDataSourceHomeCallback) t.nextElement()).
          dataSourceCreated(ds, e);
      }

      s_creators.removeElement(CreateControlTable.this);
    }


    /**
     * Sets the row parameters for columns that are not of
     * readCreate access type.
     */
    protected void setRowParams() {
      // A create runs in three steps: createRequest, then the row parameters, then valid. The
      // state tells callback which reply it has received.
      m_state = State.SET_ROW_PARAMS;

      m_pdu.setType(SNMPPDU.SET_REQ_MSG);
      m_pdu.getVarBinds().removeAllElements();

      for (int i = 0; i < m_rowParams.length; ++i) {
        // The column OID is cloned so that appending the index leaves the caller's parameters
        // unchanged.
        NWObjectID oid = (NWObjectID) m_rowParams[i].getOID().clone();

        oid.append(m_controlIndex);
        m_pdu.addVarBind(new SNMPVarBind(oid,
            m_rowParams[i].getValue()));
      }

      m_session.send(m_pdu);
    }


    private void processCreateRequestResponse(SNMPPDU pdu) {
      if (pdu.getErrorStatus() != SNMPPDU.SNMP_ERR_NOERROR) {
        // Status 1 with retry enabled drops any caller-supplied index. The next attempt then uses
        // a random index, which still counts toward MAX_ATTEMPTS.
        if ((pdu.getErrorStatus() == SNMPPDU.SNMP_ERR_BADVALUE) && m_retryOnAnSNMPBadValue) {
          m_index = null;
          sendCreateRequest();
        } else {
          processAnyResponseErrors(pdu);
        }

        return;
      }

      setRowParams();
    }


    private void processSetRowParamsResponse(SNMPPDU pdu) {
      if (processAnyResponseErrors(pdu)) {
        return;
      }

      m_state = State.SET_TO_VALID;
      m_pdu.getVarBinds().removeAllElements();

      NWInteger value = new NWInteger();
      // Status value 1 marks the row valid and completes the creation.
      value.setInt(1);

      SNMPOID oid = (SNMPOID) m_statusOID.clone();

      oid.append(m_controlIndex);

      SNMPVarBind v = new SNMPVarBind(oid, value);

      m_pdu.addVarBind(v);
      m_session.send(m_pdu);
    }


    private void processSetToValidResponse(SNMPPDU pdu) {
      if (processAnyResponseErrors(pdu)) {
        return;
      }

      operationComplete(createdControlTableEntry(), null);
    }


    private void processDeleteRequestResponse(SNMPPDU pdu) {
      // The status of the delete reply is ignored; clients receive the error that caused the
      // delete.
      operationComplete(null, m_error);
    }


    /**
     * Sets the status column of the row we are installing
     * to createRequest using the generated index.
     */
    protected void sendCreateRequest() {
      m_state = State.CREATE_REQUEST;

      m_pdu.reset();

      if (!generateControlIndex()) {
        return;
      }

      SNMPOID oid = (SNMPOID) m_statusOID.clone();
      oid.append(m_controlIndex);

      NWInteger value = new NWInteger();
      // Status value 2 requests creation of the row at the generated index.
      value.setInt(2);

      SNMPVarBind v = new SNMPVarBind(oid, value);

      m_pdu.setType(SNMPPDU.SET_REQ_MSG);
      m_pdu.addVarBind(v);

      m_session.send(m_pdu);
    }


    public void go() {
      s_creators.addElement(this);
      m_session.setClient(this);
      sendCreateRequest();
    }


    public void callback(SNMPPDU pdu) {
      switch (m_state) {
        case State.CREATE_REQUEST:
          processCreateRequestResponse(pdu);

          break;

        case State.SET_ROW_PARAMS:
          processSetRowParamsResponse(pdu);

          break;

        case State.SET_TO_VALID:
          processSetToValidResponse(pdu);

          break;

        case State.DELETE_REQUEST:
          processDeleteRequestResponse(pdu);

          break;
      }
    }


    protected boolean processAnyResponseErrors(SNMPPDU pdu) {
      switch (pdu.getErrorStatus()) {
        case 6:
          break;

        case 7:
          m_error = new DeviceTimedOutException();

          break;

        default:
          m_error = new SNMPException(pdu.getErrorStatus());
      }

      // Delete row if it was created.
      if (m_error != null) {
        if (m_controlIndex != null) {
          deleteRow();
        } else {
          operationComplete(null, m_error);
        }
      }

      return ((m_error != null) ? true : false);
    }


    /**
     * Generates a control index for the row oid.  Gives
     * up after MAX_ATTEMPTS attempts.
     */
    protected boolean generateControlIndex() {
      // After three attempts the operation completes with an error and sends nothing further.
      if (m_attempts == Consts.MAX_ATTEMPTS) {
        Object m[] = new Object[]{new Integer(Consts.MAX_ATTEMPTS)};

        operationComplete(null,
          new Exception(Debug.getDebugMessage("FailedToCreateTable", m)));

        return false;
      }

      m_attempts++;

      long i[] = new long[1];

      if (m_index == null) {
        double x = Math.random();
        // Math.random is below 1, so the result is 1 to 65535. For example, 0.5 gives 32767 plus
        // 1, which is 32768.
        i[0] = (long) ((x * MAX_INDEX_SIZE) % MAX_INDEX_SIZE) + 1;
      } else {
        i[0] = m_index.longValue();
      }

      m_controlIndex = new SNMPOID();
      m_controlIndex.setValue(i);

      return true;
    }


    protected void deleteRow() {
      m_state = State.DELETE_REQUEST;
      m_pdu.reset();

      SNMPOID oid = (SNMPOID) m_statusOID.clone();
      oid.append(m_controlIndex);

      NWInteger value = new NWInteger();
      // Value 4 written to the status column deletes the row.
      value.setInt(4);

      SNMPVarBind var = new SNMPVarBind(oid, value);
      m_pdu.setType(SNMPPDU.SET_REQ_MSG);
      m_pdu.addVarBind(var);
      m_session.send(m_pdu);
    }
  }


  class DeleteControlTable
  extends ControlTableOperation
  implements SNMPClient {
    public void go() {
      initSNMP();
      m_session.setClient(this);
      m_pdu.setType(SNMPPDU.SET_REQ_MSG);
      m_pdu.getVarBinds().removeAllElements();

      NWInteger value = new NWInteger();
      value.setInt(4);

      SNMPOID oid = (SNMPOID) m_statusOID.clone();
      oid.append(m_controlIndex);

      SNMPVarBind var = new SNMPVarBind(oid, value);
      m_pdu.addVarBind(var);
      m_session.send(m_pdu);
    }


    public void callback(SNMPPDU pdu) {
      Exception error = null;
      Enumeration t;

      switch (pdu.getErrorStatus()) {
        case 6:
          break;

        case 7:
          error = new DeviceTimedOutException();

          break;

        default:
          error = new SNMPException(pdu.getErrorStatus());
      }

      // Only a successful delete tells the listeners the source is gone and then removes them.
      if (error == null) {
        t = m_listeners.elements();

        while (t.hasMoreElements()) {
          ((PolledDataListener) t.nextElement()).dataPollingError(
            new DataSourceDeletedException(false));
        }

        removeAllListeners();
      }

      // The control index is cleared even if the delete failed, so this instance no longer
      // monitors a row.
      m_controlIndex = null;

      // Notify all clients.
      t = m_homeClients.elements();

      while (t.hasMoreElements()) {
        ((RMONDataSourceHomeCallback) t.nextElement()).
          dataSourceDeleted(RMONDataSource.this, error);
      }

      m_homeClients.removeAllElements();
    }
  }
}
