/*
 * Builds the security page of the options dialog, which edits the SNMP read and write community
 * strings and whether the defaults are used. The constructor asks the server for an
 * OptionsSecurityHandler and polls until handleServerEvent stores it in m_oh. Only then does it
 * build the widgets, because getSecurity1 seeds them from m_oh. The panel listens to keys on the
 * two text fields to cap their length and to map Enter and Escape to the dialog's OK and Cancel.
 * handleOK copies the widgets back into the same m_oh and sends it to the server with setOptions.
 */
package com.calvavex.pdd.bt.client.dialogs.options.panels;

import com.calvavex.pdd.bt.client.bvc.BVCFrame;
import com.calvavex.pdd.bt.client.dialogs.BTDialog;
import com.calvavex.pdd.bt.client.dialogs.BTPanel;
import com.calvavex.pdd.bt.client.dialogs.options.OptionsDlg;
import com.calvavex.pdd.bt.server.commands.OptionsEvent;
import com.calvavex.pdd.bt.server.commands.OptionsInterface;
import com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class OptionsSecurity extends BTPanel implements ServerEventHandler, KeyListener
{
    BVCFrame m_frame;
    OptionsDlg m_parent;
    /**
     * Null until the server callback delivers it; the same object is edited in handleOK and sent
     * back, so there is no separate copy of the original values.
     */
    OptionsSecurityHandler m_oh;

    /**
     * m_radio1_1 is the default choice and m_radio1_2 the custom one; handleOK stores m_radio1_1's
     * state as m_snmpDefault.
     */
    JRadioButton m_radio1_1;
    JRadioButton m_radio1_2;
    JTextField m_read;
    JTextField m_write;
    JLabel m_readLabel;
    JLabel m_writeLabel;

    /**
     * Focus cycles through both radios and the read and write fields, then back to the first
     * radio. It can only run after getSecurity1 has created all four components.
     */
    protected void setTabOrder()
    {
        m_radio1_1.setNextFocusableComponent(m_radio1_2);
        m_radio1_2.setNextFocusableComponent(m_read);
        m_read.setNextFocusableComponent(m_write);
        m_write.setNextFocusableComponent(m_radio1_1);
    }

    // -----------------------------------------------------------------
    // The constructor for this panel constructs all of the individual
    // sub panels, and lays them out on the panel.
    // -----------------------------------------------------------------
    public OptionsSecurity(BVCFrame frame, OptionsDlg parent)
    {
        super("com.calvavex.pdd.bt.client.dialogs.options.panels.OptionSecurity");

        m_frame = frame;
        m_parent = parent;

        ServerSession serv = m_frame.getServer();

        try
        {
            OptionsInterface oi = (OptionsInterface) serv.
                getServerCmdObj("com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");

            // The reply comes back through handleServerEvent, with this panel passed as the event
            // handler.
            oi.getOptions("com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler", this);
        }
        catch (Exception err)
        {
            ServerSession.processException(this, 2,
                "OptionsGeneral.init" + " " +
                "(Remote Exception): Unable to get properties from server.", err);

            // If the callback has not delivered options yet, throwing here keeps the constructor
            // from spinning forever in the wait loop below.
            if (m_oh == null)
            {
                throw new IllegalStateException("Unable to get properties from server.", err);
            }
        }

        // Wait until the server callback has delivered the options.
        while (m_oh == null)
        {
            // Interrupts during the sleep are ignored. The loop only ends once m_oh is non-null,
            // checking about every 10 ms.
            try
            {
                Thread.sleep(10);
            }
            catch (Exception err)
            {
            }
        }

        setLayout(new GridLayout(1, 1, 10, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel panel1 = getSecurity1();

        add(panel1);

        // The listeners are added after getSecurity1 has set the initial selection, so those
        // setSelected calls never reach them. For that reason getSecurity1 sets the matching
        // enabled state itself.
        m_radio1_1.addItemListener(new RadioActionListener());
        m_radio1_2.addItemListener(new RadioActionListener());

        setTabOrder();
    }

    /**
     * Registered only on m_read and m_write, which is why the cast to JTextField holds. VK_ENTER
     * and VK_ESCAPE share their values with the typed characters newline and escape.
     */
    public void keyTyped(KeyEvent e)
    {
        char key = e.getKeyChar();

        Component c = e.getComponent();
        JTextField t = (JTextField) c;

        if (key == KeyEvent.VK_ENTER)
        {
            e.consume(); // this consumes the enter key from the user
            // Enter does nothing when the dialog's OK button is disabled.
            if (m_parent.m_ok.isEnabled())
                m_parent.onOK();
        }

        if (key == KeyEvent.VK_ESCAPE)
        {
            e.consume();
            m_parent.onCancel();
        }

        // Limit the community strings to 32 characters.
        if (c == m_read)
        {
            String tmp = m_read.getText();

            // keyTyped runs before the character is inserted. With 32 characters already present,
            // the new keystroke is consumed and the text stays at 32. Any longer text is first cut
            // to 32.
            if (tmp.length() >= 32)
            {
                m_read.setText(tmp.substring(0, 32));
                e.consume();
            }
        }

        if (c == m_write)
        {
            String tmp = m_write.getText();

            if (tmp.length() >= 32)
            {
                m_write.setText(tmp.substring(0, 32));
                e.consume();
            }
        }
    }

    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * The field text is saved even while the default option is selected, because disabling the
     * fields does not clear them. After a server failure is reported, the dialog is still closed
     * through doneOK.
     */
    public void handleOK(BTDialog parent)
    {
        m_oh.m_snmpRead = m_read.getText();
        m_oh.m_snmpWrite = m_write.getText();

        // The typed-length check does not cover text that arrives without key events, such as
        // pasted text. A 40-character read string is therefore cut here to its first 32 characters
        // before sending.
        if (m_oh.m_snmpRead.length() > 32)
        {
            m_oh.m_snmpRead = m_oh.m_snmpRead.substring(0, 32);
        }

        if (m_oh.m_snmpWrite.length() > 32)
        {
            m_oh.m_snmpWrite = m_oh.m_snmpWrite.substring(0, 32);
        }

        m_oh.m_snmpDefault = m_radio1_1.isSelected();

        ServerSession serv = m_frame.getServer();

        try
        {
            OptionsInterface oi = (OptionsInterface) serv.getServerCmdObj(
                    "com.calvavex.pdd.bt.server.commands.OptionsSrvCommand");

            // This panel is passed as the handler for any reply to the update.
            oi.setOptions(m_oh, this);
        }
        catch (Exception err)
        {
            ServerSession.processException(this, 2,
                "OptionsGeneral.init" + " " +
                "(Remote Exception): Unable to get properties from server.", err);
        }

        OptionsDlg parent2 = (OptionsDlg) parent;

        parent2.doneOK();
    }

    // -----------------------------------------------------------------
    // Construct the panel's SNMP community string settings.
    // -----------------------------------------------------------------
    protected JPanel getSecurity1()
    {
        // A grid of one column with as many rows as are added. Here that is five rows: the
        // summary, the two radios, and the read and write rows.
        JPanel panel = new JPanel(new GridLayout(0, 1, 10, 10));
        m_radio1_1 = new JRadioButton(getLocalString("IDS_LABEL_OPTIONSDLG_Default"));
        m_radio1_2 = new JRadioButton(getLocalString("IDS_LABEL_OPTIONSDLG_Custom"));

        m_radio1_1.addKeyListener(m_parent);
        m_radio1_2.addKeyListener(m_parent);

        ButtonGroup group = new ButtonGroup();
        group.add(m_radio1_1);
        group.add(m_radio1_2);
        // This is only a starting value; the block below selects the button that matches
        // m_oh.m_snmpDefault. The ButtonGroup keeps just one of the two selected.
        m_radio1_1.setSelected(true);

        m_read = new JTextField(m_oh.m_snmpRead, 20);
        m_write = new JTextField(m_oh.m_snmpWrite, 20);
        m_read.addKeyListener(this);
        m_write.addKeyListener(this);

        m_read.setMargin(new Insets(2, 2, 2, 2));
        m_write.setMargin(new Insets(2, 2, 2, 2));
        m_read.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        m_write.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

        Container radio1 = new JPanel();
        Container radio2 = new JPanel();

        // The two trailing spaces keep each label a little apart from its text field.
        m_readLabel = new JLabel(getLocalString("IDS_LABEL_OPTIONSDLG_Read") + "  ");
        m_writeLabel = new JLabel(getLocalString("IDS_LABEL_OPTIONSDLG_Write") + "  ");

        // The custom case leaves the labels and fields enabled, as created. The default case
        // disables them, matching what RadioActionListener does when the default radio is chosen.
        if (m_oh.m_snmpDefault == false)
        {
            m_radio1_2.setSelected(true);
        }
        else
        {
            m_radio1_1.setSelected(true);
            m_readLabel.setEnabled(false);
            m_writeLabel.setEnabled(false);
            m_read.setEnabled(false);
            m_write.setEnabled(false);
        }

        radio1.add(m_readLabel);
        radio1.add(m_read);
        radio2.add(m_writeLabel);
        radio2.add(m_write);

        JTextArea sum = new JTextArea(getLocalString("IDS_LABEL_OPTIONSDLG_Security1"));
        sum.setOpaque(false); // make background transparent
        sum.setEditable(false);
        sum.setLineWrap(true); // needed for word wrap to work correctly
        sum.setWrapStyleWord(true);
        sum.setFont(new JLabel().getFont());
        sum.addKeyListener(m_parent);

        panel.add(sum);
        panel.add(m_radio1_1);
        panel.add(m_radio1_2);
        panel.add(radio1);
        panel.add(radio2);

        TitledBorder border = BorderFactory.createTitledBorder(getLocalString(
                    "IDS_TITLE_OPTIONSDLG_Security1"));
        // reserve space for the cool borders and thick sub-border lines
        Border inner = BorderFactory.createEmptyBorder(20, 10, 20, 10);
        panel.setBorder(BorderFactory.createCompoundBorder(border, inner));

        return panel;
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public String getHelpID()
    {
        return (getLocalString("IDS_HLP_TOPIC"));
    }

    /**
     * The only place m_oh is assigned. Its arrival ends the constructor's wait loop. It assumes
     * the event is an OptionsEvent that carries a security handler.
     */
    public void handleServerEvent(ServerEvent se)
    {
        m_oh = (OptionsSecurityHandler) (((OptionsEvent) se).m_oh);
    }

    /**
     * Nothing is sent to the server, so edits made on this page are dropped.
     */
    public void handleCancel(BTDialog parent)
    {
        OptionsDlg parent2 = (OptionsDlg) parent;

        parent2.doneCancel();
    }

    // -----------------------------------------------------------------
    // This class handles radio button changes, enabling the custom
    // read/write fields only when the custom option is chosen.
    // -----------------------------------------------------------------
    protected class RadioActionListener implements ItemListener
    {
        public RadioActionListener()
        {
        }

        /**
         * The handler checks which button the event names, not whether that button was selected or
         * deselected.
         */
        public void itemStateChanged(ItemEvent e)
        {
            Object o = e.getItem();

            if (o.equals(m_radio1_1))
            {
                m_readLabel.setEnabled(false);
                m_writeLabel.setEnabled(false);
                m_read.setEnabled(false);
                m_write.setEnabled(false);
                m_readLabel.repaint();
                m_writeLabel.repaint();
            }

            if (o.equals(m_radio1_2))
            {
                m_readLabel.setEnabled(true);
                m_writeLabel.setEnabled(true);
                m_read.setEnabled(true);
                m_write.setEnabled(true);
                m_readLabel.repaint();
                m_writeLabel.repaint();
            }
        }
    }
}
