/*
 * Marker type joining tool components and their wrappers under CFComponent.
 */
package com.calvavex.pdd.bt.tools;

import com.calvavex.pdd.util.compfactory.CFComponent;

public interface TLToolInterface extends CFComponent {
}
