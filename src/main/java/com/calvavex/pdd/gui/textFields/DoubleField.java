package com.calvavex.pdd.gui.textFields;

import com.calvavex.pdd.gui.wizard.action.WizardOptionObjectIfc;
import com.calvavex.pdd.sd.format.Formatter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A JTextField that only accepts numerical values. This class only allows the user to enter
 * digit and dot characters ("0"-"9" and "."). The dot character can only be entered once.
 * Other characters in inserted text, for example pasted text, are stripped out.
 */
public class DoubleField extends JTextField
  implements WizardOptionObjectIfc
{
  /**
   * Document installed on the field: keeps only digits and the first '.', checks the result
   * against the bounds when enabled, and notifies the listener after every insert and remove.
   */
  private class DecimalNumberDocument extends PlainDocument
  {
    /**
     * True while the document holds a '.'. It is set on the first accepted dot and cleared by
     * remove only when no dot is left.
     */
    private boolean decimalPoint;
    final DoubleField owner;

    public void insertString (int offset, String text,
      AttributeSet attributes) throws BadLocationException
    {
      // Fetch characters to be inserted into the textfield occupant variable
      char[] chars=text.toCharArray();

      // Loop through all the characters and return only those that are numbers and dots
      // the dot can only occur once
      char[] outChars=new char[chars.length];
      int count=0;
      // outChars has the input's length, so count never overruns it. Empty text inserts nothing
      // but still informs the listener.
      for (int ix=0;ix<outChars.length;ix++)
      {
        // OK to insert number characters
        if (Character.isDigit(chars[ix])) outChars[count++]=chars[ix];

        // We can only insert the '.' character once
        if (chars[ix]=='.' && !decimalPoint)
        {
          // Setting the flag inside the loop also drops later dots from the same insert, e.g.
          // pasting "1.2.3" inserts "1.23".
          decimalPoint=true;
          outChars[count++]=chars[ix];
        }
      }

      // Now get the user's current text with the new characters inserted at the offset
      String currentText = new StringBuffer().append(owner.getString())
        .insert(offset,new String(outChars,0,count)).toString();

      // Do we need to check the values?
      if (owner.m_checkBounds)
      {
        // Parsing fails for empty text or a lone ".", so partial input skips the range check and
        // is inserted.
        try
        {
          // This variable holds the range-checked values of currentText
          double checkedValues;

          // Get the values of the string
          double value=Double.valueOf(currentText).doubleValue();

          // Check the values
          checkedValues=owner.checkBounds(value);

          // Did we modify the values?
          if (checkedValues != value && value > owner.m_max)
          {
            // Yes, display an information dialog
            JOptionPane.showMessageDialog(null,
              new StringBuffer().append("This field will only accept values in the range ")
              .append(Formatter.format(owner.m_min)).append(" to ")
              .append(Formatter.format(owner.m_max)).toString(),"Information",
              JOptionPane.INFORMATION_MESSAGE);

            // Drop all the inserted characters
            count=0;
            if (owner.getString().indexOf('.')==-1) decimalPoint=false;
          }
        }
        catch (Exception e)
        {
          // This just means that the user was in the middle of typing a value and that we
          // couldn't convert it to a double
        }
      }

      // Allow the parent insertString to acutally update the document
      super.insertString(offset,new String(outChars,0,count),attributes);

      // Inform Listener
      informListener();
    }

    DecimalNumberDocument(DoubleField owner)
    {
      this.owner = owner;
      // Throws NullPointerException when owner is null.
      owner.getClass();
      decimalPoint=false;
    }

    /**
     * Passes getValue(), which is the parsed and clamped value, or 0 when the text doesn't parse.
     */
    private void informListener()
    {
      if (owner.m_listener != null) owner.m_listener.valueChanged(owner.getValue());
    }

    /**
     * Any failure of the removal, such as a bad offset, returns without touching the flag or
     * informing the listener.
     */
    public void remove(int offset,int length)
    {
      // Remove the specified character(s)
      try
      {
        super.remove(offset,length);
      }
      catch (Exception e)
      {
        return;
      }

      // Now see if any dot characters remain
      String currentText=new String();
      try
      {
        currentText=super.getText(0,super.getLength());
      }
      catch (Exception e)
      {
        return;
      }
      // Clearing the flag lets a dot be typed again once it's deleted. setText removes the old
      // text before inserting, so setValue starts with a clear flag.
      if (currentText.indexOf('.')==-1) decimalPoint=false;

      // Inform Listener
      informListener();
    }
  }

  // Document that filters the inserted characters
  private DecimalNumberDocument document=new DecimalNumberDocument(this);

  // Field change listener
  DoubleFieldListener m_listener;

  // Data bounds
  double m_min;
  double m_max;
  /**
   * True only in the bounded constructor; the other constructors set it back to false.
   */
  boolean m_checkBounds;

  /**
   * Returns 0 for empty or unparseable text. With bounds on, min 0 and max 10 turn 12.5 into 10.
   */
  public double getValue()
  {
    double value=0;
    try
    {
      value=Double.valueOf(this.getText()).doubleValue();
      if (m_checkBounds) value=checkBounds(value);
    }
    catch (Throwable e)
    {
    }
    return (value);
  }

  /**
   * The formatted text passes through insertString, so only its digits and its first dot reach the
   * document.
   */
  public void setValue(double value)
  {
    // Set the value, checking the bounds if necessary
    if (m_checkBounds) value=checkBounds(value);

    // Set the value
    this.setText(Formatter.format(value));
  }

  /*
   * Constructor with validation.
   */
  public DoubleField(double value, int columns, DoubleFieldListener listener, double min,
    double max)
  {
    super(columns);
    this.m_listener=listener;
    // The document must be installed before setValue so the initial text is filtered.
    setDocument(document);
    this.m_min=min;
    this.m_max=max;
    m_checkBounds=true;
    // Runs with m_checkBounds set, so the initial value is clamped to min and max.
    setValue(value);
  }

  /*
   * Constructor without validation, but still with event handling.
   */
  public DoubleField(double value, int columns, DoubleFieldListener listener)
  {
    // The full double range is stored but never used, because m_checkBounds is cleared right after.
    this(value, columns, listener, -Double.MAX_VALUE, Double.MAX_VALUE);
    m_checkBounds=false;
  }

  /*
   * Constructor without validation or event handling.
   */
  public DoubleField(double value, int columns)
  {
    this(value, columns, null);
    m_checkBounds=false;
  }

  /*
   * Get the data as a string.
   */
  String getString()
  {
    return (this.getText());
  }

  /*
   * Check the bounds of the value.
   */
  double checkBounds(double value)
  {
    // Check the values
    if (value > this.m_max)
    {
      // Value was too big, set it to the maximum
      return (this.m_max);
    }
    // The max test comes first, so when min exceeds max a value above max gets max.
    if (value < this.m_min)
    {
      // Value was too small, set it to the minimum
      return (this.m_min);
    }
    return (value);
  }

  /*
   * Values always available.
   */
  public boolean objectAvailable()
  {
    return (true);
  }

  /*
   * Return the component.
   */
  public JComponent getJComponent()
  {
    return ((JComponent) this);
  }
}
