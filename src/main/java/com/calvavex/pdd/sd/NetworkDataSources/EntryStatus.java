package com.calvavex.pdd.sd.NetworkDataSources;

/**
 * Integer codes 1 to 4 for a table entry's status.
 */
public interface EntryStatus
{

      public static final int VALID = 1;  //entry is record is valid.

      public static final int CREATE_REQUEST = 2; //request a create.

      public static final int UNDER_CREATION = 3; //entry was created but
						  //but not ready for use yet.

      public static final int INVALID = 4;  //entry is not valid

}
