package com.calvavex.pdd.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds components to a container laid out with a GridBagLayout
 * (the caller sets the layout on the container).
 */
public class LayoutUtil
{
    private LayoutUtil()
    {
    }

    /**
     * Adds a component with constraints built from the arguments.
     * The last four are the insets, in the order of java.awt.Insets.
     */
    public static void constrain(Container container, Component component,
                                 int gridx, int gridy, int gridwidth, int gridheight,
                                 int fill, int anchor, double weightx, double weighty,
                                 int top, int left, int bottom, int right)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.fill = fill;
        c.anchor = anchor;
        c.weightx = weightx;
        c.weighty = weighty;
        c.insets = new Insets(top, left, bottom, right);
        container.add(component, c);
    }

    /**
     * Adds a component with the given constraints, placed in the given cell;
     * the other settings of the constraints are kept.
     */
    public static void constrain(Container container, Component component, GridBagConstraints constraints,
                                 int gridx, int gridy, int gridwidth, int gridheight)
    {
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        container.add(component, constraints);
    }
}
