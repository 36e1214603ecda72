/*
 * Holds a named, ordered list of maps, together with a file path, a preferences object and a
 * newly-created flag, so the whole atlas can be serialized as one object. addMap appends a map to
 * the list and records whether any added map reports itself as a sample; toString walks the same
 * list.
 */
package com.calvavex.pdd.bt.client.psmsg;

import com.calvavex.pdd.bt.client.graph.GMap;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class encapsulates the map atlas and sets the atlas name and maps.
 */

public class Atlas implements Serializable {

    protected String atlasName = null;
    protected Vector maps = null;
    protected String atlasFilePath = null;
    protected boolean sampleMapsPresent = false;
    protected Object m_preferences = null;
	protected boolean	m_newlyCreated = false;

    public String toString() {
        String s;
        s = "\nAtlas Name: " + atlasName + "\nMaps:\n";
        for (Enumeration e = maps.elements(); e.hasMoreElements(); ) {
            s += "  " + e.nextElement() + "\n";
        }
        s += "Contains Sample Maps: " + sampleMapsPresent + "\n";
        return s;
    }

    public Atlas() {}

    /**
     * Only this constructor creates the maps Vector. After the no-argument constructor it stays
     * null, so getMaps returns null, and addMap or toString would throw NullPointerException.
     */
    public Atlas(String name) {
        atlasName = name;
        maps = new Vector();
    }


	public void setNewlyCreated( boolean newVal)
	{
		m_newlyCreated = newVal;
	}
    /**
     * Returns the live Vector, so a map added through it skips the sample check that addMap
     * performs.
     */
    public Vector getMaps() {
        return maps;
    }

    public void setPreferences(Object preferences) {
        m_preferences = preferences;
    }

    public String getName() {
        return atlasName;
    }

    public void setName(String name) {
        atlasName = name;
    }

    public Object getPreferences() {
        return m_preferences;
    }

    // Add the given map to the atlas
    public void addMap(GMap map) {
        maps.addElement(map);
        // The flag is only ever set, never cleared, so it stays true once any sample map has been
        // added.
        if (map.isSample()) {
            sampleMapsPresent = true;
        }
    }

	public boolean isNewlyCreated()
	{
		return m_newlyCreated;
	}

    public void setFilePath(String path) {
        atlasFilePath = path;
    }

    public String getFilePath() {
        return atlasFilePath;
    }

    public boolean containsSampleMaps() {
        return sampleMapsPresent;
    }

    // required to support Serializable
    public static final long serialVersionUID = 3441366276233302319L;
}
