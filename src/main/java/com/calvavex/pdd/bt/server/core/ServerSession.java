package com.calvavex.pdd.bt.server.core;

import com.calvavex.pdd.bt.controller.CRContextInfo;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.controller.CRExternalControllerIf;
import com.calvavex.pdd.bt.server.dobjutil.DObjUtils;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.net.InetAddress;
import java.util.Observable;

/**
 * The client's session with the server. With an empty host name the server runs in this
 * process (CRController); otherwise the controller is looked up as a remote object through
 * DObjUtils. Observers are told whenever the connection state changes.
 */
public class ServerSession extends Observable {
    protected String m_host;
    protected int m_port;
    protected int m_timeout;

    protected CRExternalControllerIf m_controller = null;
    protected CRContextInfo m_context = null;
    protected boolean m_bConnected = false;
    protected String m_status = "Not connected";

    public ServerSession(String host, int port, int timeout) {
        m_host = (host == null) ? "" : host;
        m_port = port;
        m_timeout = timeout;
    }

    /**
     * Connects to the server and tells the observers the outcome.
     */
    public void connect() {
        String serverName = (m_host.length() == 0) ? "local server" : "server " + m_host;
        try {
            CRExternalControllerIf controller;
            if (m_host.length() == 0) {
                controller = CRController.getController();
            } else {
                controller = (CRExternalControllerIf) DObjUtils.findRemoteObject(
                        "//" + m_host + ":" + m_port + "/" + CRExternalControllerIf.class.getName());
            }
            CRContextInfo context = controller.connect(getLocalName());
            if (context != null) {
                m_controller = controller;
                m_context = context;
                m_bConnected = true;
                m_status = "Connected to " + serverName;
            } else {
                m_bConnected = false;
                m_status = "Unable to connect to " + serverName + ": server not started";
            }
        } catch (Exception e) {
            m_bConnected = false;
            m_status = "Unable to connect to " + serverName;
            processException(this, 2, "ServerSession.connect: " + m_status, e);
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Ends the session and tells the observers.
     */
    public void disconnect() {
        if (m_controller != null && m_context != null) {
            try {
                m_controller.disconnect(m_context);
            } catch (Exception e) {
                processException(this, 2, "ServerSession.disconnect: unable to disconnect.", e);
            }
        }
        m_controller = null;
        m_context = null;
        m_bConnected = false;
        m_status = "Disconnected";
        setChanged();
        notifyObservers();
    }

    public String getHost() {
        return m_host;
    }

    public boolean isConnected() {
        return m_bConnected;
    }

    public String getLatestStatus() {
        return m_status;
    }

    /**
     * Returns a new server command object of the named class, or null when it can't be had.
     */
    public ServerCmdInterface getServerCmdObj(String className) {
        if (m_controller == null) {
            return null;
        }
        try {
            return m_controller.getServerCmdObj(className);
        } catch (Exception e) {
            processException(this, 2, "ServerSession.getServerCmdObj: unable to get " + className, e);
            return null;
        }
    }

    /**
     * Reports an exception raised while talking to the server, and carries on.
     */
    public static void processException(Object source, int level, String message, Exception e) {
        DGDebugger.log(source, level, message + " - " + e);
    }

    private static String getLocalName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }
}
