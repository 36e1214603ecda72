package com.calvavex.pdd.bt.tools.reporter.generators;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.tools.reporter.RPGenerator;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRMapItemID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSubmapID;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of the report generators. generateFile collects the nodes the report covers (the selected
 * nodes and the nodes on the selected submaps, or every node of the database), lets the report
 * prepare with getPreGen, and writes an HTML file with the report's title and data.
 */
public abstract class Generator implements RPGenerator
{
	/** Strings of the report. */
	protected ResourceBundle m_rb;
	/** The DRNodeInfos the report covers. */
	protected Vector m_nodes;
	/** The selection passed to generateFile. */
	protected Vector m_sel;
	/** Whether only the selection is reported. */
	protected boolean m_useSel;

	/**
	 * Called after the nodes are collected and before getData.
	 */
	protected void getPreGen()
	{
	}

	/**
	 * The body of the report, in HTML.
	 */
	protected abstract String getData();

	/**
	 * The heading of the report, in HTML.
	 */
	protected abstract String getTitle();

	public void generateFile (String filename, Vector sel, boolean useSel)
	{
		m_sel = sel;
		m_useSel = useSel;
		m_nodes = new Vector();

		DBDatabaseAccessInterface db = getDatabase();
		if (db != null)
		{
			if (useSel && (sel != null))
			{
				Hashtable seen = new Hashtable();
				for (int i = 0; i < sel.size(); i++)
				{
					if (sel.elementAt(i) instanceof DRMapItemID)
						addNodes(db, (DRMapItemID) sel.elementAt(i), seen);
				}
			}
			else
			{
				Vector all = db.getAllNodeInfos();
				if (all != null)
					m_nodes = all;
			}
		}

		getPreGen();

		String html = "<HTML><HEAD><TITLE></TITLE></HEAD><BODY>"
			+ "<H2>" + getTitle() + "</H2>"
			+ getData()
			+ "</BODY></HTML>";

		FileWriter out = null;
		try
		{
			out = new FileWriter (filename);
			out.write (html);
			out.close();
			out = null;
		}
		catch (IOException e)
		{
			if (DGDebugger.isDiagOn)
				DGDebugger.log (this, DGDebugger.ERROR, "Failed to write report \"" + filename + "\" - " + e);
			throw new RuntimeException ("Failed to write report \"" + filename + "\" - " + e);
		}
		finally
		{
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
	}

	/**
	 * The database the reports are made from.
	 */
	protected DBDatabaseAccessInterface getDatabase()
	{
		return (DBDatabaseAccessInterface) CFComponentFactory.getComponentFactory().
			getComponent ("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);
	}

	/**
	 * Adds a selected node, or the nodes on a selected submap and the submaps below it.
	 */
	private void addNodes (DBDatabaseAccessInterface db, DRMapItemID id, Hashtable seen)
	{
		if (seen.get(id) != null)
			return;
		seen.put(id, id);

		if (id.getType() == DRItemID.NODE)
		{
			Object node = db.getMapItem (id);
			if (node instanceof DRNodeInfo)
				m_nodes.addElement (node);
		}
		else if (id.getType() == DRItemID.SUBMAP)
		{
			Vector items = db.getMapItemsOnSubmap ((DRSubmapID) id);
			for (int i = 0; items != null && i < items.size(); i++)
				addNodes (db, (DRMapItemID) items.elementAt(i), seen);
		}
	}

	protected String getNNString (String s)
	{
		return (s == null) ? "" : s;
	}

	protected String getNNString (int i)
	{
		return String.valueOf (i);
	}

	protected String getNNString (DRIpAddress ip)
	{
		return (ip == null) ? "" : ip.toString();
	}
}
