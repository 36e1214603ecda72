/*
 * Tests ResUtil's bundle access. getBundle takes a slash-separated bundle name and reports failure
 * through the TaskResult instead of throwing. The getters read strings, formatted messages,
 * integers and images from the bundle. With a null bundle or a missing key, get answers the key
 * itself, getInteger answers 0, getImage answers null, and the OrNull getters answer null.
 */
package com.calvavex.pdd.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ResourceBundle;

import org.junit.Test;

import com.calvavex.pdd.exception.TaskResult;

public class ResUtilTest
{
    @Test
    public void slashNamedBundleGivesTextsNumbersAndImages()
    {
        TaskResult result = new TaskResult();
        // The slash-separated name resolves to the bundle beside the dialog classes, and nothing
        // is recorded in result.
        ResourceBundle rb = ResUtil.getBundle("com/calvavex/pdd/gui/dialogs/multiMessageFrame", result);
        assertNotNull(rb);
        assertEquals(0, result.getExceptionCount());
        assertEquals("Close", ResUtil.get(rb, "closeBtn"));
        // "counter" is a pattern with two arguments, and both the varargs and the array overloads
        // format 2 and 5 as "2 of 5".
        assertEquals("2 of 5", ResUtil.get(rb, "counter", Integer.valueOf(2), Integer.valueOf(5)));
        assertEquals("2 of 5", ResUtil.get(rb, "counter", new Object[] { Integer.valueOf(2), Integer.valueOf(5) }));
        assertEquals(8, ResUtil.getInteger(rb, "messageRows"));
        // a bare image name is taken from the bundle's folder
        assertNotNull(ResUtil.getImage(rb, "appIcon"));
    }

    @Test
    public void missingKeyOrBundleAnswersTheKey()
    {
        TaskResult result = new TaskResult();
        ResourceBundle rb = ResUtil.getBundle("com/calvavex/pdd/gui/noSuchBundle", result);
        assertNull(rb);
        // One exception recorded, the result marked unsuccessful, and the returned bundle is null.
        assertEquals(1, result.getExceptionCount());
        assertFalse(result.isSuccessful());

        assertEquals("someKey", ResUtil.get(null, "someKey"));
        // With no bundle, the extra arguments are ignored and the bare key comes back.
        assertEquals("someKey", ResUtil.get(null, "someKey", "a", "b", "c"));
        assertEquals(0, ResUtil.getInteger(null, "someKey"));
        assertNull(ResUtil.getImage(null, "someKey"));

        ResourceBundle panel = ResUtil.getBundle("com/calvavex/pdd/gui/panels/buttonPanel", new TaskResult());
        // A bundle that exists but lacks the key also answers with the key, while the OrNull
        // variants below give null.
        assertEquals("noSuchKey", ResUtil.get(panel, "noSuchKey"));
        assertNull(ResUtil.getStringOrNull(panel, "noSuchKey", true));
        assertNull(ResUtil.getObjectOrNull(panel, "noSuchKey", true));
        assertEquals("OK", ResUtil.getStringOrNull(panel, "okButton", true));
    }
}
