/*
 * Renders Date cells as localised date-time text through one DateFormat shared by every instance,
 * built by the first constructor call and reused after that.
 */
package com.calvavex.pdd.events.client;

import com.calvavex.pdd.util.y2k.Y2kTools;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableDateRenderer extends DefaultTableCellRenderer
{
  private static DateFormat s_dateFormatter;

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    // get the correct date translated to the time display
    Date date = ( Date )value;
    // A null cell is passed on as null, so the default renderer shows it blank instead of
    // formatting it.
    return super.getTableCellRendererComponent(table, ( date != null ? s_dateFormatter.format(date) : null) , isSelected, hasFocus, row, column);
  }

  public TableDateRenderer()
  {
    // setup the format for expressing dates and times, encapsulate a
    // translation between timezones
    if ( s_dateFormatter == null )
    {
      // Medium date style with short time style, in the JVM's default zone, then handed to
      // Y2kTools for its adjustment.
      s_dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
      s_dateFormatter.setTimeZone( TimeZone.getDefault() );
      Y2kTools.dateFormatAdjust( s_dateFormatter );
    }
  }
}
