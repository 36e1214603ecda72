package com.calvavex.pdd.util.serviceMon;

/**
 * Default ports used by each tester's host-only constructor; NFS is contacted on 2049 directly.
 */
public abstract class TcpPortNumbers {
	/** File Transfer Protocol */
	public static final int FTP = 21;
	/** Simple Mail Transfer Protocol */
	public static final int SMTP = 25;
	/** Domain Name Service */
	public static final int DNS = 53;
	/** HyperText Transfer Protocol (Web) */
	public static final int HTTP = 80;
	/** Post Office Protocol v.3 (email) */
	public static final int POP3 = 110;
	/** Network File System */
	public static final int NFS = 2049;
}
