/*
 * Declares what a remote caller can do with the controller: make a server command object from a
 * class name, and connect or disconnect a login that holds a shared context.
 */
package com.calvavex.pdd.bt.controller;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.dobjutil.DObjRemoteInterface;

public interface CRExternalControllerIf extends DObjRemoteInterface {
	ServerCmdInterface getServerCmdObj(String command) throws ServerException;

	void disconnect(CRContextInfo context) throws ServerException;

	/**
	 * CRController returns the stored context if the same name is already connected, and null
	 * before startup has finished.
	 */
	CRContextInfo connect(String loginName) throws ServerException;
}
