/*
 * Holds a submap's UI bounding rectangle plus a list of up-map BoundRect entries, and can clone
 * itself.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.client.graph.BoundRect;

import java.util.Vector;

public class SubmapDBUiInfo extends NodeDBUiInfo {

	// list of BoundRect for a submap
	public Vector m_upMapBoundRectList = new Vector();

	public void addUpMapRect(BoundRect rc) {
		this.m_upMapBoundRectList.addElement(rc);
	}

	public SubmapDBUiInfo(BoundRect rc) {
		super(rc);
		m_boundRect = rc;
	}

	public SubmapDBUiInfo(BoundRect rc, Vector bounds) {
		super(rc);
		this.m_upMapBoundRectList = bounds;
	}

	/**
	 * Vector.clone is shallow, so the clone gets its own list but shares the BoundRect objects.
	 */
	public Object clone() {
		return new SubmapDBUiInfo(m_boundRect, (Vector) m_upMapBoundRectList.clone());
	}

}
