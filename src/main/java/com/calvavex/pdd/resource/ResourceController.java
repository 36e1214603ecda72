/*
 * Walks a Swing/AWT component tree and replaces placeholder text on each component with strings
 * from a ResourceBundle. A leading character picks the treatment: '^' keeps the text literally,
 * '_' looks it up in the bundle, and '~' blanks it. Icons, tool tips, accelerators and mnemonics
 * are found under keys formed from the original placeholder plus a postfix, and the postfixes are
 * themselves read from the bundle. init stores the bundle, reads the postfixes and only then runs
 * the recursive assignResources pass. Decoded images go into a static cache that every instance
 * shares.
 */
package com.calvavex.pdd.resource;

import com.calvavex.pdd.exception.TaskResult;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ResourceController
{
   /**
    * Static, so it is shared by every ResourceController. Keys are the jar name plus the image
    * name, and only non-null images are stored. Hashtable's own synchronization covers each get
    * and put.
    */
   private static Hashtable    m_loadedImages   = new Hashtable();
   private String              m_imagesJarFile  = null;
   private ResourceBundle      m_resource       = null;

   /**
    * Suffixes appended to a placeholder key to find related features. If a suffix is null,
    * getFeature returns null and that feature is skipped for every component.
    */
   private String m_imagePostpend       = null;
   private String m_tipPostpend         = null;
   private String m_acceleratorPostpend = null;
   private String m_mnemonicPostpend    = null;
   private String m_actionPostpend      = null;

   private java.awt.Component m_component;


   /**
    * An empty key comes back unchanged. Examples: "^Cancel" gives "Cancel"; "_OK" gives the bundle
    * value stored under "_OK", with the underscore kept in the key; "~x" gives ""; "abc" gives
    * "Invalid initial char: abc".
    */
   public String getText( String in_key )
   {
      String str = in_key;
      if( in_key.length() > 0 )
      {
         if( in_key.charAt( 0 ) == '^' )
         {
            //Return as-is, minus the char
            str = in_key.substring( 1, in_key.length() );
         }
         else if( in_key.charAt( 0 ) == '_' )
         {
            //Substitute from Resources
            str = getStringOrNull( in_key );
            if( str == null )
            {
               str = "Not found in Resources: " + in_key;
            }
         }
         else if( in_key.charAt( 0 ) == '~' )
         {
            //Ignore this
            str = "";
         }
         else
         {
            //Bogus
            str = "Invalid initial char: " + in_key;
         }
      }
      return str;
   }


   private String getAction( String in_key )
   {
      return
      (
         getFeature( m_actionPostpend, in_key )
      );
   }


   /**
    * Uses only the first character of the looked-up string. If nothing is found or the string is
    * empty it returns '\0', which is passed straight to setMnemonic.
    */
   private char getMnemonic( String in_key )
   {
      char ch = '\0';

      String mnemonic = getFeature( m_mnemonicPostpend, in_key );
      if( mnemonic != null )
      {
         if( mnemonic.length() > 0 )
         {
            ch = mnemonic.charAt(0);
         }
      }

      return ch;
   }


   /**
    * Every token except the last is tested as a modifier name, and unknown names are ignored. The
    * first character of the last token gives the key. Example: "CTRL SHIFT S" gives
    * CTRL_MASK|SHIFT_MASK and the extended key code for 'S'.
    */
   private KeyStroke getKeyStroke( String in_key )
   {
      int modifiers = 0;
      KeyStroke keyStroke = null;

      String accelKey = getFeature( m_acceleratorPostpend, in_key );
      if( accelKey != null )
      {
         StringTokenizer st = new StringTokenizer(accelKey);
         String lastToken = null;

         while( st.hasMoreTokens() )
         {
            lastToken = st.nextToken();
            // If lastToken is last of string don't do this, since
            // lastToken would then be the char
            if( st.hasMoreTokens() )
            {
              if( lastToken.equals("SHIFT") )
              {
                modifiers |= InputEvent.SHIFT_MASK;
              }
              else if( lastToken.equals("CTRL") )
              {
                modifiers |= InputEvent.CTRL_MASK;
              }
              else if( lastToken.equals("ALT") )
              {
                modifiers |= InputEvent.ALT_MASK;
              }
              else if( lastToken.equals("META") )
              {
                modifiers |= InputEvent.META_MASK;
              }
            }

         }
         // If the accelerator string has no tokens, lastToken is still null and this line throws.
         // The one caller wraps the call in its own try/catch.
         keyStroke = KeyStroke.getKeyStroke( KeyEvent.getExtendedKeyCodeForChar( lastToken.charAt(0) ), modifiers);
      }

      return keyStroke;
   }


   /**
    * If the bundle is null, init is never called. No component is processed and the postfix fields
    * and bundle stay null.
    */
   public ResourceController( java.awt.Component in_component, String in_fileName )
   {
      ResourceBundle bundle = getBundle( in_fileName );
      if( bundle != null )
      {
        init( in_component, bundle);
      }
      else
      {
         System.err.println( "Missing Resource: " + in_fileName );
      }
   }

   public ResourceController( java.awt.Component in_component, ResourceBundle r )
   {
     init( in_component, r );
   }


   public ResourceController( String in_fileName )
   {
      this (null, in_fileName);
   }


   private void assignResources()
   {
      assignResources( m_component );
   }


   /**
    * Depth-first recursion: the component's border first, then the component itself, then each
    * child.
    */
   private void assignResources( java.awt.Component in_component )
   {
      if( in_component instanceof JComponent )
      {
         assignResource( ((JComponent)in_component).getBorder() );
      }
      assignResource( in_component );

      if( in_component instanceof java.awt.Container )
      {
         java.awt.Component components[] = null;

         //Menu components are specially handled; so
         //if this is a Menu, change it to an array
         //of Components
         if( in_component instanceof JMenu )
         {
            // A JMenu keeps its items in its popup menu, so getComponents would not return them.
            // getMenuComponents is used to reach the menu items.
            components = ((JMenu)in_component).getMenuComponents();
         }
         else
         {
            components = ((java.awt.Container)in_component).getComponents();
         }

         for( int i = 0; i < components.length; i++ )
         {
            assignResources( components[i] );
         }
      }
   }


   private void assignResource( javax.swing.border.Border in_border )
   {
      try
      {
         if( in_border != null )
         {
            if( in_border instanceof TitledBorder )
            {
               TitledBorder tb = (TitledBorder)in_border;
               tb.setTitle( getText( tb.getTitle() ) );
            }
         }
      }
      catch( Exception ex )
      {
      }
   }


   /**
    * The instanceof checks run in order and only the first match applies. JMenu goes through the
    * JMenuItem branch. Any exception in a component is swallowed, so one bad key does not stop the
    * rest of the tree.
    */
   private void assignResource( java.awt.Component in_component )
   {
      try
      {
         if( in_component instanceof JButton )
         {
            JButton button = (JButton)in_component;
            // The original placeholder is saved before setText replaces it, because the image,
            // tip, mnemonic and action lookups are all keyed on the placeholder, not on the
            // translated text.
            String old_name = button.getText();
            button.setText( getText( old_name ) );

            //icon
            ImageIcon image = getImage( old_name );
            if( image != null )
            {
               button.setIcon( image );
            }

            //tool tip
            String tip = getTip( old_name );
            // getTip turns a leading '~' into '_', so a blanked "~Save" still gets its tip from
            // "_Save" plus the tip suffix.
            if( tip != null )
            {
               button.setToolTipText( tip );
            }

            //mnemonic
            button.setMnemonic( getMnemonic( old_name ) );

            //Action
            addActionListener( button, old_name );
         }
         else if( in_component instanceof JCheckBox )
         {
            JCheckBox cb = (JCheckBox)in_component;
            String old_name = cb.getText();
            cb.setText( getText( old_name ) );

            //tool tip
            String tip = getTip( old_name );
            if( tip != null )
            {
               cb.setToolTipText( tip );
            }

            //mnemonic
            cb.setMnemonic( getMnemonic( old_name ) );
         }
         else if( in_component instanceof JRadioButton )
         {
            JRadioButton rb = (JRadioButton)in_component;
            String old_name = rb.getText();
            rb.setText( getText( old_name ) );

            //tool tip
            String tip = getTip( old_name );
            if( tip != null )
            {
               rb.setToolTipText( tip );
            }

            //mnemonic
            rb.setMnemonic( getMnemonic( old_name ) );
         }
         else if( in_component instanceof JLabel )
         {
            JLabel label = (JLabel)in_component;
            label.setText( getText( label.getText() ) );
         }
         else if( in_component instanceof JComboBox )
         {
            //For our combo entries, they should be of the format:
            // _RESOURCE1&_RESOURCE2&^FOO$ or even _RS1&^_RS2&$_RS3
            //Hence the NAME of the combo box will be a string such
            //as shown.  This will cause the combo box items to be
            //independent of the tilda mechanism and hence easier to
            //set things up.
            JComboBox cb = (JComboBox)in_component;

            //Data in name field
            String compound = cb.getName();
            if( compound != null )
            {
               // getText runs once on the whole name, so only its first character decides the
               // treatment. Example: "^Low&High&High" becomes "Low&High&High".
               String s = getText( compound );
               StringTokenizer st = new StringTokenizer( s, "&" );

               String lastToken = null;
               String token = null;
               while( st.hasMoreTokens() )
               {
                  lastToken = st.nextToken().trim();
                  // Every token but the last is added as an item, and the last one only chooses
                  // the selection. With "Low&High&High" the items are Low and High and High is
                  // selected. A single-token name adds no items.
                  if( st.hasMoreTokens() )
                  {
                     token = lastToken;
                     cb.addItem( token );
                  }
               }

               if( lastToken != null ) cb.setSelectedItem( lastToken );
            }
         }
         else if( in_component instanceof JTextArea )
         {
            JTextArea ta = (JTextArea)in_component;
            String old_name = ta.getText();
            ta.setText( getText( old_name ) );

            //tool tip
            String tip = getTip( old_name );
            // The tip is set even when it is null, which clears any existing tool tip.
            ta.setToolTipText( tip );
         }
         else if( in_component instanceof JMenuItem )
         {
            JMenuItem mi = (JMenuItem)in_component;
            String old_name = mi.getText();
            mi.setText( getText( old_name ) );

            // Icon, accelerator and action apply only to leaf menu items. A JMenu gets its text
            // and mnemonic only.
            if( !(mi instanceof JMenu) )
            {
               //icon
               if( getImage( old_name ) != null )
               {
                  mi.setIcon( getImage( old_name ) );
               }

               //Accelerator
               try
               {
                  // A nested try, so an accelerator failure still lets the action check and
                  // mnemonic below run.
                  mi.setAccelerator(getKeyStroke(old_name));
               }
               catch( Exception ex )
               {
               }

               //Action
               if( !addActionListener( mi, old_name ) )
               {
                  // A menu item is disabled whenever addActionListener returns false.
                  mi.setEnabled(false);
               }
            }

            //mnemonic
            //any JMenuItem can do mnemonic
            mi.setMnemonic( getMnemonic( old_name ) );
         }
         else if( in_component instanceof java.awt.Dialog )
         {
            java.awt.Dialog dialog = (java.awt.Dialog)in_component;
            // Titles go through getCompoundText, so they may combine several keys separated by
            // spaces.
            dialog.setTitle( getCompoundText( dialog.getTitle() ) );
         }
         else if( in_component instanceof java.awt.Frame )
         {
            java.awt.Frame frame = (java.awt.Frame)in_component;
            frame.setTitle( getCompoundText( frame.getTitle() ) );
         }
      }
      catch( Exception ex3 )
      {
         //What to do?
      }
   }


   private String getTip( String in_key )
   {
      return
      (
         getFeature( m_tipPostpend, initialTildaToUnderscore( in_key ) )
      );
   }


   //Help with compound messages
   public String getFormattedText( String in_messageTemplate, String in_args )
   {
      // The delimiter can be overridden by the bundle key "_MESSAGE_FORMAT_DELIM" and falls back
      // to "$".
      String delim = getStringOrNull( "_MESSAGE_FORMAT_DELIM" );
      if( delim == null )
      {
         delim = "$";
      }
      return getFormattedText( in_messageTemplate, in_args, delim );
   }


   //Help with compound messages
   public String getFormattedText( String in_messageTemplate, String in_args, String in_delim )
   {
      return ResUtil.get(m_resource, in_messageTemplate, in_args, in_delim);
   }


   //No action is attached here; callers treat false as "no action available".
   private boolean addActionListener( JComponent in_component,
                                      String     in_key
                                    )
   {
      boolean actionUsed = false;

      return actionUsed;
   }


   private String getStringOrNull( String in_keyStr )
   {
      // The cast throws ClassCastException if the bundle holds a non-String under this key.
      // assignResource swallows that failure and shows nothing for it.
      String ret = (String)ResUtil.getObjectOrNull(
      m_resource,
      in_keyStr, true );
      return ret;
   }
   

   private String initialTildaToUnderscore( String in_key )
   {
      String key = in_key;
      // Throws on an empty key because charAt(0) is read without checking the length. Example:
      // "~Open" becomes "_Open".
      if( in_key.charAt(0) == '~' )
      {
         key = "_" + in_key.substring( 1 );
      }
      return key;
   }


   private String getFeature( String in_feature, String in_key )
   {
      String feature = null;
      if( in_feature != null )
      {
         // The key is the base key plus the suffix. Example: with tip suffix ".tip", "_OK" looks
         // up "_OK.tip".
         feature = getStringOrNull( in_key + in_feature );
      }
      return feature;
   }


   public ImageIcon getImage( String in_key )
   {
      ImageIcon img = null;

      String imageName = getFeature( m_imagePostpend, initialTildaToUnderscore( in_key ) );
      if( imageName != null )
      {
         String jarFile = m_imagesJarFile;
         if( jarFile == null )
         {
            jarFile = "";
         }

         // A null jar name is treated as "", so the cache key is then just the image name.
         String imageKey = jarFile + imageName;
         img = (ImageIcon)m_loadedImages.get( imageKey );
         if( img == null )
         {
            img = getImagePrivate( jarFile, imageName );
            if( img != null )
            {
               m_loadedImages.put( imageKey, img );
            }
         }
      }

      return img;
   }


   /**
    * The parameters hide the fields of the same names, hence the explicit this.
    */
   private void init( java.awt.Component m_component, ResourceBundle m_resource )
   {

     this.m_component = m_component;
     // The bundle must be stored before the postfix lookups, because getStringOrNull reads
     // m_resource.
     this.m_resource = m_resource;

     this.m_imagePostpend       = getStringOrNull( "image_postpend" );
     this.m_tipPostpend         = getStringOrNull( "tip_postpend" );
     this.m_acceleratorPostpend = getStringOrNull( "accelerator_postpend" );
     this.m_mnemonicPostpend    = getStringOrNull( "mnemonic_postpend" );

     m_imagesJarFile = getStringOrNull( "image_jar" );

     // Runs last, because assignResources needs the bundle and postfixes already set.
     assignResources();

   }


   private ImageIcon getImagePrivate( String in_jarFile, String in_imageName )
   {
      ImageIcon img = null;

      //Jar not implemented
      return img;
   }


   private ResourceBundle getBundle( String s )
      throws MissingResourceException
   {
      return ResUtil.getBundle( s, new TaskResult());
   }


   //These are lists of space delimited additions for which we
   //want ResourceBundle to substitute the values from the
   //Resource for the given keys
   public String getCompoundText( String in_text )
   {
      // StringTokenizer splits on whitespace and the pieces are joined with no separator. Example:
      // "_TITLE ^v2" gives the _TITLE value followed directly by "v2".
      String ret = "";
      StringTokenizer tkn = new StringTokenizer( in_text );
      while( tkn.hasMoreTokens() )
      {
         String s = tkn.nextToken();
         ret = ret + getText( s );
      }
      return ret;
   }
}
