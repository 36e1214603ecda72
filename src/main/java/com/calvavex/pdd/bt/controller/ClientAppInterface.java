package com.calvavex.pdd.bt.controller;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.bvc.BVCFrame;

public interface ClientAppInterface {

    public static final int CAI_OK = 0;

    /**
     * Start client application.
     */
    public int startClientApp();

    /**
     * Stop client application.
     */
    public int stopClientApp();

    /**
     * Display new blank map.
     */
    public int newMap();

    /**
     * Remove existing map.
     */
    public void closeMap();

    /**
     * Open existing map.
     * @param strDatabaseName
     * @param strMapName
     * @param isSample
     */
    public int openMap(String strDatabaseName, String strMapName, boolean isSample);

    /**
     * Save map to database with given name.
     * @param strDatabaseName
     * @param strMapName
     */
    public int saveMap(String strDatabaseName, String strMapName);

    /**
     * Check if current document can be closed.
     */
    public int canCloseMap();

    /**
     * Get String from the message table.
     * @param nErrorCode
     */
    public String getErrorMsg( int nErrorCode );

    /**
     * Set context of the client command object.
     * @param currFrame
     * @param currFactory
     */
    public void setClientCommandObjectContext(BVCFrame currFrame, BVCFactory currFactory);
}
