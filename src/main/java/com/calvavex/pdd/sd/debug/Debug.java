/*
 * Looks up debug message text in a resource bundle loaded once at class initialisation, formats it
 * with any arguments, appends the stack trace of any exception and hands the result to
 * DGDebugger.log. Every log overload funnels into the five-argument variant taking isMsgFormatted,
 * so the key lookup happens once per call.
 */
package com.calvavex.pdd.sd.debug;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ResourceBundle;

public class Debug implements DebugConstantsIfc
{
    private static String m_s_res = "com/calvavex/pdd/sd/debug/DebugMessages";
    private static ResourceBundle m_bundle;
    
    static 
    {
        TaskResult res = new TaskResult();
        // Runs once when the class initialises, so every lookup shares this one bundle.
        m_bundle = ResUtil.getBundle(m_s_res, res);
    }
    
    public static final boolean isDebugOn = false;
    /**
     * Copied from DGDebugger.isDiagOn once, when this class initialises.
     */
    public static final boolean isDiagOn = DGDebugger.isDiagOn;
    //---------------------------------------------------------------------------
    public static String getDebugMessage(String message)
    {
        return ResUtil.get(m_bundle, message);
    }
    //---------------------------------------------------------------------------
    public static String getDebugMessage(String format, Object[] objs)
    {
        return ResUtil.get(m_bundle, format, objs);
    }
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String message)
    {
        // The message is treated as a bundle key and looked up with no arguments.
        log(logger, level, message, false, null);
    }
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String message, Exception e)
    {
        // An Exception argument selects this overload rather than the Object one, because
        // Exception is the more specific type.
        log(logger, level, message, false, e);
    }
    
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String key, Object arg1)
    {
        log(logger, level, key, arg1, null);
    }
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String key, Object[] args)
    {
        log(logger, level, key, args, null);
    }
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String key, Object arg1, Exception e)
    {
        // Wraps the single argument in a one-element array so formatting takes the same path as
        // the array form.
        log(logger, level, key, new Object[] {arg1}, e);
    }
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String key, Object[] args, Exception e)
    {
        String message = getDebugMessage(key, args);
        // Passes true because the key has already been resolved and formatted, so the final
        // overload must not look it up again.
        log(logger, level, message, true, e);
    }
    //---------------------------------------------------------------------------
    public static void log(Object logger, int level, String message, boolean isMsgFormatted, Exception e)
    {
        // An unformatted message is used as a key and run through the formatter with an empty
        // argument array.
        if (!isMsgFormatted) message = getDebugMessage(message, new String[] {});
        if (e != null)
        {
            CharArrayWriter caw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter(caw);
            e.printStackTrace(pw);
            // The trace goes after a newline and a tab, so the message text stays on the first
            // line.
            message += "\n\t" + caw.toString();
        }
        DGDebugger.log(logger, level, message);
    }
    //---------------------------------------------------------------------------
    public static ResourceBundle getBundle()
    {
        return m_bundle;
    }
}
