package com.calvavex.pdd.util.serviceMon;

/**
 * Result of a ServiceMonitor test
 */
public class ServiceMonResult implements ServiceMonConstantsIfc {
	private int m_result;
	private String m_comment;
	private int m_serviceFlag;
	/**
	 * Milliseconds; stays 0 unless set. TCP tests store the time of the whole test, pings the
	 * reply time.
	 */
	private long m_timeRequired = 0;
	
	public long getTimeRequired() {
		return m_timeRequired;
	}

	public void setTimeRequired(long ms) {
		m_timeRequired = ms;
	}

	public int getServiceFlag() {
		return m_serviceFlag;
	}

	/**
	 * An empty result means OK with an empty comment.
	 */
	public ServiceMonResult() {
		this(OK, "");
	}
	
	public ServiceMonResult(int result) {
		this(result, "");
	}
	
	public ServiceMonResult(int result, String comment) {
		m_result = result;
		m_comment = comment;
		// 0 unless a tester sets it; for DNS, 0 is also DNS_OK, so a flag of 0 alone doesn't show
		// that a DNS test ran.
		m_serviceFlag = 0;
	}

	/**
	 * Lets a tester pass extra info to the callback not covered by comment & result, e.g. the DNS response code
	 * @param serviceFlag service specific value
	 */
	public void setServiceFlag(int serviceFlag) {
		m_serviceFlag = serviceFlag;
	}

	public String getComment() {
		return m_comment;
	}

	public void setComment(String comment) {
		m_comment = comment;
	}

	public int getResult() {
		return m_result;
	}

	public void setResult(int result) {
		m_result = result;
	}
}
