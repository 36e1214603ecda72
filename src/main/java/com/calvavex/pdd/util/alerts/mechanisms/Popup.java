/*
 * Shows alert text in one shared, non-modal Swing dialog whose parts live in static fields. The
 * first go call builds the dialog (icon and header label, a read-only scrolling text area, an OK
 * button) and shows it. Later calls, while it is open, append their text and raise the window.
 * dismiss, reached from OK or the window's close box, disposes the dialog and clears pop, so the
 * next go builds a fresh one.
 */
package com.calvavex.pdd.util.alerts.mechanisms;

import com.calvavex.pdd.alerts.AlertUtil;
import com.calvavex.pdd.gui.layout.LayoutConstantsIfc;
import com.calvavex.pdd.gui.layout.LayoutUtil;
import com.calvavex.pdd.resource.ResUtil;

public class Popup implements LayoutConstantsIfc
{
  /**
   * Null means no dialog is open; go tests only this field to choose between building a dialog and
   * appending to the open one.
   */
  public static javax.swing.JDialog pop = null;
  public static javax.swing.JTextArea textArea = null;
  public static javax.swing.JButton okButton = null;
  public static javax.swing.JPanel panel = null;
  public static javax.swing.JPanel headerPanel = null;
  public static javax.swing.JScrollPane scrollPane = null;
  public static javax.swing.JLabel label = null;
  public static javax.swing.JLabel imageLabel = null;

  /* Resourcebundle used to get text strings for the popup */
  public static java.util.ResourceBundle resBundle = null;
  
  /**
   Creates or adds text to a popup (call again to add further text).
   If a component is passed in the window will be centralised on this
   component.
  **/

  static public void go(String s,java.awt.Component relativeTo)
  {
    if (pop==null)
    {
      resBundle = AlertUtil.getResBundle();
      // A null owner frame, a title from the bundle, and false for non-modal, so go returns at
      // once instead of waiting for the user.
      pop = new javax.swing.JDialog((java.awt.Frame)null,ResUtil.get(resBundle,"ProductName"),false);
      // A modal dialog that is open when an alert fires (e.g. Attach Alerts, under the editor's
      // Test...) does not block it, so it can still be seen and dismissed.
      pop.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
      pop.setSize(350,250);
      // JDialog only hides on close by default, so without this listener pop would stay set and
      // later alerts would be appended to a hidden dialog.
      pop.addWindowListener(new java.awt.event.WindowAdapter()
        {
          public void windowClosing(java.awt.event.WindowEvent e)
          {
            dismiss();
          }
        });
          
      imageLabel = new javax.swing.JLabel();
      imageLabel.setIcon(ResUtil.getImage(resBundle,"ManagerIcon"));
        
        
      // The first alert's text is the area's initial content; later alerts reach it only through
      // the append branch below.
      textArea = new javax.swing.JTextArea(s);
      textArea.setEditable(false);
    
      scrollPane = new javax.swing.JScrollPane(textArea);
      scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
      // The area does not wrap lines, so long lines scroll sideways while the vertical bar is
      // always shown.
      scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS   );
  		
      label = new javax.swing.JLabel(ResUtil.get(resBundle,"AlertsGenerated"));
    
      java.awt.Container topGbc = pop.getContentPane();  
      topGbc.setLayout(new java.awt.GridBagLayout());
    
      headerPanel = new javax.swing.JPanel();
      headerPanel.setLayout (new java.awt.GridBagLayout());
      LayoutUtil.constrain(headerPanel,label, 
        1, 0, 1, 1,
        java.awt.GridBagConstraints.BOTH, java.awt.GridBagConstraints.CENTER,
        1.0d, 1.0d, 0, 0, 0, 0);

      LayoutUtil.constrain(headerPanel,imageLabel,
        0, 0, 1, 1,
      java.awt.GridBagConstraints.NONE, java.awt.GridBagConstraints.NORTH,
      0.0d,1.0d,10,10,10,10);

      LayoutUtil.constrain(topGbc,headerPanel, 
        0, 0, 1, 1,
        java.awt.GridBagConstraints.BOTH, java.awt.GridBagConstraints.NORTH,
        1.0d, 0.0d, 0, 0, 0, 0);

      LayoutUtil.constrain(topGbc,scrollPane, 
        0, 1, 1, 1,
        java.awt.GridBagConstraints.BOTH, java.awt.GridBagConstraints.NORTH,
        1.0d, 1.0d, 5, 5, 5, 5);
    
      okButton = new javax.swing.JButton(ResUtil.get(resBundle,"OK"));
      okButton.addActionListener(new java.awt.event.ActionListener()
        {
          @Override
          public void actionPerformed(java.awt.event.ActionEvent ae)
          {
            dismiss();
          }
        });
        
    
      panel = new javax.swing.JPanel();
      panel.setLayout(new java.awt.GridBagLayout());
   
      LayoutUtil.constrain (panel,okButton, 
        0, 
        0, 
        1, 
        1,
        java.awt.GridBagConstraints.NONE, 
        java.awt.GridBagConstraints.EAST,
        0.0d,0.0d,5,0,10,10);
      
      LayoutUtil.constrain(topGbc,panel, 
        0, 
        2, 
        1, 
        1,
        java.awt.GridBagConstraints.NONE, 
        java.awt.GridBagConstraints.SOUTHEAST,
        0.0d,
        0.0d,
        0, 
        0,
        0,
        0); 
    
      // A null component leaves the dialog at its default location; the position is set before the
      // dialog becomes visible.
      if (relativeTo != null)
      {
        pop.setLocationRelativeTo(relativeTo);
      }
      pop.setVisible(true);
    }
    else
    {
      // Each new alert goes after a separator line, e.g. "A" followed by go("B") shows "A\n--\nB".
      textArea.setText(textArea.getText()+"\n--\n"+s);
      pop.toFront();
    }
  }    

  /**
   * Expects an open dialog; afterwards pop is null and the other static components belong to the
   * disposed dialog until go rebuilds them.
   */
  static public void dismiss()
  {
    pop.setVisible(false);
    pop.dispose();
    pop = null;
  }
}
