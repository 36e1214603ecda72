/*
 * Carries the result of an evaluation-period check to a handler: whether the product is still in
 * evaluation, the days used and the days allowed, and the formatted application ID and key, along
 * with the command result.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

public class TimeBombEvent extends ServerEvent {
    /**
     * TimeBombSrvCommand passes the inverse of its registered flag here.
     */
    protected boolean m_bEval;
    protected int m_iCurrentDays;
    protected int m_iEvalDays;
    protected String m_sAppID;
    protected String m_sAppKey;
    
    public TimeBombEvent(boolean bEval, int iCurrentDays, int iEvalDays, 
                         String appID, String appKey, ServerCmdResult result){
        super(result);
        
        m_bEval = bEval;
        m_iCurrentDays = iCurrentDays;
        m_iEvalDays = iEvalDays;
        m_sAppID = appID;
        m_sAppKey = appKey;
    }
    
    public int getCurrentDays(){
        return m_iCurrentDays;
    }
    
    public String getAppID(){
        return m_sAppID;
    }
    
    public String getAppKey(){
        return m_sAppKey;
    }

    public int getEvalDays(){
        return m_iEvalDays;
    }
    
    public boolean isEvalVersion(){
        return m_bEval;
    }    
}
