package com.calvavex.pdd.util.serviceMon;

import com.calvavex.pdd.util.time.StopWatch;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Base for TCP checks; without an overridden talkToServer, a successful connect counts as OK.
 */
public class TcpTester extends ServiceTester implements ServiceMonConstantsIfc {
	private int				m_port;
	private boolean			m_bTextFound = false;

	public TcpTester(String host, int port, TesterCallback listener) {
		setHost(host);
		setPort(port);
		setListener(listener);
	}
	
	public void test() {
        // Returns at once; the listener is called later from a pool thread with the result and its
        // time.
        ServiceMonToolkit.getPoolDaemon().addTask(new DoTCPServiceTest(this, getListener()));
    }
	
	/** Set by subclasses to indicate that they got data back from the server.
	 * Since the connection then worked, a later read timeout is reported as a protocol error
	 * rather than a timeout.
	 */
	public boolean isTextFound() {
		return m_bTextFound;
	}
	
	/**
	 * ProtocolException, UnknownHostException and InterruptedIOException all extend IOException,
	 * so they must be caught before it.
	 */
	protected ServiceMonResult doTest() {
		ServiceMonResult result = null;
		int errorCode = OK;

		try {
			// Reset so a flag left from an earlier run can't turn a timeout into a protocol error.
			setTextFound(false);
			
			// Create socket
			Socket socket = new Socket(getHost(), getPort());
			try {
			// The timeout covers reads only; the constructor above has already connected without
			// it.
			socket.setSoTimeout(getTimeout());
	
			// Talk to server
			result = talkToServer(new DataOutputStream(socket.getOutputStream()),
								  new DataInputStream(socket.getInputStream()));
	
			} finally {
				// Disconnect
				try {
					socket.close();
				} catch (IOException closeEx) {
					// keep the result or the original exception
				}
			}

		} catch (ProtocolException e) {
			errorCode = PROTOCOL_ERROR;

		} catch (UnknownHostException e) {
			errorCode = CONNECTION_ERROR;

		} catch (InterruptedIOException e) {
			if (isTextFound()) {
				errorCode = PROTOCOL_ERROR;
			} else {
				errorCode = TIMEOUT;
			}

		} catch (IOException e) {
			errorCode = CONNECTION_ERROR;
		}

		// result stays null on any exception, so the error code is used; a result from
		// talkToServer keeps its own code.
		if (result == null) {
			result = new ServiceMonResult(errorCode);
		}

		return result;
	}
	
	/** Subclasses will provide their own talk to server method if necessary*/
	protected ServiceMonResult talkToServer(DataOutputStream out, DataInputStream in) throws ProtocolException, IOException {
		// by default, if we successfully connect...there's nothing to talk to!
		return new ServiceMonResult(OK);
	}
	
	public void setTextFound(boolean bFound) {
		m_bTextFound = bFound;
	}

	public void setPort(int port) {
		m_port = port;
	}

	public int getPort() {
		return m_port;
	}

	/**
	 * Private class to do the work asynchronously
	 */
	private class DoTCPServiceTest implements Runnable, ServiceMonConstantsIfc {
		private TcpTester		m_tester;
		private TesterCallback	m_listener;

		public DoTCPServiceTest(TcpTester tester, TesterCallback listener) {
			m_tester = tester;
			m_listener = listener;
		}

	    /**
	     * The time covers connect, exchange and close, and is set on failed results too.
	     */
	    public void run() {
			StopWatch watch = new StopWatch(true);

			// do the test
			ServiceMonResult result = m_tester.doTest();

			// stop timer
			watch.stop();
			long ms = watch.getTime();
			
			// tell listener result
			result.setTimeRequired(ms);
			m_listener.serviceMonTestFinished(result);
		}
	}
	
}
