/*
 * Full server-side contract for a monitored health object, adding to the interfaces it extends. It
 * covers lifecycle state with a setter per state, starting and stopping monitoring, child lookup
 * by persistent or health-object ID, device-kind and RMON capability queries, and conversion to a
 * client-side object. Its event members register MOEvent instances, raise them through
 * eventTrigger, and supply the suppress, rearm and hysteresis tuning that MOEvent reads on each
 * check.
 */
package com.calvavex.pdd.sd.health.server.objects;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.events.middleware.Event;
import com.calvavex.pdd.exception.RequestResult;
import com.calvavex.pdd.sd.SDConstantsIfc;
import com.calvavex.pdd.sd.datarep.HealthObjectID;
import com.calvavex.pdd.sd.datarep.PersistentID;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.events.server.EventConstantsIfc;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Vector;

public interface HealthObjectIfc extends BaseHealthObjectIfc,
                                         HealthObjectConfigIfc,
                                         HealthSourceStateIfc,
                                         SDConstantsIfc,
                                         RequestResult.Constants,
                                         SettingNamesIfc,
                                         EventConstantsIfc
{
    HealthObjectIfc findChild(PersistentID id, byte nChildTypes);

    HealthObjectIfc findChild(HealthObjectID id);

    boolean supportsRmonMatrix();

    boolean supportsRmonHost();

    boolean supportsRmonEtherStats();

    DRItemID getID();

    MOEvent[] getEvents();

    boolean isDeviceRepeater();

    void setState(int nState);

    boolean isOffline();

    boolean supportsNewRepeaterMIB();

    boolean isVisibleToClient();

    boolean isPaused();

    void setStateInitialising();

    /**
     * MOEvent.check uses this as a percentage below the severe threshold of 100. With a hysteresis
     * of 10, a disarmed severe event can rearm only once values fall below 90.
     */
    int getSevereHysteresis();

    int getEventRearmPolls();

    Event eventTrigger(MOEvent event,
                       int       nEventType,
                       String    strPrimaryArg,
                       Vector    vSecondaryArgs);

    HealthObjectID getHealthObjectID();

    void setHealthObjectID(HealthObjectID healthObjectID);

    ClientHealthObjectIfc toClientHealthObject();

    void registerEvent(MOEvent event);

    long getEventSuppressTime();

    void setStateSelfDisabled();

    boolean isForcedDisabled();

    DRNodeInfo getNodeInfo();

    void registerEvents(MOEvent [] eventArray);

    String getHelpID();

    NMModel getNodeModel();

    /**
     * MOEvent counts consecutive polls at or above a threshold and fires only once that count
     * reaches this value. When getEventSuppressTime is positive, at least that many seconds must
     * also have passed since the rise began.
     */
    int getEventSuppressPolls();

    void setVisibleToClient(boolean bVisible);

    boolean isWorking();

    void setStateWorking();

    void startMonitoring();

    void startMonitoring(int nReason);

    void stopMonitoring(int nReason);

    boolean isInitialising();

    int getWarningHysteresis();

    void setParent(BaseHealthObjectIfc healthObj);

    boolean isSelfDisabled();

    void setStateForcedDisabled();

    void setStatePaused();

    PersistentID getPersistentID();

    void setPersistentID(PersistentID persistentID);

    boolean isDisabled();

    boolean isDeviceSwitch();

    long getEventRearmTime();

    boolean isDeviceSMA();
}
