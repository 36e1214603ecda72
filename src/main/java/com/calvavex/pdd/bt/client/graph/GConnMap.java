package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.IHashtable;

import java.util.Vector;

/**
 * A virtual link that stands for a real link whose far end lies in another map: it joins a
 * node to a submap or to an up-map arrow, or two submaps. It carries the real link's name, id
 * and user data, so a search by user data finds every virtual link of a real link.
 * Several virtual links of one submap form an aggregate (a bundle).
 */
public class GConnMap extends GConnLink
{
	GNode node1;
	GNode node2;
	GConnLink actualLink;

	boolean aggregate = false;
	GSubMap aggregateSubmap = null;
	Vector aggregateConnMaps = new Vector();

	public GConnMap(GNode node1, GNode node2, GConnLink actualLink)
	{
		super(actualLink.getName(), actualLink.getMediaType(), actualLink.getMediaSpeed());
		this.node1 = node1;
		this.node2 = node2;
		this.actualLink = actualLink;
		setId(actualLink.getId());
		setUserData(actualLink.getUserData());
		setTrunk(actualLink.isTrunk());
	}

	public GConnMap(GConnMap c)
	{
		super(c);
		node1 = c.node1;
		node2 = c.node2;
		actualLink = c.actualLink;
		aggregate = c.aggregate;
		aggregateSubmap = c.aggregateSubmap;
		aggregateConnMaps = (Vector) c.aggregateConnMaps.clone();
	}

	public GNode getNode1()
	{
		return node1;
	}

	public GNode getNode2()
	{
		return node2;
	}

	public GConnLink getActualLink()
	{
		return actualLink;
	}

	/**
	 * Marks this link as one of the bundle of virtual links of submap. The list may hold this
	 * link too.
	 */
	public void setIsAggregateConnMap(GSubMap submap, Vector connmaps)
	{
		aggregate = true;
		aggregateSubmap = submap;
		aggregateConnMaps = new Vector();
		for (int i = 0; i < connmaps.size(); i++) {
			Object o = connmaps.elementAt(i);
			if (o != this && !aggregateConnMaps.contains(o))
				aggregateConnMaps.addElement(o);
		}
	}

	public boolean isAggregateConnMap()
	{
		return aggregate;
	}

	/**
	 * The other virtual links of the bundle (empty when this is not an aggregate).
	 */
	public Vector getAggregatedConnMaps()
	{
		return aggregateConnMaps;
	}

	/**
	 * Drops the bundle members that are no longer links of the submap. A bundle left with no
	 * other member is no longer an aggregate.
	 */
	public void updateAggregateConnMaps()
	{
		if (aggregateSubmap != null) {
			for (int i = aggregateConnMaps.size() - 1; i >= 0; i--) {
				Object l = aggregateConnMaps.elementAt(i);
				boolean attached = false;
				for (int j = 0; j < aggregateSubmap.getNumLinks() && !attached; j++)
					attached = aggregateSubmap.getLink(j) == l;
				if (!attached)
					aggregateConnMaps.removeElementAt(i);
			}
		}
		if (aggregateConnMaps.size() == 0) {
			aggregate = false;
			aggregateSubmap = null;
		}
	}

	/**
	 * The status of the real link; for a bundle, the highest status of its real links.
	 */
	public int deriveStatus()
	{
		int status = actualLink.deriveStatus();
		if (aggregate) {
			for (int i = 0; i < aggregateConnMaps.size(); i++) {
				GConnMap m = (GConnMap) aggregateConnMaps.elementAt(i);
				status = Math.max(status, m.getActualLink().deriveStatus());
			}
		}
		setDerivedStatus(status);
		return getCurrentStatusValue();
	}

	public String getDescription()
	{
		return actualLink.getDescription();
	}

	public GNetObject copy()
	{
		return new GConnMap(this);
	}

	/**
	 * Points the copy at the copies of its end nodes where the table holds them; the real
	 * link is shared.
	 */
	public void connect(GConnLink template, IHashtable nodes, IHashtable interfaces)
	{
		GConnMap t = (GConnMap) template;
		GNode n = (GNode) nodes.get(t.node1.getId());
		node1 = n != null ? n : t.node1;
		n = (GNode) nodes.get(t.node2.getId());
		node2 = n != null ? n : t.node2;
		actualLink = t.actualLink;
	}

	public String toString()
	{
		return "GConnMap: " + name + " ID " + id + " " + node1 + " - " + node2;
	}
}
