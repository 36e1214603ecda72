package com.calvavex.pdd.util.y2k;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Makes date formats show the year in full.
 */
public class Y2kTools
{
    private Y2kTools()
    {
    }

    /**
     * Widens a two-letter year field ("yy") of the format's pattern to four letters,
     * so that the year prints with all its digits. Quoted text of the pattern is kept;
     * a format that is not a SimpleDateFormat is left as it is.
     */
    public static void dateFormatAdjust(DateFormat format)
    {
        if (!(format instanceof SimpleDateFormat))
        {
            return;
        }
        SimpleDateFormat sdf = (SimpleDateFormat) format;
        String pattern = sdf.toPattern();
        StringBuffer out = new StringBuffer();
        boolean quoted = false;
        int i = 0;
        while (i < pattern.length())
        {
            char c = pattern.charAt(i);
            if (c == '\'')
            {
                quoted = !quoted;
            }
            if (c == 'y' && !quoted)
            {
                int run = i;
                while (run < pattern.length() && pattern.charAt(run) == 'y')
                {
                    run++;
                }
                out.append((run - i == 2) ? "yyyy" : pattern.substring(i, run));
                i = run;
                continue;
            }
            out.append(c);
            i++;
        }
        sdf.applyPattern(out.toString());
    }
}
