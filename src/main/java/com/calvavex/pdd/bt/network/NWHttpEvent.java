package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.command.CMCommand;
import com.calvavex.pdd.util.command.CMCommandQueue;

/**
 * This command calls the target's handleHttpEvent() once an HTTP download has
 * finished: the page text, or null and an error code.
 */
public class NWHttpEvent extends CMCommand {
	private NWHttpEventInterface m_target;
	private String m_responseData;
	private int m_errorCode;

	public NWHttpEvent(NWHttpEventInterface target, CMCommandQueue queue, Object data) {
		super(queue);
		m_target = target;
		m_data = data;
	}

	public NWHttpEvent(NWHttpEventInterface target, Object data) {
		m_target = target;
		m_data = data;
	}

	/** The page text, null on failure. */
	public String getResponseData() {
		return m_responseData;
	}

	public void setResponseData(String data) {
		m_responseData = data;
	}

	/** 0 when the download succeeded. */
	public int getErrorCode() {
		return m_errorCode;
	}

	public void setErrorCode(int code) {
		m_errorCode = code;
	}

	public void runCommand() {
		m_target.handleHttpEvent(this);
	}
}
