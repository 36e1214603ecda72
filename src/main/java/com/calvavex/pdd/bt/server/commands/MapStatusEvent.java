package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEvent;

import java.util.Vector;

/**
 * This event is sent when the status of any component on a map changes. The
 * map is identified by the <TT>atlasName</TT> and <TT>mapName</TT>.
 */

public class MapStatusEvent extends ServerEvent {

    public String m_atlasName; // name of the atlas
    public String m_mapName; // name of the map
    /**
     * Holds the component status entries for the map named above.
     */
    public Vector m_componentStatus;

    public MapStatusEvent(String atlasName, String mapName,
            Vector componentStatus, ServerCmdResult result) {
        super(result);
        m_atlasName = atlasName;
        m_mapName = mapName;
        // The status vector is kept by reference, not copied, so later changes made by the sender
        // show in this event.
        m_componentStatus = componentStatus;
    }

}
