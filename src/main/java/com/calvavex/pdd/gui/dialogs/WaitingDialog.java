package com.calvavex.pdd.gui.dialogs;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
                This class can be used to present a non-cancelable dialog that lets the
                user know that something is happening. It includes a textual message
                and an image.

                WaitingDialog's methods hide the details of setting the font and frame
                position of the dialog, setting the cursor of the invocation
                application, etc.

                To call:
                Construct a working frame and set this to be visible.
                New WaitingDialog(Frame frame, String message, String title);
                Then, change state of waitingDialog to be "hidden"

                If message is empty, a default will be used.
                If title is empty, a default will be used.

 */
public class WaitingDialog extends JDialog implements ButtonPanelListener
{
   private JTextArea m_label;
   private ImageIcon m_icon;
   private JLabel m_iconLabel;
   private ResourceBundle m_rb;

   /**
    * Create a default waiting dialog
    */
   public WaitingDialog()
   {
      // No owner, so DialogPosition centres the dialog on the screen.
      commonConstructor(null, "", "");
   }

   /**
    * Create a default waiting dialog owned by the given frame
    */
   public WaitingDialog(Frame frame)
   {
      super(frame);
      commonConstructor(frame,"", "");
   }

   /**
    * Creates dialog. If message is empty, a default will be used. If title is
    * empty, a default will be used.
    */
   public WaitingDialog(Frame frame, String message, String title)
   {
      super(frame);
      commonConstructor(frame,message, title);
   }

   /**
    * reportFailure hides the waiting dialog and displays a dialog to inform
    * the user of the failure.
    */
   public void reportFailure()
   {
      reportFailure("");
   }

   /**
    * @param reason - if empty, a default Failure message will be used.
    */
   public void reportFailure(String reason)
   {
      // The dialog is hidden before the error box appears. reason must not be null; an empty one
      // takes the default message from the bundle.
      setVisible(false);
      if (reason.length() == 0)
      {
         JOptionPane.showMessageDialog(null, ResUtil.get(m_rb,"defaultFailureMessage"), ResUtil.get(m_rb,"defaultFailureTitle"),
               JOptionPane.ERROR_MESSAGE);
      }
      else
      {
         JOptionPane.showMessageDialog(null, reason, ResUtil.get(m_rb,"defaultFailureTitle"),
               JOptionPane.ERROR_MESSAGE);
      }
   }
   
   
   /**
    *  This method opens the properties file used by the waitingDialog.
    */
   private void openResourceBundle()
   {
     m_rb = ResUtil.getBundle("com/calvavex/pdd/gui/dialogs/waitingDialog", new TaskResult());  
   }

   /** 
    * ButtonPanelListener interface
    */
   public void buttonFired(int buttonIndex)
   {
      // Only button is close
      setVisible(false);
   }

   /**
    * Runs in every constructor and ends by showing the dialog, so construction alone puts it on
    * screen. message and title must not be null; empty ones take defaults from the bundle.
    */
   private void commonConstructor(Frame frame, String message, String title)
   {
       // Must come first: the default texts and the icon are read from this bundle.
       openResourceBundle();

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      m_label = new JTextArea(2, 30);
      Labelize.TextComponent(m_label, true, true, true, false);
      m_label.setWrapStyleWord(true);
      m_label.setLineWrap(true);
      if (message.length() == 0)
      {
         m_label.setText(ResUtil.get(m_rb,"defaultMessage"));
      }
      else
      {
         m_label.setText(message);
      }

      if (title.length() == 0)
      {
         this.setTitle(ResUtil.get(m_rb,"defaultTitle"));
      }
      else
      {
         this.setTitle(title);
      }

      m_icon = ResUtil.getImage( m_rb, "waitingIcon");
      contentPane.add(m_label, BorderLayout.CENTER);
      m_iconLabel = new JLabel(m_icon);
      contentPane.add(m_iconLabel, BorderLayout.WEST);

      Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
      this.setCursor(cursor);
      // getComponents returns only direct children. Components below them inherit this cursor
      // unless they set their own.
      Component comps[] = this.getComponents();
      for (int c = 0; c < comps.length; c++)
      {
         comps[c].setCursor(cursor);
      }
      // Packed before positioning, since DialogPosition uses the current size.
      this.pack();
      // Not modal, so setVisible returns and the caller carries on with its work while the dialog
      // shows. It is also not resizable.
      DialogPosition.set(this, frame, DialogPosition.OVERLAID, false, false);
      setVisible(true);
   }
}
