package com.calvavex.pdd.gui.layout;

/**
 * Marker of the classes that lay out their components with LayoutUtil.
 * It declares no member: the implementing classes read none.
 */
public interface LayoutConstantsIfc
{
}
