/*
 * Prints the integer 1, then its String.valueOf form, each with a label.
 */
package com.calvavex.pdd.bt.models.sizing.switch2200;

public class TestBug
{
    public static void main(String[] args)
    {
        func1(1,"");
    }
    static void func1(int id, String name)
    {
        System.out.println("int " + id);
        String newid = String.valueOf(id);
        System.out.println("value " + newid);
    }

}
