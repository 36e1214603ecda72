package com.calvavex.pdd.util.datarep;

/**
* This class is used to hold the basic cloud information.
*/
public class DRCloudInfo extends DRMapItemInfo
{

    /**
     *  A default constructor.
     *
     */
    public DRCloudInfo()
    {
        // The id -1 matches DRItemID.DUMMY and marks a cloud with no id yet.
        super(new DRCloudID(-1));
    }

    /**
     *  A copy constructor.
     *
     */
    public DRCloudInfo(DRCloudInfo cloudInfo)
    {
        super(cloudInfo);
    }

    // a method used as a deep clone.  Extending classes should implement this.
    public Object clone()
    {
        return new DRCloudInfo(this);
    }

}
