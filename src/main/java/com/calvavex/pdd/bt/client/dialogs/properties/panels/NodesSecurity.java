/*
 * Properties-dialog panel that lets the user choose how the SNMP read and write community strings
 * of the selected map nodes are set: from the device type, from the application settings or from
 * typed values. The choice is applied through a chain of asynchronous server commands. handleOK
 * requests the options, then the device types, then an optional SNMP check of the nodes, then the
 * database write, and last the sizing of nodes that need it, after which doneOK closes the dialog.
 * Each command replies to handleServerEvent, which starts the next step, so the fields carry the
 * shared state between steps. m_items and m_types are parallel lists kept aligned by index.
 */
package com.calvavex.pdd.bt.client.dialogs.properties.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.properties.PropertiesDlg;
import com.calvavex.pdd.bt.server.commands.DatabaseInterface;
import com.calvavex.pdd.bt.server.commands.DatabaseSetConfirmEvent;
import com.calvavex.pdd.bt.server.commands.DeviceTypesEvent;
import com.calvavex.pdd.bt.server.commands.DeviceTypesInterface;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler;
import com.calvavex.pdd.bt.server.commands.SizingEvent;
import com.calvavex.pdd.bt.server.commands.SizingInterface;
import com.calvavex.pdd.bt.server.commands.SnmpReadEvent;
import com.calvavex.pdd.bt.server.commands.SnmpReadInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.util.datarep.DRItemID;
import com.calvavex.pdd.util.datarep.DRItemInfo;
import com.calvavex.pdd.util.datarep.DRMapItemInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Serves as its own server event handler and as the key listener for the two community fields, so
 * every server reply and every keystroke in those fields comes back to this object.
 */
