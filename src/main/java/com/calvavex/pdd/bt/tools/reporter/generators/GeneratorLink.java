package com.calvavex.pdd.bt.tools.reporter.generators;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRLinkID;
import com.calvavex.pdd.util.datarep.DRLinkInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the reports about links. Before the data is made, m_links gets the DRLinkIDs the report
 * covers: every link, or with a selection the selected links and the links of the collected
 * nodes.
 */
public abstract class GeneratorLink extends Generator
{
	/** The DRLinkIDs the report covers. */
	protected Vector m_links;

	protected void getPreGen()
	{
		m_links = new Vector();
		DBDatabaseAccessInterface db = getDatabase();
		if (db == null)
			return;

		Vector all = db.getLinks();
		if (all == null)
			return;
		if (!m_useSel || (m_sel == null))
		{
			m_links = all;
			return;
		}

		Hashtable ids = new Hashtable();
		for (int i = 0; i < m_sel.size(); i++)
		{
			Object o = m_sel.elementAt(i);
			if ((o instanceof DRItemID) && (((DRItemID) o).getType() == DRItemID.LINK))
				ids.put(o, o);
		}
		for (int i = 0; i < m_nodes.size(); i++)
		{
			Object id = ((DRNodeInfo) m_nodes.elementAt(i)).getId();
			ids.put(id, id);
		}
		for (int i = 0; i < all.size(); i++)
		{
			DRLinkID linkID = (DRLinkID) all.elementAt(i);
			DRLinkInfo link = db.getLink(linkID);
			if ((ids.get(linkID) != null)
				|| ((link != null) && ((ids.get(link.getConnection1().getMapItemID()) != null)
					|| (ids.get(link.getConnection2().getMapItemID()) != null))))
				m_links.addElement(linkID);
		}
	}
}
