/*
 * Tests that DoubleField and IntegerField judge an insert by the whole text it would produce,
 * checked against the field's bounds, and not by the inserted piece alone. A refused insert stays
 * out of the text and a valid one is kept. The fields are driven through their Document, as typing
 * would drive them.
 */
package com.calvavex.pdd.gui.textFields;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The number fields check their bounds on the text that an insert gives. */
public class NumberFieldsTest
{
    @BeforeClass
    public static void closeRangeMessages()
    {
        // The range message is modal; close it so a refused insert returns.
        new Timer(200, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) w.dispose();
        }).start();
    }

    @Test
    public void doubleBoundsAreCheckedOnTheTextTheInsertGives() throws Exception
    {
        DoubleField field = new DoubleField(0, 5, null, 0, 10);
        field.setText("0.5");
        // "1" inserted before "0.5" would give 10.5, above the upper bound of 10 from the last
        // argument, so the text stays "0.5".
        field.getDocument().insertString(0, "1", null);
        assertEquals("0.5", field.getText());

        field.setText("");
        // On an empty field, "12.5" is above 10 and refused, while "2.5" is within the bounds and
        // kept.
        field.getDocument().insertString(0, "12.5", null);
        assertEquals("", field.getText());
        field.getDocument().insertString(0, "2.5", null);
        assertEquals("2.5", field.getText());
    }

    @Test
    public void letterTypedIntoAnOutOfRangeValueIsIgnored() throws Exception
    {
        DoubleField field = new DoubleField(0, 5, null, 0, 20);
        field.setText("10.5");
        // Removing the "." from "10.5" leaves "105", above the bound of 20, and the removal itself
        // is allowed.
        field.getDocument().remove(2, 1);
        // "105x" is not a number, so the insert is ignored and "105" stays.
        field.getDocument().insertString(3, "x", null);
        assertEquals("105", field.getText());
    }

    @Test
    public void integerBoundsAreCheckedOnTheTextTheInsertGives() throws Exception
    {
        IntegerField field = new IntegerField(400, 5, null, 0, 3650);
        // The field starts at "400", so "1" at the front gives 1400, within 0 to 3650, and is
        // kept. On the empty field, 5000 is above 3650 and refused.
        field.getDocument().insertString(0, "1", null);
        assertEquals("1400", field.getText());

        field.setText("");
        field.getDocument().insertString(0, "5000", null);
        assertEquals("", field.getText());
    }
}
