/*
 * Checks that Y2kTools.dateFormatAdjust widens an unquoted two-letter year to four and leaves a
 * four-letter year alone.
 */
package com.calvavex.pdd.util.y2k;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class Y2kToolsTest
{
    @Test
    public void widensTwoDigitYearsOnly()
    {
        // The quoted 'yy' is literal text, so it must stay unchanged.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy 'yy' HH:mm");
        Y2kTools.dateFormatAdjust(f);
        assertEquals("dd/MM/yyyy 'yy' HH:mm", f.toPattern());

        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd");
        Y2kTools.dateFormatAdjust(full);
        assertEquals("yyyy-MM-dd", full.toPattern());
    }
}
