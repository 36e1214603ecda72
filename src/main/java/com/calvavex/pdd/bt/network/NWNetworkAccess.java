/*
 * Gives every instance one shared network layer: the first instance constructed fills the static
 * state and every later instance uses the same objects. That state is the MIB list with the
 * default MIB, an SNMP session on a UDP transport, a command queue, and the UDP and ping helpers.
 * Each SNMP get or set runs as an SnmpJob on its own daemon thread. The job sorts the request's
 * values into exact gets and walks, packs them into PDUs and writes the answers back into the
 * NWRequest. It then posts an NWSnmpEvent unless cancelled; s_jobs lets cancelRequest reach the
 * running job.
 */
package com.calvavex.pdd.bt.network;

import Snmp.SnmpVar;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.debugger.DGDebugger;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The network access component. SNMP requests (NWRequest) are run over SNMPv1
 * on worker threads; ping, MAC and TCP queries go to the local PingServer and
 * NetUtil programs through NWPingClient and NWUdpHelper. The state is shared
 * by every instance; getComponent() returns the first one.
 */
public class NWNetworkAccess implements NWNetworkAccessInterface, NWGenQueryEventInterface {
	/** Name of the MIB tree used when none is given. */
	public static final String DEFAULT_MIB = "default";
	/** Resource folder of the MIB files. */
	private static final String MIB_RESOURCE_DIR = "/com/calvavex/pdd/bt/network/";
	private static final String SETTINGS_BUNDLE = "com.calvavex.pdd.bt.network.NetworkAccess";
	/** Estimated bytes of a PDU without its variable bindings. */
	private static final int PDU_OVERHEAD = 30;
	/** Estimated bytes of a variable binding besides its OID. */
	private static final int VARBIND_OVERHEAD = 12;
	/** Variable bindings per PDU when no PDU size is set. */
	private static final int MAX_VARBINDS = 40;

	/**
	 * Set once, by init, to the first instance constructed; getComponent returns it whichever
	 * instance is asked.
	 */
	private static NWNetworkAccess s_instance;
	private static NWMibList s_mibList;
	private static Snmp s_snmp;
	/**
	 * UDP port used for every SNMP target, from the setting "snmp_port" (default 161).
	 */
	private static int s_snmpPort;
	private static CMCommandQueue s_queue;
	private static NWUdpHelper s_udpHelper;
	private static NWPingClient s_pingClient;
	private static NWLocalInfo s_localInfo;
	/** Outstanding requests: NWRequest to its SnmpJob. */
	private static Hashtable s_jobs = new Hashtable();

	public NWNetworkAccess() {
		init(this);
	}

	/**
	 * Synchronized, and returns at once when s_instance is already set, so only the first
	 * constructor call builds the shared objects.
	 */
	private static synchronized void init(NWNetworkAccess first) {
		if (s_instance != null)
			return;
		s_instance = first;
		// The MIB list is built before the SNMP transport, so MIBs can be loaded even when the
		// transport cannot be opened.
		getMibListInit();
		try {
			s_snmpPort = Integer.parseInt(getDefaultString("snmp_port", "161"));
			s_snmp = new Snmp(new DefaultUdpTransportMapping());
			// The transport must be listening for the synchronous sends in SnmpJob.send to receive
			// responses.
			s_snmp.listen();
		} catch (IOException e) {
			if (DGDebugger.isDiagOn)
				DGDebugger.log(first, DGDebugger.FATAL, "SNMP transport failed: " + e);
		}
		s_queue = new CMCommandQueue("NWNetworkAccess");
		// The helper is given this first instance, which implements NWGenQueryEventInterface.
		s_udpHelper = new NWUdpHelper(s_queue, first);
		s_pingClient = new NWPingClient(s_queue);
	}

	private static synchronized NWMibList getMibListInit() {
		// Created once; the default MIB is loaded in the same synchronized call, so no caller sees
		// the list before that load was attempted.
		if (s_mibList == null) {
			s_mibList = new NWMibList();
			loadMibResource(DEFAULT_MIB);
		}
		return s_mibList;
	}

