/*
 * Empty fallback bundle: its only entry maps "" to "", so any real key lookup throws
 * MissingResourceException.
 */
package com.calvavex.pdd.bt.client.dialogs;

import java.util.ListResourceBundle;

public class FakeResourceBundle extends
        ListResourceBundle {

    static final Object[][] contents = { { "", "" }, };

    public Object[][] getContents() {
        return contents;
    }
}
