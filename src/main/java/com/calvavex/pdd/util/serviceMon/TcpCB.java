/*
 * A test listener that prints each result's label, status and response time, then counts the
 * response toward Test's exit condition.
 */
package com.calvavex.pdd.util.serviceMon;

class TcpCB implements TesterCallback, ServiceMonConstantsIfc {
	String m_text;
	
	public void serviceMonTestFinished(ServiceMonResult result) {

		int status = result.getResult();
		long ms = result.getTimeRequired();
		
		switch(status) {
		case OK: System.out.println(m_text + ": Ok: Response time = " + ms); break;
		case CONNECTION_ERROR: System.out.println(m_text + ": Connection error: Response time = " + ms); break;
		case TIMEOUT: System.out.println(m_text + ": Timeout: Response time = " + ms); break;
		case PROTOCOL_ERROR: System.out.println(m_text + ": Protocol error: Response time = " + ms); break;
		case SERVICE_ERROR: System.out.println(m_text + ": Service Error - response time = " + ms); break;
		// An unknown status throws here, before Test.receivedResponse runs, so that result is
		// never counted toward the exit.
		default: throw new Error("Unexpected test status value (" + status + ")");
		}

		Test.receivedResponse();
	}
	
	public TcpCB(String text) {
		m_text = text;
	}
}
