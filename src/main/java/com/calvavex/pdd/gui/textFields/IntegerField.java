package com.calvavex.pdd.gui.textFields;

import com.calvavex.pdd.gui.wizard.action.WizardOptionObjectIfc;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A JTextField that only accepts numerical values. This class only allows the user to enter
 * digit characters ("0"-"9"). Other characters in inserted text, for example pasted text,
 * are stripped out.
 */
public class IntegerField extends JTextField
  implements WizardOptionObjectIfc
{
  /**
   * Document installed on the field: keeps only digits, checks the result against the bounds when
   * enabled, and notifies the listener after every insert and remove.
   */
  private class IntegerNumberDocument extends PlainDocument
  {
    final IntegerField owner;

    public void insertString(int offset, String text,
      AttributeSet attributes) throws BadLocationException
    {
      // Fetch characters to be inserted into the textfield occupant variable
      char[] chars = text.toCharArray();

      // Loop through all the characters and return only those that are numbers
      char[] outChars = new char[chars.length];
      int count = 0;
      // outChars has the input's length, so count never overruns it; pasting "a1b2" inserts "12".
      for (int ix = 0; ix < outChars.length; ix++)
      {
        // OK to insert number characters
        if (Character.isDigit(chars[ix])) outChars[count++] = chars[ix];
      }

      // Now get the user's current text with the new characters inserted at the offset
      String currentText = new StringBuffer().append(owner.getString())
        .insert(offset, new String(outChars, 0, count)).toString();

      // Do we need to check the values?
      if (owner.m_checkBounds)
      {
        // Parsing fails for empty text or for digits beyond the int range, so such input skips the
        // range check and is inserted.
        try
        {
          // This variable holds the range-checked values of currentText
          int checkedValues;

          // Get the values of the string
          int value = Integer.valueOf(currentText).intValue();

          // Check the values
          checkedValues = owner.checkBounds(value);

          // Did we modify the values?
          if (checkedValues != value && value > owner.m_max)
          {
            // Yes, display an information dialog
            JOptionPane.showMessageDialog(null,
              new StringBuffer().append("This field will only accept values in the range ")
              .append(owner.m_min).append(" to ")
              .append(owner.m_max).toString(), "Information",
              JOptionPane.INFORMATION_MESSAGE);

            // Reject the whole insert
            count = 0;
          }
        }
        catch (Exception e)
        {
          // This just means that the user was in the middle of typing a value and that we
          // couldn't convert it to a int
        }
      }

      // Allow the parent insertString to acutally update the document
      super.insertString(offset, new String(outChars, 0, count), attributes);

      // Inform Listener
      informListener();
    }

    IntegerNumberDocument(IntegerField owner)
    {
      this.owner = owner;
      // Throws NullPointerException when owner is null.
      owner.getClass();
    }

    private void informListener()
    {
      // Passes getValue(), which is the parsed and clamped value, or 0 when the text doesn't
      // parse.
      if (owner.m_listener != null) owner.m_listener.valueChanged(owner.getValue());
    }

    /**
     * Any failure of the removal or the read-back returns without informing the listener.
     */
    public void remove(int offset, int length)
    {
      // Remove the specified character(s)
      try
      {
        super.remove(offset, length);
      }
      catch (Exception e)
      {
        return;
      }

      // Read back the remaining text
      String currentText = new String();
      try
      {
        currentText = super.getText(0, super.getLength());
      }
      catch (Exception e)
      {
        return;
      }

      // Inform Listener
      informListener();
    }
  }

  // Document that filters the inserted characters
  private IntegerNumberDocument document = new IntegerNumberDocument(this);

  // Field change listener
  IntegerFieldListener m_listener;

  // Data bounds
  int m_min;
  int m_max;
  /**
   * True only in the bounded constructor; the other constructors set it back to false.
   */
  boolean m_checkBounds;

  /**
   * Returns 0 for empty text or text past the int range, e.g. "3000000000". With bounds 1 to 9, 15
   * gives 9.
   */
  public int getValue()
  {
    int value = 0;
    try
    {
      value = Integer.valueOf(this.getText()).intValue();
      if (m_checkBounds) value = checkBounds(value);
    }
    catch (Throwable e)
    {
    }
    return (value);
  }

  /**
   * The text passes through insertString, so only its digits reach the document.
   */
  public void setValue(int value)
  {
    // Set the value, checking the bounds if necessary
    if (m_checkBounds) value = checkBounds(value);

    // Set the value
    this.setText(Integer.toString(value));
  }

  /*
   * Constructor with validation.
   */
  public IntegerField(int value, int columns, IntegerFieldListener listener, int min, int max)
  {
    super(columns);
    this.m_listener = listener;
    // Installed before setValue so the initial text is filtered.
    setDocument(document);
    this.m_min = min;
    this.m_max = max;
    m_checkBounds = true;
    // Runs with m_checkBounds set, so the initial value is clamped to min and max.
    setValue(value);
  }

  /*
   * Constructor without validation, but still with event handling.
   */
  public IntegerField(int value, int columns, IntegerFieldListener listener)
  {
    // The full int range is stored but unused, because m_checkBounds is cleared right after.
    this(value, columns, listener, Integer.MIN_VALUE, Integer.MAX_VALUE);
    m_checkBounds = false;
  }

  /*
   * Constructor without validation or event handling.
   */
  public IntegerField(int value, int columns)
  {
    this(value, columns, null);
    m_checkBounds = false;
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
  int checkBounds(int value)
  {
    // Check the values
    if (value > this.m_max)
    {
      // Value was too big, set it to the maximum
      return (this.m_max);
    }
    // The max test comes first, so when min exceeds max a value above max gets max. With min 1 and
    // max 9, 0 gives 1.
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
