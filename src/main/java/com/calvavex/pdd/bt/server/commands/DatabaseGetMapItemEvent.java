/*
 * Carries a map item's ID, its info, a type string and its device type details under the
 * GETMAPITEM code, plus the triggering command result.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

public class DatabaseGetMapItemEvent extends DatabaseEvent {

		protected DRMapItemID m_id;
		protected DRMapItemInfo m_info;
		/**
		 * This String field hides the inherited int m_type, which still holds the operation code
		 * that getEventType returns.
		 */
		protected String m_type;
		protected DTDeviceTypeInfo m_dti;	
		
		public DRMapItemID getId() {
			return m_id;
		}
		
		public DatabaseGetMapItemEvent(DRMapItemID id, DRMapItemInfo info, String type, DTDeviceTypeInfo dti, ServerCmdResult trigger) {
			super(GETMAPITEM,trigger);
			m_id = id;
			m_info = info;
			m_type = type;
			m_dti = dti;
		}

		public DTDeviceTypeInfo getDeviceTypeInfo() {
			return m_dti;
		}
		
		public DRMapItemInfo getInfo() {
			return m_info;
		}
		
		public String getType() {
			return m_type;
		}		
}
