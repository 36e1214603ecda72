/*
 * Gathers SNMP system, IP-address and MAC-address details for probed IP addresses by moving each
 * BRSnmpRequest through a numbered state machine. addRequest queues a request, doRequest builds
 * the query for the request's current state and sends it through m_nw with this object as
 * listener, and handleSnmpEvent parses the reply, then either re-queues the request at the next
 * state through pendSnmpRequest or finishes it with doneRequest. States run 0 (system group), 1
 * (IP address table and forwarding flag), 2 (ifType and ifPhysAddress per known interface), then 3
 * (whole ifPhysAddress table). The extract methods hold the m_doingList lock while they read a
 * reply, and doCallbacks later drains m_doneList into one success/failure event for the client.
 */
package com.calvavex.pdd.bt.util.bulkrequester;

import com.calvavex.pdd.bt.network.NWInteger;
import com.calvavex.pdd.bt.network.NWNetworkAccessInterface;
import com.calvavex.pdd.bt.network.NWObjectID;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWSnmpEvent;
import com.calvavex.pdd.bt.network.NWSnmpEventInterface;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.data.FifoList;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddress;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class BRSnmpRequester extends BRBulkRequester implements NWSnmpEventInterface
{
  /**
   * Network access component looked up by class name from the component factory; doRequest sends
   * every query through it.
   */
  private NWNetworkAccessInterface m_nw =
                  (NWNetworkAccessInterface)CFComponentFactory.getComponentFactory().
                  getComponent("com.calvavex.pdd.bt.network.NWNetworkAccess", false);
  /**
   * Whether a probed address missing from the agent's own IP address table fails the request; set
   * once in the constructor.
   */
  private boolean m_bIpTableFilter;
  /**
   * Value of ipForwarding that marks the agent as forwarding; doCallbacks also ORs this same value
   * into the capabilities of every successful node.
   */
  private static final int IP_FORWARDING=1;
//Special IP addresses
  private DRIpAddress LOOPBACK_ADDR;
  /**
   * Together with LOOPBACK_ADDR and MINUS_ONE_ADDR, addresses that extractIpInfo drops from an
   * agent's IP table.
   */
  private DRIpAddress ZERO_ADDR;
  private DRIpAddress MINUS_ONE_ADDR;


  /**
   * Drains every finished request under the m_doneList lock, then fires one BRSnmpEvent outside
   * the lock so the client callback does not hold it.
   */
  protected void doCallbacks()
  {
    BRSnmpEvent snmpEvent = new BRSnmpEvent((BRSnmpEventInterface)m_client, m_queue);
    Vector successDeviceList = new Vector();
    Vector failList = new Vector();

    synchronized (m_doneList)
    {
      BRSnmpRequest curRequest;
      int requestCount = m_doneList.getElementCount();
      DRNodeInfo nodeInfo;

      for (int i=0; i<requestCount; i++)
      {
        curRequest = (BRSnmpRequest)m_doneList.pop();
        nodeInfo = curRequest.getSnmpEvent().getRequest().getNodeInfo();

        // Failed requests go to the client whole so it can read their failure reason; successful
        // ones contribute only their node info.
        if (curRequest.getFailed())
        {
          failList.addElement(curRequest);
        }
        else
        {
          nodeInfo.setIpAddresses(curRequest.getIpAddresses());
          nodeInfo.setMacAddresses(curRequest.getMacAddresses());
          // Copies the interface and MAC lists built by the extract methods onto the node before
          // it is reported.
          nodeInfo.setCapabilities(nodeInfo.getCapabilities() | IP_FORWARDING);
          successDeviceList.addElement(nodeInfo);
        }
      }
    }

    snmpEvent.setSuccessList(successDeviceList);
    snmpEvent.setFailedList(failList);

    snmpEvent.execute();
  }

  /**
   * Also reads the IpTableFilter setting and builds the special addresses used by extractIpInfo.
   */
  public BRSnmpRequester(int requestSize, int delay, CMCommandQueue cmdQueue,
                         BRSnmpEventInterface client)
  {
    super(requestSize, delay, cmdQueue, client);

    String tempStr = null;
    try
    {
      // A missing bundle or a missing key both throw MissingResourceException, leaving tempStr
      // null.
      tempStr = ResourceBundle.getBundle("com.calvavex.pdd.bt.util.bulkrequester.BulkRequester").
                               getString("IpTableFilter");
    }
    catch (MissingResourceException mre)
    {
    }

    // The filter defaults to on; only the exact string "false" turns it off, so "False" or "no"
    // keep it on.
    m_bIpTableFilter = true;

    if (tempStr != null)
    {
      if (tempStr.equals("false"))
      {
        m_bIpTableFilter = false;
      }
    }

    LOOPBACK_ADDR = new DRIpAddress();
    LOOPBACK_ADDR.setValue("127.0.0.1");

    ZERO_ADDR = new DRIpAddress();
    ZERO_ADDR.setValue("0.0.0.0");

    MINUS_ONE_ADDR = new DRIpAddress();
    MINUS_ONE_ADDR.setValue("255.255.255.255");
  }


  /**
   * Runs after state 2: drops serial, SLIP and software-loopback interfaces (ifType 33, 28, 24)
   * unless they carry the probed address, then pairs each remaining interface with at most one MAC
   * from ifPhysAddress.
   */
  protected void extractMacInfo(BRSnmpRequest request)
  {
    DRNodeInfo curDevice;
    synchronized (m_doingList)
    {
      // find positions the list cursor on this request so getElement returns its entry.
      m_doingList.find(request);
      curDevice = ((BRSnmpRequest)m_doingList.getElement()).getNodeInfo();

      NWRequest nwRequest = request.getSnmpEvent().getRequest();

      Vector deviceIpList = request.getIpAddresses();

      FifoList foundList = new FifoList();
      NWValueInfo valueInfo = new NWValueInfo();
      FifoList ifList = new FifoList();
      FifoList macList = new FifoList();

      int listSize = deviceIpList.size();

      for (int i=0; i<listSize; i++)
      {
        // The ifType instance is the interface number stored with each IP entry, matching how
        // doRequest state 2 added the attributes.
        if (nwRequest.getValue("ifType", 0,
                               new Integer(((DRIpAddressInfo)deviceIpList.elementAt(i)).getIf()).toString(),
                               valueInfo))
        {
          if (valueInfo.getRawValue() != null)
          {
            NWInteger ifValue = (NWInteger)valueInfo.getRawValue();
            ((DRIpAddressInfo)deviceIpList.elementAt(i)).setIfType(ifValue.getInt());

            // The ifType is recorded on every entry whose value came back; only the three listed
            // types are marked for removal.
            switch (ifValue.getInt())
            {
              case (33): //rs232
                if (!((DRIpAddressInfo)deviceIpList.elementAt(i)).getIpAddress().equals(request.getIpAddress()))
                {
                  foundList.push((DRIpAddressInfo)deviceIpList.elementAt(i));
                }
                break;
              case (28): //slip
                if (!((DRIpAddressInfo)deviceIpList.elementAt(i)).getIpAddress().equals(request.getIpAddress()))
                {
                  foundList.push((DRIpAddressInfo)deviceIpList.elementAt(i));
                }
                break;
              case (24): //softwareLoopback
                if (!((DRIpAddressInfo)deviceIpList.elementAt(i)).getIpAddress().equals(request.getIpAddress()))
                {
                  foundList.push((DRIpAddressInfo)deviceIpList.elementAt(i));
                }
                break;
              default :
                //not interested in MACS for those not on here, so set ifType, but don't push it on list
                break;
            }
          }
        }
        else
        {
          DRIpAddress tempAddr = new DRIpAddress();
          tempAddr.setValue(((DRIpAddressInfo)deviceIpList.elementAt(i)).getIpAddress().toString());
        }
      }

      // Removal is done after the loop so the index-based walk above is not shifted by deletions.
      int foundListCount = foundList.getElementCount();
      for (int i=0; i<foundListCount; i++)
      {
        deviceIpList.removeElement(foundList.pop());
      }


      listSize = deviceIpList.size();

      String val;
      for (int i=0; i<listSize; i++)
      {
        // Several IP entries can share one interface, so the same ifPhysAddress can come back more
        // than once; the ifList scan below keeps only the first MAC per interface index.
        if (nwRequest.getValue("ifPhysAddress", 0,
                               new Integer(((DRIpAddressInfo)deviceIpList.elementAt(i)).getIf()).toString(),
                               valueInfo))
        {
          val = valueInfo.getValue();

          if (val != null)
          {
            String ifIndex = valueInfo.getIndex();

            ifList.gotoFirst();
            int size = ifList.getElementCount();

            //make sure we only find 1 mac per interface
            boolean macFound = false;

            for (int x=0; x<size; x++)
            {
              // Null-aware comparison, so a null index also counts as a duplicate of an earlier
              // null.
              if (ifIndex == null ? ifList.getElement() == null : ifIndex.equals(ifList.getElement()))
                macFound = true;

              ifList.gotoNext();
            }

            if (!macFound)
            {
              ifList.push(ifIndex);
              macList.push(val);
            }
          }
        }
      }

      //Build Vector to populate the device
      Vector initVector = new Vector();
      DRMacAddressInfo macAddrInfo;
      DRMacAddress macAddr;
      Integer ifIndex;
      String macStr;

      // ifList and macList were pushed in step, so popping both together keeps each interface
      // index paired with its MAC.
      int countTotal = ifList.getElementCount();
      for (int i=0; i<countTotal; i++)
      {
        macAddrInfo = new DRMacAddressInfo();
        macAddr = new DRMacAddress();

        // The stored index is a string and is converted here; an entry whose MAC does not parse is
        // logged and skipped.
        ifIndex = Integer.valueOf((String)ifList.pop());
        macStr = (String)macList.pop();

        if (macAddr.setValue(macStr))
        {
          macAddrInfo.setMacAddress(macAddr);

          macAddrInfo.setIf(ifIndex);

          initVector.addElement(macAddrInfo);
        }
        else
        {
          if (DGDebugger.isDiagOn)
            DGDebugger.log(this, DGDebugger.WARNING, request.getIpAddress()+
                ": No MAC for interface"+ifIndex);
        }
      }

      request.setMacAddresses(initVector);
    }
  }

  /**
   * Runs in state 3: walks the whole ifPhysAddress table and stores every MAC that parses, keyed
   * by its interface index.
   */
  protected void extractAllMacs(BRSnmpRequest request)
  {
    synchronized (m_doingList)
    {
      m_doingList.find(request);

      //If they've been set, make sure it's not a reget
      Vector macList = request.getMacAddresses();
      int listSize;
      // A non-empty MAC list from state 2 means this work is already done, so the method returns
      // without touching it.
      if (macList == null)
        listSize = 0;
      else
        listSize = macList.size();
      if (listSize != 0)
        return;

      Vector deviceMacList = new Vector();

      NWRequest nwRequest = request.getSnmpEvent().getRequest();

      NWValueInfo valueInfo = new NWValueInfo();
      String tempStr = "";

      String val;
      DRMacAddress newMacAddr;
      DRMacAddressInfo newMAI;

      // Walk starts from the empty index and each returned row index becomes the start of the next
      // step, e.g. "" gives row "1", "1" gives row "2", until nextGoodValue returns false.
      while (nwRequest.nextGoodValue("ifPhysAddress", 0, tempStr, valueInfo))
      {
        tempStr = valueInfo.getIndex();
          val = valueInfo.getValue();

          // Empty physical addresses, common on interfaces with no hardware address, are skipped
          // without a warning.
          if (val!= null && val.length() > 0)
          {
            newMacAddr = new DRMacAddress();
            if (newMacAddr.setValue(valueInfo.getValue()))
            {
              newMAI = new DRMacAddressInfo();
              newMAI.setMacAddress(newMacAddr);
              newMAI.setIf(Integer.valueOf(tempStr));
              deviceMacList.addElement(newMAI);
            }
            else
            {
              if (DGDebugger.isDiagOn)
                DGDebugger.log(this, DGDebugger.WARNING, request.getIpAddress()+
                               " has an invalid MAC address of " + val);
            }
          }
      }

      // The empty list is still stored below, so the node is reported with no MACs rather than
      // failing.
      if (deviceMacList.size() == 0)
      {
        if (DGDebugger.isDiagOn)
          DGDebugger.log(this, DGDebugger.WARNING, request.getIpAddress()+
                                       ": No MACs found");
      }

      request.setMacAddresses(deviceMacList);
    }

  }


  /**
   * Builds the SNMP query for the request's current state and hands it to m_nw; the reply arrives
   * later in handleSnmpEvent.
   */
  protected void doRequest(BRRequest request)
  {
    DRNodeInfo nodeInfo = ((BRSnmpRequest)request).getNodeInfo();
    NWRequest nwRequest = null;

    switch (((BRSnmpRequest)request).getState())
    {
      case (0):

        String [] stringArray1 = {"sysObjectID", "sysDescr", "sysName"};
        int rowIndex = 0;

        // State 0 asks for the three system scalars at instance "0", read back by extractSysInfo.
        nwRequest = new NWRequest(null, nodeInfo);
        nwRequest.setMaxPduSize(300);

        String id;

        for (int i=0; i<stringArray1.length; i++)
        {
          id = stringArray1[i].toString();

          if (nwRequest.addAttribute(id, rowIndex, "0", null, 0))
          {
          }
        }

        break;

      case (1):

        String [] stringArray2 = {"ipAdEntIfIndex", "ipAdEntNetMask"};
        // Row index -1 is used for the attributes that extractIpInfo later walks row by row with
        // nextValue.
        rowIndex = -1;

        nwRequest = new NWRequest(null, nodeInfo);
        nwRequest.setMaxPduSize(300);

        String id2;

        for (int i=0; i<stringArray2.length; i++)
        {
          id2 = stringArray2[i].toString();

          if (nwRequest.addAttribute(id2, rowIndex, "0", null, 0))
          {
          }
        }

        if (nwRequest.addAttribute("ipForwarding", 0, "0", null, 0))
        {
        }

        // Set only after extractIpInfo found no rows on the first try and sent the request back to
        // this state.
        if ( ( (BRSnmpRequest) request).getTryingNoZeroIndex())
          nwRequest.setRemoveZeroTableIndex();
        break;

      case (2):

        String [] stringArray3 = {"ifType", "ifPhysAddress"};
        rowIndex = 0;

        nwRequest = new NWRequest(null, nodeInfo);
        nwRequest.setMaxPduSize(300);

        String id3;

        Vector deviceIpList3;
        int deviceIpListSize3;

        for (int i=0; i<stringArray3.length; i++)
        {
          id3 = stringArray3[i].toString();

          // One attribute per interface number of the IP entries kept by extractIpInfo; for
          // example interfaces 1 and 3 give ifType.1, ifType.3, ifPhysAddress.1, ifPhysAddress.3.
          deviceIpList3 = ((BRSnmpRequest)request).getIpAddresses();

          deviceIpListSize3 = deviceIpList3.size();

          for (int k=0; k<deviceIpListSize3; k++)
          {
            String tempIfStr = new Integer(((DRIpAddressInfo)deviceIpList3.elementAt(k)).getIf()).toString();

            if (nwRequest.addAttribute(id3, rowIndex, tempIfStr, null, 0))
            {
            }
          }
        }

        break;

      case (3):


        nwRequest = new NWRequest(null, nodeInfo);
        nwRequest.setMaxPduSize(300);

        Vector deviceMacList = ((BRSnmpRequest)request).getMacAddresses();

        int j;
        // If state 2 already found MACs, no attribute is added and extractAllMacs will return
        // early.
        if (deviceMacList == null)
          j = 0;
        else
          j = deviceMacList.size();

        if (j != 0)
          break;

        String [] stringArray4 = {"ifPhysAddress"};

        String id4;

        rowIndex = -1;

        for (int i=0; i<stringArray4.length; i++)
        {
          id4 = stringArray4[i];

          if (nwRequest.addAttribute(id4, rowIndex, "0", null, 0))
          {
          }
        }

        break;

      default:

        break;
    }

    // The request object is passed as callback data and comes back through event.getData in
    // handleSnmpEvent.
    m_nw.get(null, this, m_queue, nwRequest, request);
  }

  /**
   * Called by the network layer with each reply; decides from the request's state which extract
   * step runs and whether the request advances or finishes.
   */
  public void handleSnmpEvent(NWSnmpEvent event)
  {
    BRSnmpRequest request = (BRSnmpRequest)event.getData();

    request.setSnmpEvent(event);

    // An error on the first query means the agent did not answer at all, while an error in a later
    // state still means some data was gathered, hence the two different failure reasons.
    if (event.getRequest().getRequestIsInError())
    {
      if (request.getState() == 0)
        request.setFailed(BRSnmpRequest.FAIL_SNMP_TIMEOUT);
      else
        request.setFailed(BRSnmpRequest.FAIL_PARTIAL_SNMP);
      doneRequest(request);

      return;
    }

    switch (request.getState())
    {
      case (0):

        extractSysInfo(request);
        pendSnmpRequest(request);
        break;

      case (1):

        // true means extractIpInfo failed the request; false either advances to state 2 or, after
        // decState in the zero-index retry, returns to state 1.
        if (extractIpInfo(request))
        {
          doneRequest(request);
        }
        else
        {
          pendSnmpRequest(request);
        }
        break;

      case (2):

        extractMacInfo(request);
        pendSnmpRequest(request);
        break;

      case (3):

        extractAllMacs(request);
        doneRequest(request);
        break;

    }
  }

  /**
   * Fills sysObjectID, sysDescr and sysName into the node's management info; each attribute is
   * read separately so one bad value does not stop the others.
   */
  protected void extractSysInfo(BRSnmpRequest request)
  {
    DRNodeInfo curDevice;
    synchronized (m_doingList)
    {
      m_doingList.find(request);
      curDevice = ((BRSnmpRequest)m_doingList.getElement()).getNodeInfo();

      NWSnmpEvent event = request.getSnmpEvent();

      NWValueInfo info = new NWValueInfo();

      // Any exception while reading or casting a value, such as a missing or wrongly typed raw
      // value, stores an empty string for that field.
      try
      {
        event.getRequest().getValue("sysObjectID", 0, "0", info);
        NWObjectID oid = (NWObjectID)info.getRawValue();
        curDevice.getMgmtInfo().setSysOid(oid.toString());
      }
      catch (Exception e)
      {
        curDevice.getMgmtInfo().setSysOid("");
      }

      try
      {
        event.getRequest().getValue("sysDescr", 0, "0", info);
        curDevice.getMgmtInfo().setSysDesc(info.getValue());
      }
      catch (Exception e)
      {
        curDevice.getMgmtInfo().setSysDesc("");
      }

      try
      {
        event.getRequest().getValue("sysName", 0, "0", info);


        String temp = info.getValue().trim();

        String name = "";

        //replace characters outside the printable ASCII range
        for (int i = 0; i < temp.length(); i++)
        {
          char c = temp.charAt(i);
          if (c >= 0x20 && c < 0x7f)
            name += c;
          else
            name += '?';

        }

        curDevice.getMgmtInfo().setSysName(name);
      }
      catch (Exception e)
      {
        curDevice.getMgmtInfo().setSysName("");
      }
    }
  }

  /**
   * Wraps one probe address and its SNMP settings in a new node with a single IP entry and queues
   * it at state 0.
   */
  public void addRequest(DRIpAddress ip, int retries, int timeout, String readCommunity)
  {
    DRNodeInfo newNode = new DRNodeInfo();
    Vector v = new Vector();
    DRIpAddressInfo ipAddrInfo = new DRIpAddressInfo();
    DRMgmtInfo mgmtInfo = new DRMgmtInfo();

    ipAddrInfo.setIpAddress(ip);
    v.addElement(ipAddrInfo);
    newNode.setMgmtInfo(mgmtInfo);
    newNode.setIpAddresses(v);
    mgmtInfo.setSnmpRetries(retries);
    mgmtInfo.setSnmpTimeout(timeout);
    mgmtInfo.setSnmpRead(readCommunity);

    pendRequest(new BRSnmpRequest(newNode));
  }

  /**
   * Advances the request one state and moves it from the in-progress list back onto the pending
   * queue so doRequest runs again.
   */
  protected void pendSnmpRequest(BRSnmpRequest request)
  {
    // Incremented before the request is re-queued so the next doRequest sees the new state.
    request.incState();

    synchronized (m_doingList)
    {
      m_doingList.find(request);
      m_doingList.removeElement();
    }

    pendRequest(request);
  }

  /**
   * Reads the IP address table from state 1, sets the routing capability, and replaces the
   * request's IP list with the agent's addresses, probe address first; returns true only when the
   * table filter fails the request.
   */
  protected boolean extractIpInfo(BRSnmpRequest request)
  {
    DRNodeInfo curDevice;
    boolean failure = false;
    synchronized (m_doingList)
    {
      m_doingList.find(request);
      curDevice = ((BRSnmpRequest)m_doingList.getElement()).getNodeInfo();

      NWRequest nwRequest = request.getSnmpEvent().getRequest();

      // No rows on the first try means the agent rejected the zero index; decState here and
      // incState in pendSnmpRequest leave the state at 1, so the same table is asked for again
      // without it.
      if (!request.getTryingNoZeroIndex()) //determine if ZeroIndex is Supported
        if (!nwRequest.nextValue("ipAdEntIfIndex", 0, "", new NWValueInfo()))
        {
          request.setTryingNoZeroIndex(true);
          request.decState();
          return false;
        }

      NWValueInfo valueInfo = new NWValueInfo();
      String tempStr = "";

      FifoList foundList = new FifoList();
      FifoList ifList = new FifoList();
      FifoList maskList = new FifoList();

      boolean ipForwarding = false; //default to off

      NWValueInfo ipForwardingInfo = new NWValueInfo();

      // Routing is set only when ipForwarding is read and equals 1; a missing or other value
      // leaves capabilities unchanged.
      if (nwRequest.getValue("ipForwarding", 0, "0", ipForwardingInfo))
      {
        if (ipForwardingInfo.getRawValue() != null)
        {
          NWInteger forwardingVal = (NWInteger)ipForwardingInfo.getRawValue();
          if (forwardingVal.getInt() != IP_FORWARDING)
            ipForwarding = false;
          else
            ipForwarding = true;

        }
      }

      if (ipForwarding)
      {
        curDevice.setCapabilities(curDevice.getCapabilities() | DRNodeInfo.ROUTING);
      }

      String requestIpString = request.getIpAddress().toString();


      //throw away entries with ifIndex 0 unless they belong to the probed address
      String tempIfIndexString;
      String tempIfValue;
      // Each row index is the address itself and the value is its interface number; the netmask is
      // read at that same index.
      while (nwRequest.nextValue("ipAdEntIfIndex", 0, tempStr, valueInfo))
      {
        tempStr = valueInfo.getIndex();
        tempIfIndexString = tempStr;
        tempIfValue = valueInfo.getValue();
        // Rows on interface 0 are kept only when their index is exactly the probed address string.
        if (!tempIfValue.equals("0") || requestIpString.equals(tempIfIndexString))
        {
          foundList.push(tempStr);
          ifList.push(tempIfValue);

          // An empty string is pushed when no mask is read so maskList stays aligned with
          // foundList and ifList.
          if (nwRequest.getValue("ipAdEntNetMask", 0, tempStr, valueInfo))
            tempIfValue = valueInfo.getValue();
          else
            tempIfValue = "";
          maskList.push(tempIfValue);
        }
      }

      Vector initVector = new Vector();
      DRIpAddressInfo ipAddrInfo;
      DRIpAddress ipAddr;
      DRIpAddress maskIp;
      String ipStr;
      Integer ifIndex;
      String maskStr;
      DRDotDecString ipString;
      long[] ipLongArray;
      boolean parsed;

      boolean foundProbe = false;

      int countTotal = foundList.getElementCount();
      for (int i=0; i<countTotal; i++)
      {
        ipAddrInfo = new DRIpAddressInfo();
        ipAddr = new DRIpAddress();
        maskIp = new DRIpAddress();
        // foundList, ifList and maskList are popped together, so every branch below must pop all
        // three once.
        ipStr = (String)foundList.pop();

        //A five-part index is turned into an address by dropping its first part
        parsed = false;
        if (!(parsed = ipAddr.setValue(ipStr)))
        {
          ipString = new DRDotDecString();

          if (ipString.setValue(ipStr))
          {
            ipLongArray = ipString.getLongArray();

            // An index of five parts drops its first part, e.g. "1.10.0.0.5" becomes 10.0.0.5.
            if (ipLongArray.length==5)
            {
              long[] tempLongArr = new long[4];
              for (int k=1; k<ipLongArray.length; k++)
              {
                tempLongArr[k-1] = ipLongArray[k];
              }
              parsed = ipAddr.setValue(tempLongArr);
            }
          }
        }

        // Unparseable, loopback, all-zero and all-ones addresses are discarded along with their
        // mask and interface entries.
        if (!parsed || ipAddr.equals(LOOPBACK_ADDR) || ipAddr.equals(ZERO_ADDR) ||
                       ipAddr.equals(MINUS_ONE_ADDR))
        {
          maskList.pop();
          ifList.pop();

          if (DGDebugger.isDiagOn)
            DGDebugger.log(this, DGDebugger.WARNING,
                           "Invalid IP found in device response - "+ipStr);
        }
        else
        {
          ipAddrInfo.setIpAddress(ipAddr);
          ipStr = ipAddr.toString();

          boolean maskFound = false;

          // A mask that does not parse leaves the entry without a netmask, and such an entry is
          // kept only if it is the probe address.
          if (maskIp.setValue((String)maskList.pop()))
          {
            ipAddrInfo.setDeviceNetMask(maskIp);
            maskFound = true;
          }

          ifIndex = Integer.valueOf((String)ifList.pop());
          ipAddrInfo.setIf(ifIndex);

          // Compared after normalising through DRIpAddress, so a five-part index can still match
          // the probe; the probe entry is kept at position 0.
          if (requestIpString.equals(ipStr))
          {
            initVector.insertElementAt(ipAddrInfo, 0);
            foundProbe = true;
          }
          else if (maskFound)
          {
            initVector.addElement(ipAddrInfo);
          }
        }
      }

      // When the agent's table lacks the probed address, the filter setting decides between
      // failing the request and adding the probe address with no interface or mask.
      if (!foundProbe) //don't get the requested address -- bad
      {
        //if the ip table filter is enabled then discard devices not found in the
        //ip address table of the agent.  Else add the probed ip to the list.
        if (m_bIpTableFilter)
        {
          request.setFailed(BRSnmpRequest.FAIL_IP_TABLE_FILTER);
          failure = true;
        }
        else
        {
          DRIpAddressInfo probeIpAddrInfo = new DRIpAddressInfo();
          probeIpAddrInfo.setIpAddress(request.getIpAddress());
          initVector.insertElementAt(probeIpAddrInfo, 0);
        }
      }

      // Stored even on failure, so a failed request still carries what was parsed.
      request.setIpAddresses(initVector);
    }
    return failure;
  }
}