public class NodesSecurity
    extends BTPanel
    implements ServerEventHandler, KeyListener {

    /**
     * Asks the server for the device types of m_items; the DeviceTypesEvent reply is indexed in
     * step with m_items and m_readitems. Uses m_server, so it must run after handleOK has set it.
     */
    protected void getDTs() {
		DeviceTypesInterface dt = null;

		try {
			dt = (DeviceTypesInterface)m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DeviceTypesSrvCommand");
			dt.getTypes(m_items, this);
		} catch (Exception e) {
			ServerSession.processException(
				this, 2, "Failed to use deviceTypes server command.", e);
		}
	}

	/**
	 * Builds three parallel lists (node, type before sizing, name before sizing), then starts the
	 * sizing loop, or closes the dialog when nothing needs sizing. Reached from doUpdate when
	 * nothing was edited, or after the database confirms the write.
	 */
	protected void doResize() {
		//if a resize was requested, size the first selected node
		m_nodesToResize = new Vector();
		m_oldTypes = new Vector();
		m_oldNames = new Vector();

		if (m_dlg.m_resizeNode) {
			DRMapItemInfo mapObj = null;
			// Only the first selected node is sized; its type is taken from m_types at the same
			// index.
			mapObj = (DRNodeInfo) m_items.elementAt(0); 
			m_resize = true;
            m_nodesToResize.addElement(mapObj);
			m_oldTypes.addElement(m_types.elementAt(0));
            m_oldNames.addElement(mapObj.getName());
		}

		//Otherwise, after an update, size the nodes of family 7
		//that were not added by the user
		if (m_dlg.m_resizeNode == false && m_doUpdate == true) {
			DRNodeInfo nextNode;

            // Uses the read list, so nodes dropped after a failed SNMP check are not sized.
            for (int i = 0; i < m_readitems.size(); i++) {
				nextNode = (DRNodeInfo) m_readitems.elementAt(i);
 				if (nextNode.getFamily() == 7 && nextNode.isUserAdded() == false) {
					m_resize = true;
                    m_nodesToResize.addElement(nextNode);
					m_oldTypes.addElement(m_readtypes.elementAt(i));
                    m_oldNames.addElement(nextNode.getName());
				}
			}
		}

		if (m_resize) {	
    		// The counter indexes m_nodesToResize, m_oldTypes and m_oldNames together; the Sizing
    		// branch of handleServerEvent advances it.
    		m_numResized = 0;
			resizeNext();
		}
		else {
			m_dlg.doneOK();
		}	

	}

    public NodesSecurity(BVCFrame f, PropertiesDlg parent,
        Vector items, Vector types)
    {
	    super("com.calvavex.pdd.bt.client.dialogs.properties.panels.NodeSecurity");

	    m_frame = f;
        m_parent = parent;
	m_items = items;	// list of DRNodeInfo objs we are processing currently
	m_types = types;	// list of strings for device types

	    // Must run before the controls are filled, so setCommStringPanelData sees only node
	    // entries, with m_types trimmed at the same indexes.
	    pruneSelection();

	    setLayout(new GridLayout(2, 1, 10, 10));
	    setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

	    add(getComStringPanel());

	    // Runs before the radio listeners are attached, so selecting the node's current radio here
	    // sets neither m_readChanged nor m_doUpdate; only a later change by the user counts as an
	    // edit.
	    setCommStringPanelData();

        m_comDefault.addItemListener(new RadioActionListener());
        m_comSystemDefault.addItemListener(new RadioActionListener());
        m_comSpecify.addItemListener(new RadioActionListener());
    }

    /**
     * Enter and Escape are passed on to the parent dialog's OK and Cancel. In the two community
     * fields, a key that arrives when the field already holds 32 or more characters is consumed
     * and the text is cut to 32. For example, 31 characters plus one key gives 32, and the next
     * key is dropped. Only m_read and m_write register this listener, which the JTextField cast
     * depends on.
     */
    public void keyTyped(KeyEvent e) {
    	char keychar = e.getKeyChar();
		Component source = e.getComponent();
		JTextField textField = (JTextField)source;

		if (keychar == KeyEvent.VK_ENTER) {
			e.consume();
			m_parent.onOK();
			return;
		}
		// Unlike the Enter branch there is no return, so the field checks below still run after
		// the cancel request.
		if (keychar == KeyEvent.VK_ESCAPE) {
			e.consume();
			m_parent.onCancel();
		}

    	if (source == m_read) {
			String cStringText = m_read.getText();
			int len = cStringText.length();
			if (len >= 32) {
				m_read.setText(cStringText.substring(0,32));
				e.consume();
			}
		}
		
		if (source == m_read) {
			String cStringText = m_read.getText();
			int len = cStringText.length();
			if (len >= 32) {
				m_read.setText(cStringText.substring(0,32));
				e.consume();
			}
		}

		if (source == m_write) {
			String cStringText = m_write.getText();
			int len = cStringText.length();
			if (len >= 32) {
				m_write.setText(cStringText.substring(0,32));
				e.consume();
			}
		}

		// Set for every key that gets this far, including keys just consumed by the length limit.
		if (source == m_write || source == m_read) {
			m_doUpdate = true;
		}
	}


    public void keyPressed (KeyEvent e) {;}

    /**
     * Copies the chosen mode and communities onto the nodes in m_items, then writes them to the
     * database; the DatabaseSetConfirmEvent reply leads to doResize. When nothing was edited, the
     * database write is skipped and sizing starts at once.
     */
    protected void doUpdate() {

	if (m_doUpdate) {
		DRNodeInfo node;
		DRMgmtInfo mgt;

		for (int i=0; i< m_items.size(); i++) {
			node = (DRNodeInfo) m_items.elementAt(i);
			mgt = node.getMgmtInfo();
			if (m_readitems != null) {
				for (int j = 0; j < m_readitems.size(); j++) {
					// The read setting of a node changes only when a read-list entry with the same
					// id survived the SNMP check. Entries removed by the failure dialog leave that
					// node's read setting as it was.
					if (((DRNodeID) ((DRNodeInfo) m_readitems.elementAt(j)).getId()).equals(node.getId())) {
						if (mgt == null) {
							mgt = new DRMgmtInfo();
							node.setMgmtInfo(mgt);
						}
						mgt.setSnmpDefault(m_snmpType);
						if (m_snmpType == DRMgmtInfo.SPECIFY) {
							mgt.setSnmpRead(m_sread);
							mgt.setSnmpSpecifiedRead(m_sread);
						}
						// APP mode uses the application's own strings unless the application
						// setting asks for device defaults. In that case it falls through to the
						// device-type community, the same as FACTORY.
						if (m_snmpType == DRMgmtInfo.APP && m_appSnmpFactory == false) {
							mgt.setSnmpRead(m_appSnmpRead);
						}
						if (m_snmpType == DRMgmtInfo.FACTORY ||
							(m_appSnmpFactory == true && m_snmpType == DRMgmtInfo.APP)) {
							// Indexes m_deviceTypes by the node's position in m_items, because the
							// types were requested for m_items.
							mgt.setSnmpRead(((DTDeviceTypeInfo)m_deviceTypes.elementAt(i)).getSnmpReadCommunity());
						}
						break;
					}
				}
				// A node with no management info and no matching read entry is skipped. A node
				// that already had management info gets the write community below even when its
				// read entry was removed.
				if (mgt == null) {
					continue;
				}
				if (m_snmpType == DRMgmtInfo.SPECIFY) {
					mgt.setSnmpWrite(m_swrite);
					mgt.setSnmpSpecifiedWrite(m_swrite);
				}
				if (m_snmpType == DRMgmtInfo.APP && m_appSnmpFactory == false) {
					mgt.setSnmpWrite(m_appSnmpWrite);
				}
				if (m_snmpType == DRMgmtInfo.FACTORY ||
					(m_appSnmpFactory == true && m_snmpType == DRMgmtInfo.APP)) {
					mgt.setSnmpWrite(((DTDeviceTypeInfo)m_deviceTypes.elementAt(i)).getSnmpWriteCommunity());
				}
			}
		}

	//commit the changes to the database
		try {
			DatabaseInterface di = (DatabaseInterface) m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.DatabaseSrvCommand");
			// The reply arrives as a DatabaseSetConfirmEvent, which handleServerEvent turns into
			// doResize.
			di.setMapItemsConfirmed(m_items, this);
		} catch (Exception e) {
			ServerSession.processException(
				this, 2, "OptionsGeneral.init (Remote Exception): Unable to set map item properties to server.", e);
		}
	}
	else {
		doResize();
	}
    }

	/**
	 * Sends the node at position m_numResized for sizing. The SizingEvent reply compares the
	 * result with the saved name and type, then sizes the next node or closes the dialog. Takes
	 * the session from the frame rather than from m_server.
	 */
	protected void resizeNext()	{
        	DRNodeInfo mapObj;
	    	ServerSession s = m_frame.getServer();
		
    	mapObj = (DRNodeInfo) m_nodesToResize.elementAt(m_numResized);

		SizingInterface sz = null;
		try {
			sz = (SizingInterface)s.getServerCmdObj("com.calvavex.pdd.bt.server.commands.SizingSrvCommand");
			sz.sizeDevice(mapObj, this);
		} catch (Exception e) {
			ServerSession.processException(
					this, 2, "Failed to use Sizing server command.", e);
		}

	}

    /**
     * Shows the settings of a single selected node. With several nodes, no radio is selected and
     * the fields stay empty and disabled. With none, the fields show the not-available label and
     * the radios are disabled.
     */
    protected void setCommStringPanelData() {
        DRNodeInfo fromobj;
        DRMgmtInfo info;

        if (m_items.size() == 0) {
            m_read.setText(getLocalString("IDS_LABEL_NA"));
            m_write.setText(getLocalString("IDS_LABEL_NA"));
            m_comDefault.setEnabled(false);
            m_comSystemDefault.setEnabled(false);
            m_comSpecify.setEnabled(false);
            return;
        }
        if (m_items.size() == 1) {
            fromobj = (DRNodeInfo) m_items.elementAt(0);
            info = fromobj.getMgmtInfo();
            if (info != null) {
                // In FACTORY mode the text fields stay empty. For APP and any other mode they show
                // the node's specified strings, but only the Specify branch enables them.
                if (info.getSnmpDefault() == DRMgmtInfo.FACTORY) {
                    m_comDefault.setSelected(true);
                }
                else {
                    if (info.getSnmpDefault() == DRMgmtInfo.APP) {
                        m_comSystemDefault.setSelected(true);
                    }
                    else {
                        m_comSpecify.setSelected(true);
                        m_read.setEnabled(true);
                        m_write.setEnabled(true);
                        m_readLabel.setEnabled(true);
                        m_writeLabel.setEnabled(true);
                        m_readLabel.repaint();
                        m_writeLabel.repaint();
                    }
                    m_read.setText(info.getSnmpSpecifiedRead());
                    m_write.setText(info.getSnmpSpecifiedWrite());
			// The single-node case starts as unchanged; the DeviceTypes step later compares the
			// typed read string with the stored one.
			m_readChanged = false;
                }
            }
        }
    }

    /**
     * Takes a snapshot of the typed strings and of the selection, then starts the server chain;
     * the dialog closes later through doneOK, not here. The text is cut to 32 characters again
     * because it can reach the fields without keyTyped, as through setText in
     * setCommStringPanelData.
     */
    public void handleOK(BTDialog d) {
    	DRNodeInfo n;
	DRNodeInfo n1;

	m_sread = m_read.getText();
	m_swrite = m_write.getText();

	if (m_sread.length() > 32) m_sread = m_sread.substring(0,32);
	if (m_swrite.length() > 32) m_swrite = m_swrite.substring(0,32);

	m_readitems = new Vector();
	m_readtypes = new Vector();

	m_dlg = (PropertiesDlg) d;
	m_server = m_frame.getServer();

	//copy the selection, then re-read the security options
	for (int i=0; i < m_items.size(); i++) {
		n = (DRNodeInfo) m_items.elementAt(i);
		// Builds a separate DRNodeInfo for each node in the read list; the SNMP step fills and
		// prunes this list, and doUpdate matches entries back to m_items only by id.
		n1 = new DRNodeInfo(n);
		m_readitems.addElement(n1);
		m_readtypes.addElement(m_types.elementAt(i));
        }
	OptionsInterface options = null;
	try {
    		options = (OptionsInterface)m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");
		// The reply is an OptionsEvent carrying the OptionsSecurityHandler; its application
		// defaults are stored, then getDTs runs.
		options.getOptions("com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler", this);
	} catch (Exception e) {
		ServerSession.processException(
			this, 2, "Failed to use options server command.", e);
	}
    }

    public void keyReleased (KeyEvent e) {;} // currently not used

    /**
     * Walks backwards so a removal does not shift indexes still to be visited; each non-node entry
     * is removed from both lists to keep them aligned.
     */
    protected void pruneSelection() {
        for(int i=m_items.size()-1;i>=0; i--) {
            if (((DRItemInfo)m_items.elementAt(i)).getId().getType() == DRItemID.NODE) {
                continue;
            }
            m_items.removeElementAt(i);
            m_types.removeElementAt(i);
        }
    }

    public String getHelpID() {
        return  getLocalString("IDS_HLP_TOPIC");
    }

	/**
	 * Single entry point for every server reply. The empty events exist only to supply their
	 * classes, and isInstance tests the reply against all five, so every matching branch below
	 * runs in order. The steps follow as Options, DeviceTypes, optional SnmpRead,
	 * DatabaseSetConfirm, then one Sizing reply per node.
	 */
	public void handleServerEvent(ServerEvent evt) {
        boolean isSnmpRead = false, isDeviceTypes = false, isOptions = false, isSizing = false, isDatabaseSetConfirm = false;
        SnmpReadEvent snmpRead = new SnmpReadEvent(false, null, null, null);
        DeviceTypesEvent deviceTypes = new DeviceTypesEvent(null, null);
		OptionsEvent options = new OptionsEvent(null, null);
		SizingEvent sizing = new SizingEvent(null, null, null);
		DatabaseSetConfirmEvent dbEvent = new DatabaseSetConfirmEvent(null);

        if (snmpRead.getClass().isInstance(evt)) {
            isSnmpRead = true;
        }
        if (deviceTypes.getClass().isInstance(evt)) {
            isDeviceTypes = true;
		}
		if (options.getClass().isInstance(evt)) {
			isOptions = true;
		}
		if (sizing.getClass().isInstance(evt)) {
			isSizing = true;
		}
		if (dbEvent.getClass().isInstance(evt)) {
			isDatabaseSetConfirm = true;
		}

		if (isSnmpRead == true) {
            SnmpReadEvent snmpReadEvent = (SnmpReadEvent)evt;
            if (snmpReadEvent.getSuccess()==false) {
                m_success = false;
                m_failedNodes = snmpReadEvent.getFailedNodes();
            } else
                m_success = true;

			// On failure the user chooses in NodesSecurityCommStringDlg. m_none empties the read
			// list so no node gets the new read setting, m_recog removes only the failed nodes,
			// and any other choice keeps them all. The choice is read as soon as show returns.
			if (m_success == false) {
		                NodesSecurityCommStringDlg csd = new NodesSecurityCommStringDlg(m_frame, this, m_failedNodes);
                csd.show();
				if (csd.m_none.isSelected()) {
					m_readitems = new Vector();
					m_readtypes = new Vector();
				}
				if (csd.m_recog.isSelected()) {
					DRItemID o1,o2;

					// Walks backwards so removals keep the unvisited indexes valid; m_readtypes is
					// trimmed at the same index.
					for (int i = m_readitems.size()-1; i >= 0; i--) {
						o1 = (DRNodeID) ((DRNodeInfo)m_readitems.elementAt(i)).getId();
						for (int j = 0; j < m_failedNodes.size(); j++) {
							o2 = (DRNodeID) ((DRNodeInfo)m_failedNodes.elementAt(j)).getId();
							if (o1.equals(o2)) {
								m_readitems.removeElementAt(i);
								m_readtypes.removeElementAt(i);
								break;
							}
						}
					}
				}
			}
			doUpdate();
		}

		if (isDeviceTypes == true) {
			DRNodeInfo n;
			DRMgmtInfo info;
			m_deviceTypes = ((DeviceTypesEvent)evt).getDevicetypes();
			// Takes the mode from the radios; if none is selected, m_snmpType keeps its earlier
			// value.
			if (m_comSpecify.isSelected()) {
				m_snmpType = DRMgmtInfo.SPECIFY;	

				//for a single node, a read community equal to the one
				//already stored on the node counts as unchanged
				if (m_items.size() == 1 && m_readChanged == false) {
					n = (DRNodeInfo) m_items.elementAt(0);
					info = n.getMgmtInfo();
					String cs = null;
					m_readChanged = true;
					if (info != null) {
						cs = info.getSnmpRead();
						if (cs != null) {
							if (cs.equals(m_sread)) {
								m_readChanged = false;
							}
						}
					}
				}

			} else {
				if (m_comSystemDefault.isSelected()) {
					m_snmpType = DRMgmtInfo.APP;
				} else {
					if (m_comDefault.isSelected()) {
						m_snmpType = DRMgmtInfo.FACTORY;
					}
				}	
			}

			// Only a changed read setting is tested against the devices. The read list gets the
			// trial settings and SnmpReadSrvCommand replies with an SnmpReadEvent; otherwise the
			// chain goes straight to doUpdate.
			if (m_readChanged) {
				for (int i = 0; i < m_readitems.size(); i++) {
					n = (DRNodeInfo)m_readitems.elementAt(i);
					info = n.getMgmtInfo();
					if (info == null) {
						info = new DRMgmtInfo();
						n.setMgmtInfo(info);
					}
					info.setSnmpDefault(m_snmpType);
					if (m_snmpType == DRMgmtInfo.SPECIFY) {
						info.setSnmpRead(m_sread);
						info.setSnmpSpecifiedRead(m_sread);
						info.setSnmpWrite(m_swrite);
						info.setSnmpSpecifiedWrite(m_swrite);
					}
					if (m_snmpType == DRMgmtInfo.APP && m_appSnmpFactory == false) {
						info.setSnmpRead(m_appSnmpRead);
					}
					if (m_snmpType == DRMgmtInfo.FACTORY ||
						(m_appSnmpFactory == true && m_snmpType == DRMgmtInfo.APP))
						info.setSnmpRead(((DTDeviceTypeInfo)m_deviceTypes.elementAt(i)).getSnmpReadCommunity());
				}
				try {
	                SnmpReadInterface sd = (SnmpReadInterface)m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.SnmpReadSrvCommand");
		            sd.checkNodes(m_readitems, this);
				} catch (Exception e) {
					ServerSession.processException(
					this, 2, "Failed to use sizing server command.", e);
				}
			} else {
				doUpdate();
			}
		}

		if (isOptions == true) {
			OptionsSecurityHandler sh = (OptionsSecurityHandler)((OptionsEvent)evt).m_oh;
			// Application-wide defaults used for APP mode; they are stored before getDTs, so they
			// are in place for the DeviceTypes step.
			m_appSnmpFactory = sh.m_snmpDefault;
			m_appSnmpRead = sh.m_snmpRead;
			m_appSnmpWrite = sh.m_snmpWrite;
			m_appHttpFactory = sh.m_httpDefault;
			m_appHttpUsername = sh.m_httpUsername;
			m_appHttpPassword = sh.m_httpPassword;
			getDTs();
		}
		if (isSizing) {
			SizingEvent se = (SizingEvent) evt;
			DRMapItemInfo mapObj = se.getInfo();
			String sztype = se.getType();

                	// Supplies {0}, the name before sizing, and {1}, the type returned by sizing,
                	// to both warning messages.
                	String[] oldname = {(String)m_oldNames.elementAt(m_numResized), sztype};
			String szerrmsg;

			// A name change is reported instead of a type change, so each node gets at most one
			// warning.
			if (oldname[0].equals(mapObj.getName()) == false) {
				szerrmsg = MessageFormat.format(getLocalString("IDS_LABEL_NameChanged"), oldname);
				JOptionPane.showMessageDialog(m_dlg, szerrmsg, getLocalString("IDS_TITLE_TypeChanged"), JOptionPane.WARNING_MESSAGE);
			} else if (sztype.equals(m_oldTypes.elementAt(m_numResized)) == false) {
				szerrmsg = MessageFormat.format(getLocalString("IDS_LABEL_TypeChanged"), oldname);
				JOptionPane.showMessageDialog(m_dlg, szerrmsg, getLocalString("IDS_TITLE_TypeChanged"), JOptionPane.WARNING_MESSAGE);
			}

			// Sizing runs one node at a time: the next request goes out only after this reply, and
			// doneOK runs once the last node is answered.
			m_numResized++;
			if (m_numResized == m_nodesToResize.size()) {
				m_dlg.doneOK();
			}
			else {
				resizeNext();
			}
		}
		if (isDatabaseSetConfirm == true) {
			doResize();
		}
    }

    /**
     * Builds a five-row grid: three mutually exclusive radios, then the read and write fields with
     * their labels. The fields and labels start disabled until Specify is chosen. The radios send
     * keys to the parent dialog, while the fields send them to keyTyped here.
     */
    protected JPanel getComStringPanel() {
	    	JPanel p = new JPanel(new GridLayout(5, 1, 10,10));

	    	p.setBorder(BorderFactory.createCompoundBorder(
	        	BorderFactory.createTitledBorder(
                	getLocalString("IDS_TITLE_ComString")),
            	BorderFactory.createEmptyBorder(10, 10, 10, 10)));

	    	m_comDefault = new JRadioButton(getLocalString("IDS_LABEL_Defaults"));
			m_comSystemDefault = new JRadioButton(getLocalString("IDS_LABEL_SystemDefaults"));
	    	m_comSpecify = new JRadioButton(getLocalString("IDS_LABEL_Specify"));
        	m_comDefault.addKeyListener(m_parent);
     		m_comSystemDefault.addKeyListener(m_parent);
        	m_comSpecify.addKeyListener(m_parent);

	    	ButtonGroup btnGrp = new ButtonGroup();
	    	btnGrp.add(m_comDefault);
			btnGrp.add(m_comSystemDefault);
	    	btnGrp.add(m_comSpecify);

	    	p.add(m_comDefault);
			p.add(m_comSystemDefault);
	    	p.add(m_comSpecify);

	    	m_read = new JTextField(15);
	    	m_write = new JTextField(15);
		m_read.addKeyListener(this);
		m_write.addKeyListener(this);
	    	m_read.setEnabled(false);
	    	m_write.setEnabled(false);
	    	m_read.setMargin(new Insets(2,2,2,2));            
	    	m_write.setMargin(new Insets(2,2,2,2));
			m_read.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			m_write.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	
	    	m_readLabel = new JLabel(getLocalString("IDS_LABEL_Read"));
	    	m_writeLabel = new JLabel(getLocalString("IDS_LABEL_Write"));
	    	m_readLabel.setEnabled(false);
	    	m_writeLabel.setEnabled(false);
	    	JPanel t = new JPanel();
	    	JPanel u = new JPanel();
	    	t.add(m_readLabel);
	    	t.add(m_read);
	    	u.add(m_writeLabel);
	    	u.add(m_write);

	    	p.add(t);
	    	p.add(u);

	    	return p;
    }

    /**
     * Cancel needs no server work, so the dialog is closed at once.
     */
    public void handleCancel(BTDialog dlg) {
        PropertiesDlg d = (PropertiesDlg) dlg;
        d.doneCancel();
    }

    /**
     * Reacts to the button named in the event without checking whether it was selected or
     * deselected. Only Specify enables the fields, and each branch marks both the read community
     * and the panel as changed.
     */
    protected class RadioActionListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent evt)
        {
            Object item = evt.getItem();

            if (item.equals(m_comDefault))
            {
                m_readLabel.setEnabled(false);
                m_writeLabel.setEnabled(false);
                m_read.setEnabled(false);
                m_write.setEnabled(false);
                m_readLabel.repaint();
                m_writeLabel.repaint();
		m_readChanged = true;
		m_doUpdate = true;
            }
            if (item.equals(m_comSystemDefault))
            {
                m_readLabel.setEnabled(false);
                m_writeLabel.setEnabled(false);
                m_read.setEnabled(false);
                m_write.setEnabled(false);
                m_readLabel.repaint();
                m_writeLabel.repaint();
		m_readChanged = true;
		m_doUpdate = true;
            }
            if (item.equals(m_comSpecify))
            {
                m_readLabel.setEnabled(true);
                m_writeLabel.setEnabled(true);
                m_read.setEnabled(true);
                m_write.setEnabled(true);
                m_readLabel.repaint();
                m_writeLabel.repaint();
		m_readChanged = true;
		m_doUpdate = true;
            }
        }
    }

    JRadioButton m_comDefault;
    JRadioButton m_comSystemDefault;
    JRadioButton m_comSpecify;
    JTextField m_read;
    JTextField m_write;
    JLabel m_readLabel;
    JLabel m_writeLabel;

    BVCFrame m_frame;
    PropertiesDlg m_parent;

    Vector m_items;
	Vector m_types;
	/**
	 * When true, the read list goes through the SNMP check before doUpdate.
	 */
	boolean m_readChanged = false;

	boolean m_success;
	Vector m_failedNodes;

	boolean m_gotTypes = false;
	/**
	 * Device type info from the DeviceTypesEvent, indexed like m_items.
	 */
	Vector m_deviceTypes;

	boolean m_appHttpFactory;
	boolean m_appSnmpFactory;
	String m_appSnmpRead;
	String m_appSnmpWrite;
	String m_appHttpUsername;
	String m_appHttpPassword;

	int m_httpType;
	/**
	 * Mode from the radios, assigned in the DeviceTypes step as DRMgmtInfo.FACTORY, APP or
	 * SPECIFY.
	 */
	int m_snmpType;
	String m_susername;
	String m_spassword;
	String m_sread;
	String m_swrite;
	/**
	 * Set by any radio change or any key typed in a field; without it, doUpdate skips the database
	 * write.
	 */
	boolean m_doUpdate = false;

	/**
	 * Read list built in handleOK for the SNMP check, with m_readtypes holding the types at
	 * matching indexes; it may be emptied or pruned after a failed check.
	 */
	Vector m_readitems;
	Vector m_readtypes;

	ServerSession m_server;
	PropertiesDlg m_dlg;

	//sizing variables
	boolean m_resize;
	/**
	 * Parallel to m_oldTypes and m_oldNames, indexed by m_numResized.
	 */
	Vector m_nodesToResize;
	int m_numResized;
	Vector m_oldTypes;
	Vector m_oldNames;
}
