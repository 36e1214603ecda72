/*
 * Runs a standalone Swing window for trying out the variable components, with the harness itself
 * acting as the VariableProvider. The constructor hands itself to THFrame, then fills varList with
 * a header row and five sample variables, sizes the frame, centres it and shows it. The frame gets
 * the harness before createVariableList runs, so the list is still empty while the frame is being
 * built. expandVariable looks a name up in the same list and returns that row's example value.
 */
package com.calvavex.pdd.alerts;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * A stand alone application to test the variable components
 */
public class TestHarness implements VariableProvider{
 /**
  * Always false here, so the constructor takes the validate branch rather than pack.
  */
 boolean packFrame = false;

 /**
  * Holds Vector rows of four strings; row 0 is the header row that VariableDataModel.setData reads
  * for column names and markers.
  */
 Vector varList = new Vector();

 /**Construct the application*/
 public TestHarness() {
   THFrame frame = new THFrame(this);

   createVariableList();

   //Pack frames that have useful preferred size info, e.g. from their layout
   if (packFrame) {
     frame.pack();
   } else {
     frame.validate();
   }

   //Center the window
   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   // The size is clamped to the screen first, so the computed offsets are never negative; for
   // example, a 400x300 frame on a 1024x768 screen lands at (312, 234).
   Dimension frameSize = frame.getSize();
   if (frameSize.height > screenSize.height) {
     frameSize.height = screenSize.height;
   }
   if (frameSize.width > screenSize.width) {
     frameSize.width = screenSize.width;
   }
   frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
   frame.setVisible(true);
 }

 public Vector getVariableList() {
   return varList;
 }

 private void createVariableList() {
   // In the header row, "@" marks the tooltip column and "#" the example column.
   String[][] data = new String[][]{{"Variable", "Description", "@Long description", "#Example"},
                                    {"$device$", "Device name", "The name of the device", "Router 1"},
                                    {"$ip_addr$", "IP address", "The IP address of the device", "203.0.113.4"},
                                    {"$date$", "Date", "The date of the event", "12/12/98"},
                                    {"$time$", "Time", "The time of the event", "16:10:54"},
                                    {"$monitor$", "Monitor", "Em, the monitor ?", "MonName"}
   };
   for(int i = 0; i < data.length; i++) {
     Vector v = new Vector(4);
     int j = 0;
     // Copies exactly four cells, so every row must have at least four entries.
     do{
       v.addElement(data[i][j]);
     }while(++j < 4);
     varList.addElement(v);
   }
 }

 /**Main method*/
 public static void main(String[] args) {
   try {
     // The empty catch leaves the default look and feel in place if this one cannot be set.
     UIManager.setLookAndFeel(new WindowsLookAndFeel());
   } catch(Exception e) {}
   new TestHarness();
 }

 /**
  * Matching is exact and case-sensitive: "$device$" gives "Router 1", while an unknown name such
  * as "$foo$" comes back unchanged.
  */
 public String expandVariable(String var) {
   String out = var;
   // Row 0 holds the column headers, so start at 1
   for (int i = 1; i < varList.size(); i++) {
     Vector v = (Vector) varList.elementAt(i);
     if(((String)v.elementAt(0)).equals(var))
       return (String)v.elementAt(3);
   }
   return out;
 }
}
