/*
 * Maps each ifMauMediaAvailable value to a PortLinkState value of enabled or disabled, and acts
 * only when the request mode is 1. translateToMIB marks every existing PortLinkState value with
 * result -2 and adds ifMauMediaAvailable to the request at scope -1, index "0". translateFromMIB
 * then walks the ifMauMediaAvailable values at scope 0 and writes a PortLinkState entry for each
 * one.
 */
package com.calvavex.pdd.bt.models.dimatranslator;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;

import java.lang.reflect.Method;

/**
 * Translates ifMauMediaAvailable into the PortLinkState attribute.
 */
public class DTIfMauLinkState {

    static String IFMAU_MEDIA = "ifMauMediaAvailable" ;
    static String LINK_STATE = "PortLinkState" ;

    static String LINK_AVAILABLE = "available" ;
    static String LINK_PRESENT = "enabled" ;
    static String LINK_ABSENT = "disabled" ;

    /**
     * Matches the last dot and everything after it, so stripping it turns index "1.3" into "1".
     */
    static String RE_LASTNUM = "\\.[^.]*$" ;

    public void translateToMIB(NWRequest request, Method method, Object plugin){
        if (request.getMode() == 1) {
            NWAttribInfo ai = new NWAttribInfo();
            NWValueInfo vi = new NWValueInfo();
            String attrName = "";
            String lastIndex = "";
            int scope = 0;
            // Each call resumes after the attribute named by attrName in scope, so both are
            // refreshed from ai before the next call.
            while (request.nextAttribute(attrName, scope, ai)) {
                attrName = ai.getName();
                scope = ai.getScope();
                if (attrName.equals(LINK_STATE)) { // link state attrib
                    //set all the variables to not changed
                    lastIndex = "";
                    while (request.nextValue(attrName, scope,lastIndex, vi)) {
                        lastIndex = vi.getIndex();
                        request.setResult(attrName, scope, -2, lastIndex);
                    }
                }
            }
            request.addAttribute(IFMAU_MEDIA, -1, "0", null, 0);
        }
    }

    public void translateFromMIB(NWRequest request, Method method, Object plugin){
        NWAttribInfo ai = new NWAttribInfo();
        NWValueInfo vi = new NWValueInfo();
        String attrName = "";
        String value ;
        String lastIndex = "" ;
        if (request.getMode() == 1) {
            // convert to link state
            while (request.nextValue(IFMAU_MEDIA, 0, lastIndex, vi)) {
                lastIndex = vi.getIndex();
                // Any value other than exactly "available", including null, yields disabled.
                value = LINK_AVAILABLE.equals(vi.getValue()) ? LINK_PRESENT : LINK_ABSENT;
                request.addAttribute(LINK_STATE, 0, lastIndex.replaceFirst(RE_LASTNUM, ""), value, 0); // dima no scope
            }
        }
    }

}
