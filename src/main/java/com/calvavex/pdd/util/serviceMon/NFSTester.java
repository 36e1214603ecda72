package com.calvavex.pdd.util.serviceMon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ProtocolException;

public class NFSTester extends TcpTester implements ServiceMonConstantsIfc {
	public NFSTester(String host, TesterCallback listener) {
		this(host, TcpPortNumbers.NFS, listener);
	}
	
	public NFSTester(String host, int port, TesterCallback listener) {
		super(host, port, listener);
	}

	protected ServiceMonResult talkToServer(DataOutputStream out, DataInputStream in) throws ProtocolException, IOException {
		// Write RPC call to the NFS null procedure
		out.writeInt(0x80000028);		// record marker - last fragment, 40 bytes
		out.writeInt(0);				// xid
		out.writeInt(0);				// msgtype - call
		out.writeInt(2);				// rpcvers
		out.writeInt(100003);			// prog
		out.writeInt(2);				// vers
		out.writeInt(0);				// proc
		// Credential and verifier are both flavor 0 with zero-length bodies.
		out.writeInt(0);				// flavor
		out.writeInt(0);				// opaque
		out.writeInt(0);				// flavor
		out.writeInt(0);				// opaque

		// read response
		in.readInt();			// msg length
		// The reply's xid is read but not compared with the 0 sent.
		in.readInt();			// xid
		
		// decode reply
		if (in.readInt() != 1) {		// msgtype - reply
			throw new ProtocolException();
		}
		// 0 means the call was accepted; the accept status after it is not read.
		if (in.readInt() != 0) {		// accepted
			throw new ProtocolException();
		}
		return new ServiceMonResult(OK);
	}
}
