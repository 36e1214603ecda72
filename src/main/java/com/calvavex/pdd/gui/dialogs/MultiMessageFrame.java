/*
 * Shows a list of text messages one at a time in a frame, with four navigation buttons and a close
 * button. addMessage appends a message and jumps to it. Every navigation step or removal goes
 * through handleCurrentStep, which clamps the current index, enables only the buttons that apply,
 * and redraws and shows the frame through showCurrentMessage. Label text comes from a resource
 * bundle and can be replaced with customizeLabels. getInstance keeps one shared frame.
 */
package com.calvavex.pdd.gui.dialogs;

import com.calvavex.pdd.bt.help.HelpUtil;
import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.panels.ButtonPanel;
import com.calvavex.pdd.gui.panels.ButtonPanelListener;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * MultiMessageFrame handles the following tasks on behalf of a calling
 * application:
 * <OL>
 * <LI>Present any number of messages
 * <LI>Clear a selected message
 * <LI>Clear all messages
 * <LI>Return control to calling application.
 * </OL>
 * 
 */
public class MultiMessageFrame extends JFrame
        implements ButtonPanelListener
{
    
    private ResourceBundle m_rb;
    
    private static MultiMessageFrame s_instance;
    
    private JLabel m_leadinLabel;
    
    private JTextArea m_messageArea;
    
    private JPanel m_msgPanel;
    
    
    /**
     * With no messages, the empty lead-in is shown and the text is cleared; otherwise the lead-in
     * gets a counter built from the 1-based position and the total, so the third of five messages
     * passes 3 and 5 to the counter resource.
     */
    public void showCurrentMessage(boolean bSetVisible)
    {
        if (m_messages.size() == 0)
        {
            m_leadinLabel.setText(m_emptyLeadinText);
            m_messageArea.setText("");
            setVisible(bSetVisible);
            return;
        }
        String currentMsg = (String) (m_messages.elementAt(m_currentMessage));
        m_messageArea.setText(currentMsg);
        m_leadinLabel.setText(m_leadinText + " "
                + ResUtil.get(m_rb,"counter", new Integer(m_currentMessage + 1), new Integer(m_messages.size())));
        setVisible(bSetVisible);
        if (bSetVisible)
        {
            toFront();
        }
    }
    
    private String m_leadinText;
    
    private String m_emptyLeadinText;
    
    private String m_messageFrameText;
    
    
    /**
     * customizeLabels as an optional method for setting labels in the dialog.
     */
    public void customizeLabels(String leadinText, String emptyLeadinText,
            String messageFrameText)
    {
        m_leadinText = leadinText;
        m_emptyLeadinText = emptyLeadinText;
        m_messageFrameText = messageFrameText;
        m_msgPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), m_messageFrameText));
        
        // Redraws with the new labels, but this also calls setVisible(false), so a visible frame
        // is hidden until the next navigation step or added message.
        showCurrentMessage(false);
    }
    
    
    /**
     * Constructor for MultiMessageFrame.
     */
    public MultiMessageFrame(Frame hostFrame)
    {
        CreateMultiMessageFrame();
        // The frame is centred over the host frame; with a null or hidden host, DialogPosition
        // centres it on the screen.
        DialogPosition.set(this, hostFrame, DialogPosition.OVERLAID, true);
    }
    
    
    void removeAllMessages()
    {
        m_messages.removeAllElements();
        handleCurrentStep();
    }
    
    private ButtonPanel m_navButtons;
    
    
    /**
     * Builds the contents of the frame
     */
    private void CreateMultiMessageFrame()
    {
	    
	    openResourceBundle();

        m_messages = new Vector(10);
        m_currentMessage = 0;
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        m_msgPanel = new JPanel();
        m_msgPanel.setLayout(new BorderLayout());
        m_leadinText = ResUtil.get(m_rb,"leadin");
        m_emptyLeadinText = ResUtil.get(m_rb,"emptyLeadin");
        m_leadinLabel = new JLabel(m_emptyLeadinText);
        m_messageArea = new JTextArea(ResUtil.getInteger(m_rb, "messageRows"),  ResUtil.getInteger(m_rb, "messageCols") );
        // Only the font is copied from a label; the area stays non-editable and disabled, so
        // messages can be read but not changed.
        Labelize.TextComponent(m_messageArea, false, true, false, false);
        m_messageArea.setWrapStyleWord(true);
        m_messageArea.setLineWrap(true);
        // The order of these labels gives the button indices 0 to 3 that NavButtonListener and
        // handleCurrentStep rely on, so reordering them means changing both.
        String navButtonLabels[] =
            {ResUtil.get(m_rb, "backBtn"),ResUtil.get(m_rb, "nextBtn"),ResUtil.get(m_rb, "clearBtn"),
                    ResUtil.get(m_rb, "clearAllBtn")};
        m_navButtons = new ButtonPanel(navButtonLabels, new NavButtonListener(),
                1);
        m_msgPanel.add(m_leadinLabel, BorderLayout.NORTH);
        m_msgPanel.add(m_messageArea, BorderLayout.CENTER);
        m_msgPanel.add(m_navButtons, BorderLayout.SOUTH);
        m_messageFrameText = ResUtil.get(m_rb, "msgPanelTitle");
        m_msgPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), m_messageFrameText));
        String closeBtn[] = {ResUtil.get(m_rb, "closeBtn")};
        ButtonPanel execButtons = new ButtonPanel(closeBtn, this);
        contentPane.add(m_msgPanel, BorderLayout.CENTER);
        contentPane.add(execButtons, BorderLayout.SOUTH);
        this.setTitle(ResUtil.get(m_rb, "dialogTitle"));
        setIconImage(ResUtil.getImage(m_rb, "appIcon").getImage());
        pack();
    }
    
    
    void removeCurrentMessage()
    {
        // After a removal, handleCurrentStep pulls the index back if it now points past the end:
        // removing the last of three messages moves the index from 2 to 1.
        m_messages.removeElementAt(m_currentMessage);
        handleCurrentStep();
    }
    
    
    void nextMessage()
    {
        // Next is enabled only when a later message exists, so the increment stays in range;
        // handleCurrentStep then works out the button states again.
        m_currentMessage++;
        handleCurrentStep();
    }
    
    
    private void handleCurrentStep()
    {
        int numMessages = m_messages.size();
        // Clamps the index to the last message; on an empty list this sets it to -1, which
        // showCurrentMessage never reads because it checks for emptiness first, and addMessage
        // resets it.
        if (m_currentMessage >= numMessages)
        {
            m_currentMessage = numMessages - 1;
        }
        // For example, index 0 of 3 enables next, clear and clear-all but not back, and index 2 of
        // 3 enables back but not next.
        boolean enableBack = (m_currentMessage > 0);
        boolean enableNext = (m_currentMessage < numMessages - 1);
        boolean enableRemove = (numMessages != 0);
        boolean enableClearAll = (numMessages != 0);
        m_navButtons.getButtonAt(0).setEnabled(enableBack);
        m_navButtons.getButtonAt(1).setEnabled(enableNext);
        m_navButtons.getButtonAt(2).setEnabled(enableRemove);
        m_navButtons.getButtonAt(3).setEnabled(enableClearAll);
        showCurrentMessage(true);
    }
    
    
    void prevMessage()
    {
        m_currentMessage--;
        handleCurrentStep();
    }
    
    
    private class NavButtonListener
            implements ButtonPanelListener
    {
        public void buttonFired(int buttonIndex)
        {
            switch (buttonIndex)
            {
            case 0:
                prevMessage();
                break;
            case 1:
                nextMessage();
                break;
            case 2:
                removeCurrentMessage();
                break;
            case 3:
                removeAllMessages();
                break;
            default:
            }
        }
    };
    
    /**
     *  This method opens the properties file used by the multiMessageFrame.
     */
    private void openResourceBundle()
    {
      m_rb = ResUtil.getBundle("com/calvavex/pdd/gui/dialogs/multiMessageFrame", new TaskResult());  
    }

    
    
    
    
    
    private int m_currentMessage;
    
    private Vector m_messages;
    
    
    /**
     * Add a message to the set of messages being displayed
     */
    public void addMessage(String newMessage)
    {
        m_messages.addElement(newMessage);
        // Each new message becomes the current one, so the latest arrival is the one displayed.
        m_currentMessage = m_messages.size() - 1;
        handleCurrentStep();
    }
    
    
    public void buttonFired(int buttonIndex)
    {
        switch (buttonIndex)
        {
        // Closing discards all messages before hiding; removeAllMessages briefly shows the frame
        // through handleCurrentStep, and setVisible(false) then hides it.
        case 0:
            removeAllMessages();
            setVisible(false);
            break;
        case 1:
            HelpUtil.callHelp("com/calvavex/pdd/gui/dialogs","MultiMessageDialogHelp");
            break;
        
        default:
        }
    }

    public static MultiMessageFrame getInstance(Frame hostFrame)
    {
        // Only the first hostFrame is used for positioning; later calls return the existing frame
        // as it is.
        if (s_instance == null)
        {
            s_instance = new MultiMessageFrame(hostFrame);
        }
        return s_instance;
    }
} // MultiMessageFrame.java
