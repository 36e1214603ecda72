package com.calvavex.pdd.bt.server.core;

import java.io.Serializable;

/**
 * Result of a server request: a result code (0 = success) and optional data.
 */
public class ServerCmdResult implements Serializable {
    protected int m_resultCode;
    protected Object m_data;

    public ServerCmdResult(int resultCode) {
        this(resultCode, null);
    }

    public ServerCmdResult(int resultCode, Object data) {
        m_resultCode = resultCode;
        m_data = data;
    }

    public boolean opSuccessful() {
        return m_resultCode == 0;
    }

    public int getResultCode() {
        return m_resultCode;
    }
}
