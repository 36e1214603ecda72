/*
 * Escapes text for use inside SQL string literals.
 */
package com.calvavex.pdd.events.server;

public class SQLUtils{

    //doubles every single quote so the string can be used inside an SQL literal
    public static String fixString(String input){

        int index = 0;
        int oldindex = 0;

        // Text with no quote is returned as the same object.
        if((index = input.indexOf("'")) == -1)
            return input;

        StringBuffer buffer = new StringBuffer();

        while (index != -1){
            buffer.append(input.substring(oldindex, index));
            buffer.append("''");
            oldindex = index + 1;

            // This stops when a quote is the last character, so "a'" becomes "a''"; for "it's" the
            // loop appends "it", then "''", and the tail adds "s".
            if (oldindex == input.length())
                break;

            index = input.indexOf("'", oldindex);
        }

        if (oldindex < input.length())
            buffer.append(input.substring(oldindex));
        return buffer.toString();
    }

}
