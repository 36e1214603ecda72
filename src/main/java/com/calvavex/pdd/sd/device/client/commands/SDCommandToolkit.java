/*
 * Static predicates that client commands use to test a selection of graph objects, each of which
 * must carry a DRItemID as its user data. A null or empty selection fails every test. In the two
 * scanning tests, a null element or a null ID that the scan reaches gives false.
 */
package com.calvavex.pdd.sd.device.client.commands;

import com.calvavex.pdd.bt.client.graph.GNetObject;
import com.calvavex.pdd.util.datarep.DRItemID;

import java.util.Vector;

public class SDCommandToolkit
{
    /**
     * True as soon as one item's ID passes checkFunc, so items after a match are not inspected:
     * [passing, null] gives true, but [failing, null] gives false.
     */
    public static boolean isSelectionOK(Vector selection, CheckSelection checkFunc)
    {
        if (selection == null || selection.size() == 0) return false;
        
        for (int s = 0; s < selection.size(); s++)
        {
            GNetObject selected = (GNetObject)selection.elementAt(s);
            if (selected == null) return false;
            
            DRItemID selectedID = (DRItemID)selected.getUserData();
            if (selectedID == null) return false;
            
            if (checkFunc.ok(selectedID)) return true;
        }
        
        return false;
    }
    //------------------------------------------------------------------------
    public static boolean isSelectionDeviceOrLink(Vector selection)
    {
        if (selection == null || selection.size() == 0) return false;
        
        for (int s = 0; s < selection.size(); s++)
        {
            GNetObject selected = (GNetObject)selection.elementAt(s);
            if (selected == null) return false;
            
            DRItemID selectedID = (DRItemID)selected.getUserData();
            if (selectedID == null) return false;
            
            // Every item must have type 1, 2 or 4; the first item of any other type makes the
            // result false.
            switch (selectedID.getType())
            {
            case 1:                
            case 2:                
            case 4: continue;
            default: return false;
            }
        }
        
        return true;
    }
    //------------------------------------------------------------------------
    public static boolean isSelectionMinSingle(Vector selection)
    {
        // Only the size is checked; the elements may be null.
        if (selection == null || selection.size() < 1) return false;
        return true;
    }
    //------------------------------------------------------------------------
    
    //========================================================================
    public interface CheckSelection
    {
        /**
         * Test that isSelectionOK applies to each selected item's ID.
         */
        public boolean ok(DRItemID id);
    }
    //========================================================================

}
