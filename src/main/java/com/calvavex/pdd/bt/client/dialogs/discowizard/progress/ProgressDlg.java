package com.calvavex.pdd.bt.client.dialogs.discowizard.progress;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.util.datarep.DRComparable;
import com.calvavex.pdd.util.datarep.DRDotDecString;
import com.calvavex.pdd.util.datarep.DRIpAddress;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.datarep.DRSortedList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProgressDlg extends BTDialog
					implements java.awt.event.KeyListener
{

    /**
     * Sort keys for ProgressTableModel. NONE is the state before any header click.
     */
    static public final int NONE = 0;
    static public final int NAME = 1;
    static public final int TYPE = 2;
    static public final int IP   = 3;

    public JButton m_cancel;
    public JButton m_help;
    public JLabel m_discoTitle;
    public JLabel m_topoTitle;
    public JLabel m_discoText;
    public JLabel m_topoText;
    public JLabel m_animlabel;
    public Icon m_blank;
    public Icon m_selected;
    public Icon m_anim;
    public Icon m_nonanim;
    public Icon m_ballOff;
    public Icon m_ballOn;
    public JProgressBar m_discoBar;
    public JProgressBar m_topoBar;
    public int m_discoMaxSubnets;
    public int m_topoMaxSubnets;
    public int m_currentSubnet;
    public boolean m_result = false;
    private boolean m_bAborted = false;
    public JTable m_table;
    public ProgressTableModel m_dataModel = null;
    ProgressDlg m_self;
    protected BVCFrame     m_bvcFrame = null;
    protected boolean      m_bMergeStarted = false;


    /**
     * Code to set up the cancel and help buttons and their
     * specific tab order.
     */
    protected void setTabOrder()
    {

        // Focus cycles between Cancel and Help only, starting on Cancel.
        m_cancel.setNextFocusableComponent(m_help);
        m_help.setNextFocusableComponent(m_cancel);
        m_cancel.requestFocus();

    }

    /**
     * Method topoProgress.
     * Update the value of the progress bar.
     * @param iProgress progress value 0-100
     */
    public void topoProgress( int iProgress)
    {

        // The bar's range is 0 to 100, set in getCenter. The default model clamps values outside
        // that range.
        m_topoBar.setValue(iProgress);

    }

    /**
     * Method discoNextSubnet.
     * Called when a new discovery progress message comes in.
     * Increments the current subnet # and draws a message to
     * that effect; when m_discoMaxSubnets is negative a hop
     * message is shown instead.
     * @param name name of the subnet
     * @param cMax count shown in the message
     */
    public void discoNextSubnet(String name, long  cMax)
    {

        // The counter is incremented before formatting, so the first subnet after discoStarted
        // shows as 1.
        m_currentSubnet++;

        // Each new subnet restarts the bar from 0.
        m_discoBar.setValue(0);
        String strMessage = null;

        // A negative maximum selects the hop message, which uses only the name and cMax. Otherwise
        // the text shows the position. For example, with a maximum of 5 the third call shows 3 of
        // 5.
        if ( m_discoMaxSubnets < 0 )
            {
            String str = getLocalString("IDS_LABEL_DiscoHops");
            // set text message
            Object [] vals = new Object[2];
            vals[0] = name;
            vals[1] = String.valueOf(cMax);
            strMessage = MessageFormat.format(str, vals);
            }
        else
            {
            String str = getLocalString("IDS_LABEL_DiscoNow");
            // set text message
            Object [] vals = new Object[4];
            vals[0] = name;
            vals[1] = String.valueOf(new Integer(m_currentSubnet));

            if ( m_discoMaxSubnets == -1 )
                vals[2] = getLocalString("IDS_LABEL_UnkownNumber");
            else
                vals[2] = String.valueOf(new Integer(m_discoMaxSubnets));

            vals[3] = String.valueOf(cMax);
            strMessage = MessageFormat.format(str, vals);
            }

        m_discoText.setText(strMessage);

    }

    /**
     * @return JPanel for added south panel
     *
     */
    public JPanel getSouth()
    {

        JPanel panel = new JPanel(new BorderLayout());

        m_cancel = new JButton(getDialogString("IDS_BTN_Cancel"));
        m_help   = new JButton(getDialogString("IDS_BTN_Help"));

        ButtonActionListener listener = new ButtonActionListener();
        m_cancel.addActionListener(listener);
        m_help.addActionListener(listener);

        // This dialog listens for keys on the buttons, both bars, the table, its scroll pane and
        // the text area, so Enter and Escape work wherever focus is.
        m_cancel.addKeyListener(this);
        m_help.addKeyListener(this);

        // A one-row GridLayout gives both buttons the same size.
        JPanel sp = new JPanel(new GridLayout(1,2,10,10));
        sp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        sp.add(m_cancel);
        sp.add(m_help);

        panel.add(sp, BorderLayout.EAST);
        panel.add(new JSeparator(), BorderLayout.NORTH);

        return panel;

    }

    public ProgressDlg(BVCFrame frame, Component caller)
    {
       super(frame, caller, "com.calvavex.pdd.bt.client.dialogs.discowizard.progress.Progress");

        // initialize icons
        m_blank    = FileFind.getImageIcon(getLocalString("IDS_IMG_Blank"));
        m_selected = FileFind.getImageIcon(getLocalString("IDS_IMG_Selected"));
        m_anim     = FileFind.getImageIcon(getLocalString("IDS_IMG_Anim"));
        m_nonanim  = FileFind.getImageIcon(getLocalString("IDS_IMG_NonAnim"));
        m_ballOff  = FileFind.getImageIcon(getLocalString("IDS_IMG_BallOff"));
        m_ballOn   = FileFind.getImageIcon(getLocalString("IDS_IMG_BallOn"));

        m_self     = this;

        getContentPane().setLayout(new BorderLayout());

        JPanel south = getSouth();
        JPanel north = getNorth();
        JPanel center = getCenter();

         getContentPane().add(south, BorderLayout.SOUTH);
         getContentPane().add(north, BorderLayout.NORTH);
         getContentPane().add(center, BorderLayout.CENTER);

         setTitle(getLocalString("IDS_TITLE_Progress"));

         packDialog();
         setTabOrder();

         m_bvcFrame = frame;
         // m_bvcFrame is assigned only here, after the layout is built. onClose and onCancel
         // dereference it, so neither may run before construction ends.
         m_bvcFrame.setMapUpdatePending(true);
    }
    public void keyTyped(java.awt.event.KeyEvent e)
    {
    }
    public void keyPressed(java.awt.event.KeyEvent e)
    {
         char c = e.getKeyChar();
         // Enter and Escape act alike. They cancel while the button reads Cancel and close once it
         // reads Close. Consuming the event keeps other handlers from seeing it.
         if(c == KeyEvent.VK_ENTER)
         {
             e.consume();
             if(m_cancel.getText().equals(getDialogString("IDS_BTN_Cancel")))
                onCancel();
             else
                onClose();
          }

          if(c == KeyEvent.VK_ESCAPE)
          {
              e.consume();
              if(m_cancel.getText().equals(getDialogString("IDS_BTN_Cancel")))
                 onCancel();
              else
                 onClose();
          }

   }
    /**
     * Method discoProgress.
     * Used to set the progress bar value
     * @param iProgress
     */
    public void discoProgress(int iProgress)
    {

        // Same 0 to 100 range as the topology bar.
        m_discoBar.setValue(iProgress);

    }

    /**
     * Method getCenter.
     * @return JPanel
     */
    public JPanel getCenter()
    {
        JPanel center  = new JPanel(new BorderLayout());
        center.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        JPanel cp = new JPanel(new GridLayout(0,1,10,10));
        JPanel tp  = new JPanel(new GridLayout(1,1,10,10));

        JPanel pp  = new JPanel(new GridLayout(1,1,10,10));
        m_discoBar = new JProgressBar();
        m_discoBar.setMinimum(0);
        m_discoBar.setMaximum(100);
        m_discoBar.addKeyListener(this);
        pp.add(m_discoBar, BorderLayout.CENTER);
        pp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        cp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        tp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // build the device table
        m_dataModel = new ProgressTableModel(this);
        m_table = new JTable(m_dataModel);
        m_table.setRowSelectionAllowed(true);


        m_table.setShowGrid(false);
        m_table.setPreferredScrollableViewportSize(new Dimension(600,200));
        m_table.addKeyListener(this);

        m_table.getTableHeader().addMouseListener(new TableHeaderMouseListener());

        TableColumnModel cm = m_table.getColumnModel();
        // The model reports exactly three columns, so indexes 0 to 2 exist once the table is built
        // on it.
        TableColumn col1 = cm.getColumn(0);
        TableColumn col2 = cm.getColumn(1);
        TableColumn col3 = cm.getColumn(2);

        // The name and type columns get 250 pixels each and the IP column 100, the same total as
        // the 600-pixel viewport.
        col1.setPreferredWidth(250);
        col2.setPreferredWidth(250);
        col3.setPreferredWidth(100);

        JScrollPane pane = new JScrollPane(m_table);
        pane.addKeyListener(this);
        tp.add(pane);

        m_topoTitle = new JLabel( getLocalString("IDS_LABEL_Topo")
                    , m_blank, JLabel.LEFT);
        m_topoText = new JLabel( getLocalString("IDS_LABEL_TopoFuture")
                    , m_blank, JLabel.LEFT);
        m_topoBar = new JProgressBar();
        m_topoBar.setMinimum(0);
        m_topoBar.setMaximum(100);
        m_topoBar.addKeyListener(this);

        cp.add(m_topoTitle);
        cp.add(m_topoText);
        cp.add(m_topoBar);


        center.add(pp, BorderLayout.NORTH);
        center.add(tp, BorderLayout.CENTER);
        center.add(cp, BorderLayout.SOUTH);
        return center;

    }

    public void keyReleased(java.awt.event.KeyEvent e)
    {
    }

    /**
     * Method topoStarted.
     * Method to remove blinking arrow from discovery panel,
     * and to turn on solid blue arrow to topology panel
     * @param iMaxSubnets maximum number of subnets to be
     * handled in the topology
     */
    public void topoStarted(int iMaxSubnets)
    {

        m_discoTitle.setIcon(m_blank);
        // The animated icon stays on through topology and is replaced only in allFinished.
        m_animlabel.setIcon(m_anim);
        m_discoText.setText(getLocalString("IDS_LABEL_DiscoDone"));
        m_topoTitle.setIcon(m_selected);

        // The counter restarts so topology numbering does not continue from the discovery count.
        m_topoMaxSubnets = iMaxSubnets;
        m_currentSubnet = 0;

    }

    /**
     * Method mergeStarting.
     * Disables the cancel button, since does not make
     * sense to cancel during the middle of the merge.
     */
    public void mergeStarting()
    {

        // m_bMergeStarted also makes a confirmed cancel through Enter or Escape do nothing,
        // because keyPressed calls onCancel directly.
        m_cancel.setEnabled(false);
        m_bMergeStarted = true;

    }

    /**
     * Method getNorth.
     * Builds the north side of this dialog.
     * @return JPanel
     */
    public JPanel getNorth()
    {

        JPanel north = new JPanel(new BorderLayout());
        north.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        JPanel ntop = new JPanel(new GridLayout(2,1,10,10));
        JPanel n    = new JPanel();
        JPanel nbt  = new JPanel(new GridLayout(0,1,10,10));
        JPanel nbt2 = new JPanel(new GridLayout(1,1));

        nbt2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        m_discoTitle= new JLabel( getLocalString("IDS_LABEL_Disco")
                    , m_blank
                    , JLabel.LEFT);

        m_discoText = new JLabel( getLocalString("IDS_LABEL_DiscoFuture")
                    , m_blank
                    , JLabel.LEFT);

        nbt.add(m_discoTitle);
        nbt.add(m_discoText);

        JLabel      nJLabel = new JLabel();
        JTextArea   n_text  = new JTextArea(getLocalString("IDS_LABEL_NORTH"));

        n_text.setFont(nJLabel.getFont());
        n_text.setOpaque(false);
        n_text.setEditable(false);
        n_text.setWrapStyleWord(true);
        n_text.setLineWrap(true);
        n_text.addKeyListener(this);

        JPanel np3  = new JPanel(new GridLayout( 1, 1
                                               , 0, 0 ));
        np3.setBorder(BorderFactory.createLoweredBevelBorder());
        m_animlabel = new JLabel(m_nonanim);
        np3.add(m_animlabel);

        nbt2.add(n_text);
        ntop.add(nbt2);
        ntop.add(nbt);

         n.add(np3);

        north.add(ntop, BorderLayout.CENTER);
        north.add(n, BorderLayout.EAST);

        return north;

    }

    public void discoDevice(DRNodeInfo emNode
                          , String strType)
    {

        // add this node to the table
        m_dataModel.addRow(emNode.getName(),
                         strType,
                         emNode.getIpAddressAt(0));
        // addRow fires no model event, so the table is redrawn after every added device. Only the
        // first address of the node, index 0, is shown.
        m_table.updateUI();

    }

    /**
     * Method on Close.
     * Close the dialog, and return success.
     */
    protected void onClose()
    {

        // A normal close succeeds unless allFinished reported an abort. An abort already closed
        // the dialog with m_result false.
        m_result = ! m_bAborted;
        this.setVisible(false);
        dispose();


        // The restart only happens while the flag set in the constructor is still true. A
        // topology update that has already arrived clears it.
        if (m_bvcFrame.mapUpdatePending())
        {
             m_bvcFrame.signalOpStart("");   // Restart updates to graph map
        }
    }

    /**
     * Method topoNextSubnet.
     * Called when a new topology progress message comes in.
     * Simply will increment the current subnet # and draw
     * a message to that effect.
     * @param name name of the subnet
     */
    public void topoNextSubnet(String name)
    {

        // m_currentSubnet is shared with discovery. topoStarted resets it to 0, so the first
        // topology subnet shows as 1 of m_topoMaxSubnets.
        m_currentSubnet++;

        m_topoBar.setValue(0);
        String str = getLocalString("IDS_LABEL_TopoNow");

        // set text message
        Object [] vals = new Object[3];
        vals[0] = name;
        vals[1] = String.valueOf(new Integer(m_currentSubnet));
        vals[2] = String.valueOf(new Integer(m_topoMaxSubnets));
        String strMessage = MessageFormat.format(str, vals);
        m_topoText.setText(strMessage);

    }

    /**
     * Method discoStarted.
     * Method to draw blue arrow on the discovery title and
     * start the animation.
     * @param iMaxSubnets
     */
    public void discoStarted(int iMaxSubnets)
    {

        m_discoTitle.setIcon(m_selected);
        // The same counter serves discovery and topology, so it restarts here for each run.
        m_animlabel.setIcon(m_anim);
        m_discoMaxSubnets = iMaxSubnets;
        m_currentSubnet = 0;

    }

    /**
     * Method onCancel.
     * This is called by clicking of the cancel button.
     */
    protected void onCancel()
    {
        // m_self is this dialog, used as the parent of the confirm dialog.
        if(JOptionPane.showConfirmDialog(m_self,getLocalString("IDS_LABEL_CONFIRM"),getLocalString("IDS_TITLE_CONFIRM"),JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
        {
            // Once mergeStarting has run, a confirmed cancel leaves the dialog open and m_result
            // unchanged.
            if (!m_bMergeStarted)
            {
                m_result = false;
                this.setVisible(false);
                dispose();
                // Only a cancel that closes the dialog clears the pending flag. After No, a later
                // onClose still restarts map updates.
                m_bvcFrame.setMapUpdatePending(false);
            }
        }
    }

    /**
     * @param bAborted true signifies total failure,
     * indicating a dialog close, and a return to the
     * wizard.
     */
    public void allFinished(boolean bAborted)
    {

        // Cancel is disabled and relabeled Close. showSummary enables it again, so Enter, Escape
        // or a click then run onClose.
        m_cancel.setEnabled(false);
        m_bAborted = bAborted;
        m_animlabel.setIcon(m_nonanim);
        m_cancel.setText(getDialogString("IDS_BTN_Close"));

        // An abort closes the dialog at once with m_result false, without waiting for the user.
        if ( m_bAborted )
        {
            m_topoText.setText(getLocalString("IDS_LABEL_Aborted"));
            m_result = false;
            this.setVisible(false);
            dispose();
        }
        else
            m_topoText.setText(getLocalString("IDS_LABEL_TopoDone"));

    }

    /**
     * Method showSummary.
     * Show the summary dialog.
     * @param cDevices total devices found
     */
    public void showSummary(int cDevices, int cSubnets)
    {

        SummaryDlg dlg = new SummaryDlg((BVCFrame)m_frame, this,
                                    cDevices, cSubnets);
        dlg.show();
        // The Close button becomes usable again only after the summary dialog's show call returns.
        m_cancel.setEnabled(true);

    }

    /**
     * Handle the actions from buttons
     */
    protected class ButtonActionListener
        implements ActionListener
    {
        public ButtonActionListener()
        {
        }

        /**
         * Button action listener
         */
        public void actionPerformed(ActionEvent evt)
        {
            String cmd = evt.getActionCommand();

            // With no action command set, a JButton reports its label. After allFinished relabels
            // Cancel to Close, the same button therefore runs onClose.
            if ( cmd.equals(getDialogString("IDS_BTN_Cancel")) )
            {
                ((JButton)evt.getSource()).setEnabled(false);
                onCancel();
                ((JButton)evt.getSource()).setEnabled(true);
            }
            if ( cmd.equals(getDialogString("IDS_BTN_Close")) )
            {
                ((JButton)evt.getSource()).setEnabled(false);
                onClose();
                ((JButton)evt.getSource()).setEnabled(true);
            }
            if ( cmd.equals(getDialogString("IDS_BTN_Help")) )
            {
                ((JButton)evt.getSource()).setEnabled(false);
                HelpUtil.callHelp(getLocalString("IDS_HLP_Section"),
                      getLocalString("IDS_HLP_Topic"));
                ((JButton)evt.getSource()).setEnabled(true);
            }

        }
    }

    /**
     * progress table model
     */
    protected static class ProgressTableModel
               extends AbstractTableModel
    {


        // vectors populated w backing data
        Vector m_rows;
        protected int m_iCompareType;
        protected boolean m_bAscending;

        // dialog supplying the localized column titles
        final ProgressDlg m_owner;

        /**
        * Method getRowCount.
        * @return int number of rows in result set
        */
        public int getRowCount()
        {

                        return m_rows.size();

        }

        /**
         * Is the current top sort direction
         * Ascending (True) or Descending (False)
         *
         * @return true if sort is Ascending, false if Descending
         */
        public boolean isSortAscending()
        {
            return m_bAscending;
        }


        /**
         * standard constructor
         */
        public ProgressTableModel(ProgressDlg caller)
        {

            m_owner = caller;
            m_rows = new Vector();
            // The rows stay in insertion order until a header is clicked.
            m_iCompareType = ProgressDlg.NONE;
            m_bAscending = true;

        }

        /**
         * # of columns
         */
        public int getColumnCount()
        {

            return 3;

        }

        protected String getIp (int iRow)
        {
            // an empty string is returned when the row has no IP address

            DRDotDecString ip = ((NodeRow)m_rows.elementAt(iRow)).m_ip;
            // The IP column shows an empty string for rows added without an address.
            String      str = "";

            if (ip != null)
                str = ip.toString();

            return str;

        }

        /**
         * Method getColumnName.
         * Returns column name
         */
        public String getColumnName(int col)
        {
            // Column titles come from the owning dialog's localized strings, and unknown columns
            // yield null. The header listener matches clicks against these same strings.
            String strRet = null;
            switch(col)
            {
                case 0:
                    strRet = m_owner.getLocalString("IDS_TITLE_Name");
                    break;
                case 1:
                    strRet = m_owner.getLocalString("IDS_TITLE_Type");
                    break;
                case 2:
                    strRet = m_owner.getLocalString("IDS_TITLE_IP");
                    break;
            }
            return strRet;
        }

        /**
         * Sort the current table rows by the field type
         *
         * @param iFieldType    The field type to sort by
         * @param bAscending    True =sort by Ascending, False = Descending
         */
        public void sortByType(int iFieldType, boolean bAscending)
        {

            // set compare fields
            m_iCompareType = iFieldType;
            m_bAscending   = bAscending;

            // compare our rows and sort them in place
            DRSortedList list = new DRSortedList();

            for(int i=0; i < m_rows.size(); i++)
            {
                // set list of nodes
                list.addElement((NodeRow)m_rows.elementAt(i));
            }

            // The same Vector is refilled in the list's order rather than replaced, so m_rows
            // keeps its identity.
            m_rows.removeAllElements();

            for(int i=0; i < list.size(); i++)
            {
                // set list of nodes
                NodeRow row = (NodeRow)list.elementAt(i);
                m_rows.addElement(row);
            }
        }

        /**
         * Add a Node object to the list
         * @param strName The node's name
         * @param strType The node's type
         * @param ipAddress The node's IPAddress
         */
        public void addRow(String strName, String strType, DRIpAddress ipAddress)
        {
            NodeRow row = new NodeRow(strName, strType, ipAddress);

            m_rows.addElement(row);

        }

        /**
         * Method getValueAt.
         * @param nRow
         * @param nCol
         * @return Object
         */
        public Object getValueAt(int nRow, int nCol)
        {
            // Columns other than 0 to 2 yield null.
            String obj = null;
            switch(nCol)
            {
                case 0:
                    obj = getName(nRow);
                    break;
                case 1:
                    obj = getType(nRow);
                    break;
                case 2:
                    obj = getIp(nRow);
                    break;
            }
            return obj;
        }

        public void emptyTable()
        {
            m_rows.removeAllElements();
        }

        protected String getName(int iRow)
        {
            return ((NodeRow)m_rows.elementAt(iRow)).m_name;
        }

        protected String getType(int iRow)
        {
            return ((NodeRow)m_rows.elementAt(iRow)).m_type;
        }
        /**
         * Get the sort type of the table
         * @return The current sort type
         */
        public int getSortByType()
        {
            return m_iCompareType;
        }

        //===================================================================
        // Protected inner classes
        //===================================================================
        //
        /**
        * Table row, comparable for use in DRSortedList
        */
        protected class NodeRow implements DRComparable
        {

            String      m_name;
            String      m_type;
            DRIpAddress m_ip;

            public NodeRow(String strName, String strType, DRIpAddress ip)
            {
                m_name = strName;
                m_type = strType;
                m_ip = ip;
            }

            public int compareTo(Object obj)
            {

                // switch off the compare type
                int iRet = 0;
                NodeRow row = (NodeRow)obj;

                // m_iCompareType and m_bAscending belong to the enclosing model, so every row
                // compares by the same key and direction. Changing them between two comparisons
                // mixes two orders.
                switch(m_iCompareType)
                {
                    case ProgressDlg.NAME:
                        // Names compare case-insensitively, so "abc" and "ABC" count as equal and
                        // then fall to the tie rule below. A null name throws
                        // NullPointerException.
                        iRet = m_name.toUpperCase().compareTo(row.m_name.toUpperCase());
                        break;

                    case ProgressDlg.TYPE:
                        iRet = m_type.toUpperCase().compareTo(row.m_type.toUpperCase());
                        break;

                    // A row without an address sorts before any row with one when ascending. The
                    // sign flip below moves such rows to the end when descending.
                    case ProgressDlg.IP:
                        // a missing ip address sorts before a present one

                        DRDotDecString thisIp  = m_ip;
                        DRIpAddress thatIp  = row.m_ip;

                        // if both are empty
                        if (thisIp == null && thatIp == null)
                            iRet = 0;

                        // if this is empty, then this one is first in list
                        if (thisIp == null && thatIp != null)
                            iRet = -1;

                        // the other one is empty so other value belongs before this
                        if (thisIp != null && thatIp == null)
                            iRet = 1;

                        // no one is empty so compare actuals
                        if (thisIp != null && thatIp != null)
                            iRet = thisIp.compareTo(thatIp);
                        break;

                    case ProgressDlg.NONE:
                        iRet = 0;
                        break;
                }

                // Make Compare Resultset always greater than if same content
                if (iRet == 0)
                    iRet = 1;

                // switch comparison if not ascending
                if ( m_bAscending == false)
                    iRet *= -1;

                return iRet;
            }

        } // end of internally used class

    } // end of table model

    /**
     * Object that handles the mouseEvents
     *
     */
    protected class TableHeaderMouseListener implements java.awt.event.MouseListener
    {

        public TableHeaderMouseListener()
        {
        }

        public void mouseClicked(java.awt.event.MouseEvent e)
        {
            boolean bAscending = true;

            if(!e.isPopupTrigger())
            {
                // The sort column is found by matching the clicked header text against the
                // localized titles. getColumnName must keep returning exactly these strings.
                String strButton = ((JTableHeader)e.getSource()).getName();
                //sort by a particular field
                // find out what field
                int iCol = m_table.getColumnModel().getColumnIndexAtX(e.getX());
                TableColumn col =
                    m_table.getColumnModel().getColumn(iCol);
                String strField = (String)col.getHeaderValue();

                String strNameField = getLocalString("IDS_TITLE_Name");
                String strTypeField = getLocalString("IDS_TITLE_Type");
                String strIpField   = getLocalString("IDS_TITLE_IP");

                if (strField.equals(strNameField))
                {
                    // Clicking the column already sorted flips the direction. Any other column
                    // starts ascending. NONE matches no column, so the first click is always
                    // ascending.
                    bAscending = true;
                    if (m_dataModel.getSortByType() == ProgressDlg.NAME)
                        bAscending = ! m_dataModel.isSortAscending();

                    m_dataModel.sortByType(ProgressDlg.NAME, bAscending);
                    // sortByType fires no model event, so the table is redrawn here.
                    m_table.updateUI();
                }

                if (strField.equals(strTypeField))
                {
                    bAscending = true;
                    if (m_dataModel.getSortByType() == ProgressDlg.TYPE)
                        bAscending = ! m_dataModel.isSortAscending();

                    m_dataModel.sortByType(ProgressDlg.TYPE, bAscending);
                    m_table.updateUI();
                }

                if (strField.equals(strIpField))
                {
                    bAscending = true;
                    if (m_dataModel.getSortByType() == ProgressDlg.IP)
                        bAscending = ! m_dataModel.isSortAscending();

                    m_dataModel.sortByType(ProgressDlg.IP, bAscending);
                    m_table.updateUI();
                }
            }
        }

        public void mousePressed(java.awt.event.MouseEvent e)
        {
        }

        public void mouseReleased(java.awt.event.MouseEvent e)
        {
        }

        public void mouseEntered(java.awt.event.MouseEvent e)
        {
        }

        public void mouseExited(java.awt.event.MouseEvent e)
        {
        }

    }
}
