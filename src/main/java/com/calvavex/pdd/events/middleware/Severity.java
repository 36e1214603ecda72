/*
 * Fixed set of event severities, each a short value paired with a localized label read from a
 * resource bundle when the class loads. Instances order, compare equal and hash by value alone.
 * fromValue maps a stored short back to its shared instance by scanning the table that getValues
 * returns.
 */
package com.calvavex.pdd.events.middleware;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.datarep.DRComparable;

import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Severity
    implements DRComparable, Serializable
{
   public short getValue() {
      return m_value;
   }

   public String toString() {
      return m_text;
   }

    private Severity(short p_value, String p_name)
    {
        super();
        m_value = p_value;
        m_text = p_name;
    } // Severity

    public int hashCode()
    {
        return m_value;
    }

    public boolean equals(Object p_other)
    {
        if (compareTo(p_other) != 0)
            return false;
        return true;
    }

    /**
     * Returns the shared table itself, not a copy; callers must not write into it, because
     * fromValue scans the same array.
     */
    public static Severity[] getValues()
    {
        return s_instances;
    } // getValues()

    /**
     * Orders by the short value, so WARNING (100) comes before EVENT (200).
     */
    public int compareTo(Object p_other)
    {
        Severity other = (Severity)p_other;
        if (m_value < other.m_value)
            return -1;
        else
            if (m_value == other.m_value)
                return 0;
            else
                return 1;
    }

    /**
     * Linear scan over the instance table; a value with no matching instance, such as 150, yields
     * null.
     */
    public static Severity fromValue(short p_value)
    {
        Severity result = null;
        for (int i = 0; i < s_instances.length; i++)
            if (s_instances[i].getValue() == p_value)
            {
                result = s_instances[i];
                break;
            }
        return result;
    } // fromValue

    public static void main(String[] p_ignored)
    {
        System.out.println(WARNING);
        System.out.println(EVENT);
        for (;;)
        {
        }
    }

    public static final Severity WARNING;
    public static final Severity EVENT;

    private short m_value;
    private String m_text;
    private Icon m_icon;
   static {
       ResourceBundle bundle =
          ResUtil.getBundle("com/calvavex/pdd/events/middleware/event",
                            new TaskResult());
       // WARNING and EVENT are assigned inside the array initializer, so the constants and the
       // lookup table hold the same objects.
       s_instances = new Severity[] {
           WARNING = new Severity((short)100, ResUtil.get(bundle, "SeverityWarning")),
           EVENT = new Severity((short)200, ResUtil.get(bundle, "SeverityEvent"))
       };
   }

    private static Severity s_instances[];

} // Severity
