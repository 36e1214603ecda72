/*
 * Base data for map items, adding a user-added flag, a name, a cloneable UI data object and a
 * Vector of DRUiMapItem entries to DRItemInfo. The copy constructor copies deeply, while copy()
 * assigns the same references, so after copy() both objects share the UI data and the item list.
 */
package com.calvavex.pdd.util.datarep;

import java.util.Vector;

public abstract class DRMapItemInfo extends DRItemInfo {
   public void setUserAdded(boolean m_userAdded) {
      this.m_userAdded = m_userAdded;
   }


   protected boolean    m_userAdded;     // true if added by user
   protected String   m_name;      // name for this item
   protected DRCloneable m_uiData; // UI data
   protected Vector m_uiMapItems;


   protected DRMapItemInfo() {
      // The cast selects the DRMapItemID overload, because a bare null would be ambiguous between
      // the two single-argument constructors.
      this((DRMapItemID) null);
   }      
   
   protected DRMapItemInfo(DRMapItemID mapItemID) {
      super(mapItemID);
      m_userAdded = false;
      m_name = null;
      m_uiData = null;
      m_uiMapItems = null;      
   }

   // Deep copy constructor
   protected DRMapItemInfo(DRMapItemInfo itemInfo) {
      super(itemInfo);

      m_userAdded = itemInfo.isUserAdded();
      // A null name, as the default constructor leaves it, stays null.
      m_name = (itemInfo.getName() == null) ? null : new String(itemInfo.getName());
      // UI data is cloned only when the source has some; otherwise the field stays null.
      if(itemInfo.getUiData() != null)
         m_uiData = (DRCloneable)itemInfo.getUiData().clone();
      Vector tempVec = itemInfo.getUiMapItems();
      // The copy always gets a Vector, empty when the source list is null, and each entry is
      // rebuilt with DRUiMapItem's copy constructor.
      Vector newVec = new Vector();
      if(tempVec != null)
         {
            for(int i = 0 ; i < tempVec.size(); i++)
               newVec.addElement(new DRUiMapItem((DRUiMapItem)tempVec.elementAt(i)));
         }
      m_uiMapItems = newVec;
   }
   
   public Vector getUiMapItems() {
      return m_uiMapItems;
   }

   public void setUiMapItems(Vector items) {
      m_uiMapItems = items;
   }
               
   protected void copy(DRMapItemInfo itemInfo) {
      super.copy(itemInfo);
      m_userAdded = itemInfo.isUserAdded();   
      m_name = itemInfo.getName();
      m_uiData = itemInfo.getUiData();               
      m_uiMapItems = itemInfo.getUiMapItems();
   }               
        
   public String getName() {
      return m_name;
   }
   
   public void setName(String name) {
      m_name = name;
   }
   
   public DRCloneable getUiData() {
      return m_uiData;
   }

   public void setUiData(DRCloneable data) {
      m_uiData = data;
   }
   
   public boolean isUserAdded() {
      return m_userAdded;
   }
}
