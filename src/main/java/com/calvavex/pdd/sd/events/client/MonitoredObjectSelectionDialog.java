/*
 * Shows a single-selection list of monitored objects fetched from the event service session and
 * records which one the user picked. The constructor builds the list and the OK/Cancel buttons,
 * then starts a worker. The worker's construct step calls getMonitoredObjects, and its finished
 * step fills the list model or shows an error. Callers read okPressed and
 * getSelectedMonitoredObject after either button has disposed the dialog.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.gui.dialogs.DialogPosition;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.events.server.MOEventServiceImpl;
import com.calvavex.pdd.sd.rmi.RemoteException;
import com.calvavex.pdd.thread.SwingWorker;
import com.calvavex.pdd.util.debugger.DGDebugger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class MonitoredObjectSelectionDialog extends JDialog implements ButtonPanelListener {
  
  /**
   * Set only by the OK button; it stays false for Cancel or for any other way of closing the
   * dialog.
   */
  private boolean m_okPressed = false;
  
  JList                m_moListBox;
  DefaultListModel     m_moListBoxModel;
  
  ResourceBundle m_bundle = MonitoredObjectEventDisplayInfo.getResources();
  
  /**
   * Kept so it can be selected once the list has been filled; selecting it before then would find
   * no matching entry in the empty model.
   */
  Object m_initialSelection;
  
  public MonitoredObjectSelectionDialog(Component parent, Object currentSelected) {
    
    m_initialSelection = currentSelected;
    
    setTitle(ResUtil.get(m_bundle, "SelectItemDialogTitle"));
    
    getContentPane().setLayout(new BorderLayout());
    
    JPanel main = new JPanel();
    main.setLayout(new BorderLayout());
    main.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    getContentPane().add("Center", main);
    
    Container listPanel = new JPanel();
    listPanel.setLayout(new BorderLayout());
    main.add("Center", listPanel);
    
    m_moListBoxModel = new DefaultListModel();
    m_moListBox = new JList(m_moListBoxModel);
    m_moListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listPanel.add("Center", new JScrollPane(m_moListBox));
    
    // Next, a panel with the ok and cancel buttons
    String[] okCancelStrings = new String[] {
      ResUtil.get(m_bundle, "okBtn"),
      ResUtil.get(m_bundle, "cxBtn")
    };
    ButtonPanel buttonPanel = new ButtonPanel(okCancelStrings , this);
    getContentPane().add("South",buttonPanel);
    
    main.setPreferredSize(new Dimension(200, 200));
    // The list is still empty here; entries appear only when the worker's finished step runs.
    initialiseNetworkElementList();
    
    DialogPosition.set(this, parent, DialogPosition.OVERLAID, true, true);
    
  }
  
  public Object getSelectedMonitoredObject() {
    // Returns null when nothing is selected; callers should check okPressed first, since a
    // selection remains after Cancel.
    return m_moListBox.getSelectedValue();
  }
  
  public boolean okPressed() {
    return m_okPressed;
  }
  
  
  
  
  
  private void initialiseNetworkElementList() {
    SwingWorker worker = new SwingWorker(false) {
      // These carry the fetch result and any RemoteException from construct to finished; after a
      // failure the array stays null.
      private Object[] m_monitoredObjects;
      private Exception m_exception = null;
      public Object construct() {
        try {
          m_monitoredObjects = MOEventServiceImpl.getInstance().getSession().getMonitoredObjects();
        } catch(RemoteException re) { 
          DGDebugger.log(this, DGDebugger.ERROR, re.toString());
          m_exception = re;
        }
        // The result travels through the fields above rather than through this return value.
        return null;
      }
      public void finished() {
        
        if (m_exception != null) {
          JOptionPane.showMessageDialog(com.calvavex.pdd.sd.events.client.MonitoredObjectSelectionDialog.this,
          ResUtil.get(m_bundle, "FailedToGetItemsFromServer"),
          ResUtil.get(m_bundle, "Error"), JOptionPane.ERROR_MESSAGE);
        } else {
          // A null array from the session leaves the list empty and shows no error message.
          if (m_monitoredObjects != null) {
            for (int i=0;i<m_monitoredObjects.length;++i) {
              m_moListBoxModel.addElement(m_monitoredObjects[i]);
            }
          }
          if (m_initialSelection != null) {
            // Selects and scrolls to the entry equal to the earlier choice; if no entry matches,
            // the selection stays empty.
            m_moListBox.setSelectedValue(m_initialSelection, true);
          }
        }
      }
    };
    
    worker.startWorking();
    
  }
  
  public void buttonFired(int index) {
    // The index follows the order of okCancelStrings, so 0 is OK and 1 is Cancel; both dispose the
    // dialog.
    switch (index) {
      case 0:         // ok
        m_okPressed = true;
        dispose();
        break;        
        
      case 1:         // cancel
        dispose();        
        break;
        
      default:
        break;
    }
  }
}
