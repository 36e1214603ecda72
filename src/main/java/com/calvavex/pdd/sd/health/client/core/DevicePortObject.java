/*
 * Pairs a copied name string with an ImageIcon loaded from the given location; neither changes
 * after construction.
 */
package com.calvavex.pdd.sd.health.client.core;

import javax.swing.ImageIcon;

public class DevicePortObject {
    private String     m_name;
    private ImageIcon  m_image;

    public DevicePortObject(String name, String imgLoc) {
        m_name = new String(name);
        m_image = new ImageIcon(imgLoc);
    }

    public ImageIcon getIcon() {
        return m_image;
    }

    public String getName() {
        return m_name;
    }
}
