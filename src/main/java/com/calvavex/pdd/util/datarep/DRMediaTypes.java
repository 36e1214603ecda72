package com.calvavex.pdd.util.datarep;

// Used to determine which Media Type the
// current port has.
public interface DRMediaTypes {
   /**
    * Codes are grouped by technology in blocks of 100: Ethernet from 0, ATM from 100, FDDI from
    * 200; -1 is unknown.
    */
   public static final int MEDIA_TYPE_UNKNOWN = -1;     

   // media types
   // Ethernet
   public static final int ETHERNET_TP = 0;        
   public static final int ETHERNET_FIBRE = 1;        
   public static final int ETHERNET_COAX = 2;        
   public static final int ETHERNET_AUI = 3;       
   
   // ATM
   public static final int ATM_TP = 100;           
   public static final int ATM_FIBRE = 101;           
   public static final int ATM_COAX = 102;           
   
   // FDDI
   public static final int FDDI_FIBRE = 201;           

}
