/*
 * Fixed set of two importance levels, MINOR with value 100 and MAJOR with 200, whose display text
 * comes from the device resource bundle. Instances are made only in the static block. Ordering,
 * equality and hashing all use the numeric value, and fromValue maps a stored value back to its
 * shared instance.
 */
package com.calvavex.pdd.sd.device.middleware;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.util.datarep.DRComparable;

import java.io.Serializable;
import java.util.ResourceBundle;

public class Importance implements DRComparable, Serializable
{
    public static final Importance MINOR;
    public static final Importance MAJOR;
    
    private static Importance[] s_instances;
    
    static
    {
        TaskResult res = new TaskResult();
        ResourceBundle bundle = ResUtil.getBundle("com/calvavex/pdd/sd/device/device", res);
        // The assignments inside the array initialiser set the constants and fill the lookup table
        // in one step, in ascending value order.
        s_instances = new Importance[]
        {
            MINOR = new Importance((short)100, ResUtil.get(bundle,"ImportanceMinor")),
            MAJOR = new Importance((short)200, ResUtil.get(bundle,"ImportanceMajor"))
        };    
    }
    
    //-------------------------------------------------------------------------
    public short getValue()
    {
        return m_value;
    }
    //-------------------------------------------------------------------------
    public String toString()
    {
        // Returns the bundle text, so the printed value depends on the loaded resources.
        return m_text;
    }
    //---------------------------------------------------------------------------
    private Importance(short value, String text)
    {
        // Private, so MINOR and MAJOR are the only instances.
        m_value = value;
        m_text = text;
    }
    //get the hashcode based on the m_value.
    //---------------------------------------------------------------------------
    public int hashCode()
    {
        // Equal values give equal hash codes, which matches equals; for example, MAJOR hashes to
        // 200.
        return (int)m_value;
    }
    //---------------------------------------------------------------------------
    public static Importance[] getValues()
    {
        // Returns the shared table itself, so writing into it changes what fromValue finds.
        return s_instances;
    }
    //---------------------------------------------------------------------------
    public int compareTo(Object o)
    {
        Importance that = (Importance)o;
        
        if (m_value < that.m_value)
        {
            //I am smaller than that.
            return -1;
        }
        else if (m_value == that.m_value)
        {
            //consider as equal.
            return 0;
        }
        else
        {
            //I am bigger than that.
            return 1;
        }
    }
    //static method to get the instance from the value.
    //---------------------------------------------------------------------------
    public static Importance fromValue(short value)
    {
        //search all values.
        Importance result = null;
        // Linear scan of the table; a value with no instance, such as 150, leaves result null.
        for (int n = 0; n < s_instances.length; n++)
        {
            if (s_instances[n].getValue() == value)
            {
                result = s_instances[n];
                break;
            }
        }
        
        return result;
    }
    //---------------------------------------------------------------------------
    public static void main(String[] args)
    {
        System.out.println(MINOR);
        System.out.println(MAJOR);
        
        while(true)
        {
            
        }
    }
    //---------------------------------------------------------------------------
    public boolean equals(Object obj)
    {
        //equal when compareTo reports no difference.
        int result = this.compareTo(obj);
        // Equality is decided by value alone, through compareTo.
        if (result != 0)
        {
            return false;
        }
        return true;
    }
    //---------------------------------------------------------------------------
    
    private short m_value;
    private String m_text;
}
