package com.calvavex.pdd.bt.nodemodel;

/**
 * Default Element class. All Elements to be used as default elements should
 * subclass from this object. To declare it as default (and pickup by the
 * defaultFactory) NMDefaultElement should be extended rather than NMElement.
 */

public abstract class NMDefaultElement extends NMElement
{

/**
 * Default element constructor.
 */
public NMDefaultElement ()
{
// The true flag is what sets a default element apart from a plain NMElement.
super(true);
}

}
