package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.java2d.Point2D;
import com.calvavex.pdd.util.datarep.DRCloneable;

import java.io.Serializable;

/**
 * Represents DB information related to UI for a link
 */
public class LinkDBUiInfo implements DRCloneable , Serializable {

	// UI locations related information
	Point2D m_pt1;	 
	Point2D m_pt2;	 

	/**
	 * The given points are stored as passed, not copied, so later changes to those Point2D objects
	 * show here too.
	 */
	public LinkDBUiInfo(Point2D pt1, Point2D pt2) {
		m_pt1 = pt1;
		m_pt2 = pt2;
	}

	/**
	 * Creates a clone of this object sharing the same points
	 */
	public Object clone() {
		// Both fields are handed over as they are, so this object and its clone hold the same two
		// Point2D objects.
		LinkDBUiInfo linkDi =  new LinkDBUiInfo (
				m_pt1, m_pt2);
		return linkDi;
	}

}