	/**
	 * A setting of the network access: the system property
	 * "com.calvavex.pdd.bt.network.KEY", else the NetworkAccess bundle, else the default.
	 */
	public static String getDefaultString(String key, String dflt) {
		// For key "snmp_port" the property read is "com.calvavex.pdd.bt.network.snmp_port"; a
		// missing bundle or key both raise MissingResourceException and give dflt.
		String value = System.getProperty("com.calvavex.pdd.bt.network." + key);
		if (value != null)
			return value;
		try {
			return ResourceBundle.getBundle(SETTINGS_BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return dflt;
		}
	}

	/** The loaded MIB tree of that name, loading the default MIB first if needed. */
	static NWMibTree getSharedMibTree(String name) {
		return getMibListInit().getMibTree(name == null ? DEFAULT_MIB : name);
	}

	// ******************* CFComponent

	public CFComponent getComponent() {
		return s_instance;
	}

	public void zeroRef() {
	}

	/**
	 * Closes the objects shared by every instance; a failure to close the SNMP session is ignored.
	 */
	public void shutdown() {
		if (s_udpHelper != null)
			s_udpHelper.shutdownServer();
		if (s_pingClient != null)
			s_pingClient.shutdownServer();
		if (s_snmp != null) {
			try {
				s_snmp.close();
			} catch (IOException e) {
				// Already closed.
			}
		}
	}

	// ******************* MIBs

	public NWMibList getMibList() {
		return getMibListInit();
	}

	public NWMibTree getMibTree(String name) {
		// A null name gives the default tree; a name not loaded yet is loaded from the resources
		// and looked up a second time.
		NWMibTree tree = getSharedMibTree(name);
		if (tree == null && name != null && loadMib(name))
			tree = getSharedMibTree(name);
		return tree;
	}

	/**
	 * Loads the MIB of that name from the MIB resources: the stored tree
	 * (name.pcm) or else the MIB text (name.mib), compiled.
	 */
	public boolean loadMib(String name) {
		getMibListInit();
		return loadMibResource(name);
	}

	/**
	 * Synchronized so two threads cannot load the same name at once; a name already loaded returns
	 * true without reading anything.
	 */
	private static synchronized boolean loadMibResource(String name) {
		if (s_mibList.getMibTree(name) != null)
			return true;
		// The stored tree is tried before the MIB text, so a .pcm resource wins when both exist.
		InputStream in = NWNetworkAccess.class.getResourceAsStream(MIB_RESOURCE_DIR + name + "." + NWMibTree.FILE_EXT);
		if (in != null)
			return s_mibList.loadMib(in, name);
		in = NWNetworkAccess.class.getResourceAsStream(MIB_RESOURCE_DIR + name + ".mib");
		if (in == null)
			return false;
		File tmp = null;
		OutputStream out = null;
		try {
			// compileMib takes a file path, so the resource is first copied to a temporary file.
			tmp = File.createTempFile("mib", ".mib");
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			// Closed before compiling so the whole text is on disk; the second close in finally
			// does no harm.
			out.close();
			in.close();
			// The compiled tree carries the name given inside the MIB text, so it is renamed to
			// the resource name for later lookups by that name.
			String treeName = s_mibList.compileMib(tmp.getPath());
			return treeName != null && s_mibList.getMibTree(treeName) != null
					&& s_mibList.renameMib(treeName, name);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// Nothing more to do.
				}
			}
			try {
				in.close();
			} catch (IOException e) {
				// Nothing more to do.
			}
			// The temporary file is removed on every path once it exists.
			if (tmp != null)
				tmp.delete();
		}
	}

	/**
	 * Loads a MIB file: a stored tree (.pcm) or a MIB text, which is compiled.
	 */
	public boolean loadMib(String dir, String fileName) {
		String path = (dir == null) ? fileName : dir + File.separator + fileName;
		String name = fileName;
		// The MIB name is the text before the first dot: "RFC1213-MIB.my" gives "RFC1213-MIB",
		// "a.b.pcm" gives "a".
		int dot = name.indexOf('.');
		if (dot != -1)
			name = name.substring(0, dot);
		if (fileName.endsWith("." + NWMibTree.FILE_EXT))
			return getMibListInit().loadMib(path, name);
		// A compiled text is not renamed, so this is true only when the MIB text itself names its
		// tree after the file.
		return getMibListInit().compileMib(path) != null && getMibListInit().getMibTree(name) != null;
	}

	// ******************* local machine

	public void handleGenQueryEvent(NWGenQueryEvent ev) {
		// Only answered NWLocalInfo queries replace the stored info; timeouts and other query
		// types are ignored.
		if (!ev.getIsTimeout() && ev.getQueryInfo() instanceof NWLocalInfo)
			s_localInfo = (NWLocalInfo) ev.getQueryInfo();
	}

	public NWLocalInfo getLocalInfo() {
		return s_localInfo;
	}

	/** The name servers of /etc/resolv.conf. */
	public Vector getDefaultDnsServers() {
		Vector servers = new Vector();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(getDefaultString("resolv_conf", "/etc/resolv.conf")));
			for (String line; (line = br.readLine()) != null;) {
				StringTokenizer st = new StringTokenizer(line);
				if (st.countTokens() >= 2 && st.nextToken().equals("nameserver")) {
					DRIpAddress ip = new DRIpAddress();
					if (ip.setValue(st.nextToken()))
						servers.addElement(ip);
				}
			}
			// On a read error the servers found before it are still returned.
			br.close();
		} catch (IOException e) {
			// No servers known.
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// Nothing more to do.
				}
			}
		}
		return servers;
	}

	// ******************* ping, MAC, DNS, TCP

	public boolean pingNode(NWPingEventInterface target, CMCommandQueue queue, DRIpAddress ip, int retries,
			int timeout) {
		return s_pingClient.pingNode(new NWPingEvent(target, queue, ip), ip, retries, timeout);
	}

	public boolean pingNode(NWPingEventInterface target, CMCommandQueue queue, DRIpAddress ip, int retries,
			int timeout, int userID) {
		NWPingEvent event = new NWPingEvent(target, queue, ip);
		event.setUserID(userID);
		return s_pingClient.pingNode(event, ip, retries, timeout);
	}

	public boolean getIpToMac(NWGenQueryEventInterface target, CMCommandQueue queue, DRIpAddress ip, int timeout,
			Object data) {
		// The query info starts null; the caller's data rides on the event so it comes back with
		// the answer.
		NWGenQueryEvent event = new NWGenQueryEvent(target, queue, null);
		event.setData(data);
		return s_udpHelper.getMacAddress(event, ip, timeout);
	}

	public boolean getHostName(NWGenQueryEventInterface target, CMCommandQueue queue, DRIpAddress ip,
			DRIpAddress dnsServer, int retries, int retryInterval, Object data) {
		NWGenQueryEvent event = new NWGenQueryEvent(target, queue, null);
		event.setData(data);
		return s_udpHelper.getHostName(event, ip, dnsServer, retries, retryInterval);
	}

	public boolean attemptTcpConnection(NWGenQueryEventInterface target, CMCommandQueue queue, DRIpAddress ip,
			int port, int timeout, Object data) {
		NWGenQueryEvent event = new NWGenQueryEvent(target, queue, null);
		event.setData(data);
		return s_udpHelper.attemptTcpConnection(event, ip, port, timeout);
	}

	// ******************* SNMP

	public void get(Object context, NWSnmpEventInterface target, CMCommandQueue queue, NWRequest req, Object data) {
		// context is not used; every call starts its own thread, even for the same NWRequest.
		startJob(new SnmpJob(target, queue, req, data, false));
	}

	public void set(Object context, NWSnmpEventInterface target, CMCommandQueue queue, NWRequest req, Object data) {
		startJob(new SnmpJob(target, queue, req, data, true));
	}

	public void cancelRequest(NWRequest req) {
		// The job may still be sending, and may still write results into the request, but run()
		// posts no event for it.
		SnmpJob job = (SnmpJob) s_jobs.remove(req);
		if (job != null)
			job.m_bCancelled = true;
	}

	private static void startJob(SnmpJob job) {
		// Registered before the thread starts, so a cancelRequest right after get or set finds the
		// job.
		s_jobs.put(job.m_req, job);
		Thread t = new Thread(job, "NWSnmpJob");
		// Daemon, so outstanding requests do not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	/** Maps an SNMP error status to the NWValue result codes. */
	static int toResult(int errorStatus) {
		// Any status not listed here, such as genErr, becomes NWR_ERR_GENERAL.
		switch (errorStatus) {
		case PDU.noError:
			return NWValue.NWR_OK;
		case PDU.tooBig:
			return NWValue.NWR_ERR_TOOBIG;
		case PDU.noSuchName:
			return NWValue.NWR_ERR_NO_SUCH_NAME;
		case PDU.badValue:
			return NWValue.NWR_ERR_BAD_VALUE;
		case PDU.readOnly:
			return NWValue.NWR_ERR_READ_ONLY;
		default:
			return NWValue.NWR_ERR_GENERAL;
		}
	}

	/**
	 * SNMP4J OIDs take int arcs, so each long arc is narrowed with a cast; toLongs reads them back
	 * unsigned.
	 */
	private static OID toOID(long[] arcs) {
		int[] v = new int[arcs.length];
		for (int i = 0; i < arcs.length; i++)
			v[i] = (int) arcs[i];
		return new OID(v);
	}

	private static long[] toLongs(OID oid) {
		long[] arcs = new long[oid.size()];
		for (int i = 0; i < arcs.length; i++)
			arcs[i] = oid.getUnsigned(i);
		return arcs;
	}

	/** One variable binding to send, and where its answer goes. */
	private static class Item {
		NWRequest.Attribute m_attr;
		NWValue m_value; // the value asked for (for a walk: its start)
		long[] m_column; // OID of the attribute
		/**
		 * Starts as column plus index; for a walk it moves to each OID received so the next
		 * GETNEXT continues from there.
		 */
		long[] m_oid; // OID to send
		/**
		 * Rows stored by a walk, compared with the attribute's scope to stop it.
		 */
		int m_steps; // rows found by a walk
		boolean m_bDone;
	}

	/** Runs one NWRequest against its device and sends the NWSnmpEvent. */
	private static class SnmpJob implements Runnable {
		NWSnmpEventInterface m_target;
		CMCommandQueue m_queue;
		NWRequest m_req;
		Object m_data;
		boolean m_bSet;
		/**
		 * Volatile because cancelRequest sets it from another thread while the job thread reads it
		 * between PDUs.
		 */
		volatile boolean m_bCancelled;
		CommunityTarget m_snmpTarget;
		boolean m_bTimeout;
		boolean m_bError;

		SnmpJob(NWSnmpEventInterface target, CMCommandQueue queue, NWRequest req, Object data, boolean isSet) {
			m_target = target;
			m_queue = queue;
			m_req = req;
			m_data = data;
			m_bSet = isSet;
		}

		public void run() {
			try {
				execute();
			} catch (RuntimeException e) {
				// An unexpected failure still ends in an event, with the request flagged in error.
				m_bError = true;
				m_req.setRequestIsInError(true);
				if (DGDebugger.isDiagOn)
					DGDebugger.log(this, DGDebugger.FATAL, "SNMP request failed: " + e);
			}
			// A later job for the same NWRequest may have replaced this entry; only this job's own
			// entry is removed.
			if (s_jobs.get(m_req) == this)
				s_jobs.remove(m_req);
			if (!m_bCancelled)
				new NWSnmpEvent(m_target, m_queue, m_req, m_data).execute();
		}

		private void execute() {
			m_req.setRequestIsInError(false);
			Vector gets = new Vector();
			Vector walks = new Vector();
			Vector attrs = m_req.getAttributes();
			boolean bUnresolved = false;
			for (int i = 0; i < attrs.size(); i++) {
				NWRequest.Attribute a = (NWRequest.Attribute) attrs.elementAt(i);
				// A set only sends exact instances; scoped attributes are skipped.
				if (m_bSet && a.m_scope != 0)
					continue;
				long[] column = (a.m_node == null || a.m_node.getOID() == null) ? null : a.m_node.getOID().getLongArray();
				for (int j = 0; j < a.m_values.size(); j++) {
					NWValue v = (NWValue) a.m_values.elementAt(j);
					// NWR_DONE values are held back, and a set skips values with no value object.
					if (v.getResult() == NWValue.NWR_DONE || (m_bSet && v.getValueObj() == null))
						continue;
					if (column == null) {
						// A name with no OID in the MIB: answered as an agent answers an unknown object.
						v.setResult(NWValue.NWR_ERR_NO_SUCH_NAME);
						bUnresolved = true;
						continue;
					}
					Item item = new Item();
					item.m_attr = a;
					item.m_value = v;
					item.m_column = column;
					NWObjectID oid = new NWObjectID(column);
					// With removeZeroTableIndex a walk from index "0" sends the bare column OID,
					// so its first GETNEXT starts before the first row.
					boolean bare = a.m_scope != 0 && m_req.getRemoveZeroTableIndex() && "0".equals(v.getIndex());
					if (!bare)
						oid.append(v.getIndexObj());
					item.m_oid = oid.getLongArray();
					if (a.m_scope == 0)
						gets.addElement(item);
					else
						walks.addElement(item);
				}
			}
			// Nothing to send: no network traffic, and the request is in error only when some name
			// had no OID.
			if (gets.isEmpty() && walks.isEmpty()) {
				m_req.setRequestIsInError(bUnresolved);
				return;
			}
			m_snmpTarget = createTarget();
			// No address for the device is handled as a timeout, so finish marks every unanswered
			// item NWR_ERR_TIMEOUT.
			if (m_snmpTarget == null) {
				m_bTimeout = true;
			} else {
				try {
					// Exact gets or sets go out once; walks then repeat GETNEXT rounds, one
					// binding per unfinished walk, until all end, a timeout or a cancel.
					sendAll(gets, m_bSet ? PDU.SET : PDU.GET);
					while (!m_bTimeout && !m_bCancelled && !walks.isEmpty()) {
						sendAll(walks, PDU.GETNEXT);
						for (int i = walks.size() - 1; i >= 0; i--)
							if (((Item) walks.elementAt(i)).m_bDone)
								walks.removeElementAt(i);
					}
				} catch (RuntimeException e) {
					// No answer obtained for the remaining items.
					m_bError = true;
					m_bTimeout = true;
					if (DGDebugger.isDiagOn)
						DGDebugger.log(this, DGDebugger.FATAL, "SNMP request failed: " + e);
				}
			}
			finish(gets, walks, attrs);
		}

		/** Marks the attributes with their results. */
		private void finish(Vector gets, Vector walks, Vector attrs) {
			if (m_bTimeout) {
				m_req.setRequestIsInError(true);
				for (int i = 0; i < gets.size(); i++)
					setTimeout((Item) gets.elementAt(i));
				for (int i = 0; i < walks.size(); i++)
					setTimeout((Item) walks.elementAt(i));
			}
			if (m_bError)
				m_req.setRequestIsInError(true);
			// The result of an attribute is the first value result above 0, else NWR_OK;
			// attributes added by walk answers are in the same Vector and get one too.
			for (int i = 0; i < attrs.size(); i++) {
				NWRequest.Attribute a = (NWRequest.Attribute) attrs.elementAt(i);
				if (a.m_node == null)
					continue;
				int result = NWValue.NWR_OK;
				for (int j = 0; j < a.m_values.size(); j++) {
					int r = ((NWValue) a.m_values.elementAt(j)).getResult();
					if (r > 0) {
						result = r;
						break;
					}
				}
				a.m_result = result;
			}
		}

		private void setTimeout(Item item) {
			if (!item.m_bDone)
				item.m_value.setResult(NWValue.NWR_ERR_TIMEOUT);
		}

		private CommunityTarget createTarget() {
			DRNodeInfo node = m_req.getNodeInfo();
			// Only the first IP address of the device is used.
			DRIpAddress ip = (node == null) ? null : node.getIpAddressAt(0);
			if (ip == null)
				return null;
			DRMgmtInfo mgmt = node.getMgmtInfo();
			// A set uses the write community and a get the read one; "public" when none is known.
			String community = (mgmt == null) ? null : (m_bSet ? mgmt.getSnmpWrite() : mgmt.getSnmpRead());
			try {
				CommunityTarget target = new CommunityTarget(
						new UdpAddress(InetAddress.getByName(ip.toString()), s_snmpPort),
						new OctetString(community == null ? "public" : community));
				target.setVersion(SnmpConstants.version1);
				// One retry when no management info; a negative retry count becomes 0, and a
				// timeout of 0 or less becomes 2000 ms.
				target.setRetries(mgmt == null ? 1 : Math.max(0, mgmt.getSnmpRetries()));
				target.setTimeout(mgmt == null || mgmt.getSnmpTimeout() <= 0 ? 2000 : mgmt.getSnmpTimeout());
				return target;
			} catch (IOException e) {
				return null;
			}
		}

		/** Sends the items in PDUs no larger than the request allows. */
		private void sendAll(Vector items, int type) {
			int max = m_req.getMaxPduSize();
			Vector batch = new Vector();
			int size = PDU_OVERHEAD;
			for (int i = 0; i < items.size() && !m_bTimeout && !m_bCancelled; i++) {
				Item item = (Item) items.elementAt(i);
				int itemSize = item.m_oid.length + VARBIND_OVERHEAD;
				// With max 100 and 10-arc OIDs each item counts 22: 30+3*22=96 fits, a fourth
				// would reach 118, so three are sent. Without a max, 40 bindings go per PDU. A
				// lone item is sent even above max.
				if (!batch.isEmpty() && ((max > 0 && size + itemSize > max) || (max <= 0 && batch.size() >= MAX_VARBINDS))) {
					send(batch, type);
					batch = new Vector();
					size = PDU_OVERHEAD;
				}
				batch.addElement(item);
				size += itemSize;
			}
			if (!batch.isEmpty() && !m_bTimeout && !m_bCancelled)
				send(batch, type);
		}

		/**
		 * Sends one PDU. SNMPv1 answers an error for the whole PDU: the failing
		 * binding is given its result and the rest is sent again.
		 */
		private void send(Vector batch, int type) {
			while (!batch.isEmpty() && !m_bCancelled) {
				PDU pdu = new PDUv1();
				pdu.setType(type);
				for (int i = 0; i < batch.size(); i++) {
					Item item = (Item) batch.elementAt(i);
					VariableBinding vb = new VariableBinding(toOID(item.m_oid));
					if (type == PDU.SET)
						vb.setVariable(((SnmpVar) item.m_value.getValueObj().getRawValue()).getVariable());
					pdu.add(vb);
				}
				ResponseEvent ev;
				try {
					ev = s_snmp.send(pdu, m_snmpTarget);
				} catch (IOException e) {
					ev = null;
				}
				// No response within the target's retries and timeout, or a send error: the job is
				// timed out, and every loop stops on m_bTimeout.
				PDU resp = (ev == null) ? null : ev.getResponse();
				if (resp == null) {
					m_bTimeout = true;
					return;
				}
				int status = resp.getErrorStatus();
				if (status == PDU.noError) {
					// Only bindings matched by a response binding are answered.
					for (int i = 0; i < batch.size() && i < resp.size(); i++)
						answer((Item) batch.elementAt(i), resp.get(i), type);
					return;
				}
				// The agent's error index counts from 1; an index outside the batch blames its
				// first binding.
				int index = resp.getErrorIndex() - 1;
				// tooBig with more than one binding splits the batch in halves and sends each; a
				// single binding that is too big fails alone below.
				if (status == PDU.tooBig && batch.size() > 1) {
					int half = batch.size() / 2;
					Vector second = new Vector(batch.subList(half, batch.size()));
					batch.setSize(half);
					send(batch, type);
					send(second, type);
					return;
				}
				if (index < 0 || index >= batch.size())
					index = 0;
				Item failed = (Item) batch.elementAt(index);
				// Only the blamed binding leaves the batch; the loop sends the rest again, so a
				// batch of 5 with error index 3 resends 4.
				batch.removeElementAt(index);
				// noSuchName to a GETNEXT means the agent has nothing after that OID, which ends
				// the walk, not an error.
				if (type == PDU.GETNEXT && status == PDU.noSuchName) {
					endWalk(failed);
				} else {
					failed.m_value.setResult(toResult(status));
					failed.m_bDone = true;
					// noSuchName alone leaves the request out of error; every other status flags
					// it.
					if (status != PDU.noSuchName)
						m_bError = true;
				}
			}
		}

		/** Stores the answer of one binding. */
		private void answer(Item item, VariableBinding vb, int type) {
			// A set answer is taken as success without reading the returned value.
			if (type == PDU.SET) {
				item.m_value.setResult(NWValue.NWR_OK);
				item.m_bDone = true;
				return;
			}
			if (type == PDU.GET) {
				if (vb.getVariable().isException())
					item.m_value.setResult(NWValue.NWR_ERR_NO_SUCH_NAME);
				else
					store(item.m_value, vb);
				item.m_bDone = true;
				return;
			}
			// Walk answer: accepted only when it lies under the column, is longer than it and is
			// past the last OID sent; otherwise the walk ends, so an agent that does not advance
			// cannot loop it.
			long[] oid = toLongs(vb.getOid());
			NWObjectID col = new NWObjectID(item.m_column);
			NWObjectID got = new NWObjectID(oid);
			boolean bInColumn = oid.length > item.m_column.length && got.startsWith(col);
			if (!bInColumn || vb.getVariable().isException()
					|| got.compareTo(new NWObjectID(item.m_oid)) <= 0) {
				endWalk(item);
				return;
			}
			// The index is the received OID past the column: column 1.3.6.1.2.1.2.2.1.2 and answer
			// 1.3.6.1.2.1.2.2.1.2.3 give index 3.
			long[] index = new long[oid.length - item.m_column.length];
			System.arraycopy(oid, item.m_column.length, index, 0, index.length);
			NWMibNode node = item.m_attr.m_node;
			// A walked node without a leaf type, such as a table entry, is replaced by the typed
			// node findNearestNode gives for the OID, with the index taken past that node's OID.
			if (node.getLeafType() == null && m_req.getMibTree() != null) {
				NWMibNode leaf = m_req.getMibTree().findNearestNode(oid);
				if (leaf != null && leaf.getLeafType() != null) {
					node = leaf;
					long[] leafOid = leaf.getOID().getLongArray();
					index = new long[oid.length - leafOid.length];
					System.arraycopy(oid, leafOid.length, index, 0, index.length);
				}
			}
			// Rows go into the scope-0 attribute of the node, so walk results read like exact
			// instances; the walk's own value only records NWR_OK.
			NWRequest.Attribute result = m_req.getOrAddAttribute(node.toString(), 0);
			store(m_req.getOrAddValue(result, new NWObjectID(index)), vb);
			item.m_oid = oid;
			item.m_steps++;
			item.m_value.setResult(NWValue.NWR_OK);
			// Scope N stops after N rows; scope -1 runs until endWalk.
			if (item.m_attr.m_scope > 0 && item.m_steps >= item.m_attr.m_scope)
				item.m_bDone = true;
		}

		private void endWalk(Item item) {
			// A walk ending before any row marks its start value NWR_NO_VALUE.
			if (item.m_steps == 0)
				item.m_value.setResult(NWValue.NWR_NO_VALUE);
			item.m_bDone = true;
		}

		/** Stores a received value into an NWValue, typed by its MIB node where possible. */
		private void store(NWValue value, VariableBinding vb) {
			// Typed by the value's MIB node when it has a leaf type, else by the raw SNMP type
			// alone, else stored as text.
			SnmpVar raw = SnmpVar.fromVariable(vb.getVariable());
			NWMibNode node = value.getMibNode();
			NWMibVar var = null;
			if (raw != null) {
				if (node != null && node.getLeafType() != null)
					var = NWMibVar.createFromRaw(node, raw);
				if (var == null)
					var = NWMibVar.createFromRaw(null, raw);
			}
			if (var != null) {
				value.setValueObj(var);
			} else {
				value.setValue(vb.getVariable().toString());
			}
		}
	}
}
