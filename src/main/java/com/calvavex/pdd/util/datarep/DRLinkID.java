package com.calvavex.pdd.util.datarep;

/**
* This class is used to mimic the "id" value of links within the DataRep system.  It is used to
* differentiate between links.
*/
public class DRLinkID extends DRItemID
{
    /**
     *  This is a constructor specifying a known link id.  This would be paired with the 
     *  DRItemID#LINK constant specifying the id type.
     *  
	 *  <br><br>
	 *  @param  id  The link id to be specified by this item id instance.
	 */
	public DRLinkID(int id)
	{
		// The type is always LINK, which is also what fromIDString gives for type 2.
		super(id, LINK);
	}
}
