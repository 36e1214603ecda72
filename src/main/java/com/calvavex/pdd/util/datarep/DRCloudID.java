package com.calvavex.pdd.util.datarep;

/**
* This class is used to specify the item id for a cloud.
 */
public class DRCloudID extends DRMapItemID
{

    /**
     *  A constructor with a known id.  This will construct an ID object of the specified
     *  item id.
     *
     */
    public DRCloudID(int id)
    {
        // The item type is always CLOUD; only the id number varies.
        super(id, DRItemID.CLOUD);
    }

}
