package com.calvavex.pdd.bt.models.indextranslator;

import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMBaseElement;
import com.calvavex.pdd.bt.nodemodel.NMIndexTranslator;

// this is the interface implementation for translating the service
// index of switched hubs from their index into the VLAN table
// to one that contains VLAN_ID and the portID
public class ITService extends NMIndexTranslator {
    static final String PORT_SERVICE_ID = "lsConPortVLANid";
    public ITService() {
        super();
    }

    public String translateFromMIB(NMBaseElement dataSource, String index){
        if (index != null) {
            // Drops everything up to the first dot, so "5.12" becomes "12". With no dot the offset
            // is 0, and with a trailing dot such as "5." it equals the length; in both cases the
            // index is returned unchanged.
            int offset = index.indexOf('.')+1;
            if (offset > 0 && offset < index.length()) {
                index = index.substring(offset);
            }
        }
        return index;
    }

    public String translateToMIB(NMBaseElement dataSource, String index){
        // Null or empty indexes are returned unchanged.
        if (index !=null && ! index.equals("")) {
            // VLAN id 1 is used unless the cache holds one for this port
            String VLANID = "1";
            if (dataSource != null) {
                NWValueInfo vi = new NWValueInfo();
                if (dataSource.getValueFromCache(null, PORT_SERVICE_ID, index, vi)) {
                    VLANID = vi.getValue();
                }
            }
            // For example, port "12" with no cached VLAN becomes "1.12".
            index = VLANID + "." +index;
        }
        return index;
    }
}
