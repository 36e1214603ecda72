/*
 * Renders each list cell with one reused component: an icon label on the left, the wrapped object
 * name in the middle and a HealthBar on the right. For a ClientHealthObject it copies the name and
 * icon from the object's details and picks boolean or value style from the server object. It then
 * maps the health state to a bar state or, for an available value, shows that value with
 * HEALTH_ON. The same instance is returned for every cell, so each call must reset everything that
 * differs between cells.
 */
package com.calvavex.pdd.sd.health.client.healthBars;

import com.calvavex.pdd.sd.health.client.core.ClientHealthObject;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class HealthBarListCellRenderer extends JComponent implements ListCellRenderer,
    java.io.Serializable {

    public HealthBarListCellRenderer(){
        super();
        // The default bar has threshold 100 and warning 80; only the warning is changed below, so
        // values are measured against a threshold of 100.
        m_bar = new HealthBar();
        // Two rows of 16 columns, wrapping at word boundaries, in the label's font.
        m_text = new JTextArea("", 2, 16);
        m_label = new JLabel();

        m_text.setWrapStyleWord(true);
        m_text.setLineWrap(true);
        m_text.setOpaque(true);
        m_text.setFont(m_label.getFont());

        setLayout(new BorderLayout(5,5));
        add(m_bar, BorderLayout.EAST);
        add(m_text, BorderLayout.CENTER);
        add(m_label, BorderLayout.WEST);
    }

    public java.awt.Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus){


        if (value instanceof ClientHealthObject){
	    ClientHealthObject hvh = (ClientHealthObject) value;
	    if (hvh != null){
                m_text.setText(hvh.getDetails().getName());
		m_label.setIcon(hvh.getDetails().getIcon());
	    }

	    ClientHealthObjectIfc healthSource;
	    healthSource = hvh.getServerObject();
	    if (healthSource != null){
		if (healthSource.isBooleanHealthSource()){
		    m_bar.setStyle(HealthBar.STYLE_BOOLEAN);
		}
		else {
		    m_bar.setStyle(HealthBar.STYLE_VALUE);
		}
	    }

	    HealthValue hv = hvh.getHealthValue();
	    // Non-value states show a fixed image with value 0. Initialising shows waiting;
	    // self-disabled and no SNMP access show data unavailable. Forced disable and internal
	    // shutdown show off; IP or SNMP down shows no response.
	    switch (hv.getState()){
		case HealthSourceStateIfc.STATE_INITIALISING:
		    m_bar.setValue(0, HealthBar.WAITING); break;
		case HealthSourceStateIfc.STATE_PAUSED:
		    m_bar.setValue(0, HealthBar.PAUSED); break;
		case HealthSourceStateIfc.STATE_SELF_DISABLED:
		case HealthSourceStateIfc.STATE_SNMP_NO_ACCESS:
		    m_bar.setValue(0, HealthBar.DATA_UNAVAILABLE); break;
                case HealthSourceStateIfc.STATE_FORCED_DISABLED:
                case HealthSourceStateIfc.STATE_INTERNAL_SHUTDOWN:
		    m_bar.setValue(0, HealthBar.STATE_OFF); break;
                case HealthSourceStateIfc.STATE_IP_DOWN:
                case HealthSourceStateIfc.STATE_SNMP_DOWN:
		    m_bar.setValue(0, HealthBar.NORESPONSE); break;
		default: 
		    // Any other state shows the value only when it is available, and the waiting image
		    // otherwise.
		    if (hv.isAvailable()) {
                if (healthSource != null) m_bar.setWarningValue(healthSource.getWarningHealth());
		        m_bar.setValue(hv.getValue(), HealthBar.HEALTH_ON);
		    }
		    else {
		        m_bar.setValue(0, HealthBar.WAITING);
		    }
	    }
	}

        // The text colours follow the list's selection colours.
        if (isSelected) {
            m_text.setBackground(list.getSelectionBackground());
            m_text.setForeground(list.getSelectionForeground());
        }
        else {
            m_text.setBackground(list.getBackground());
            m_text.setForeground(list.getForeground());
        }

        setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

        return this;
    }

    protected static Border noFocusBorder;

    private HealthBar m_bar;
    private JTextArea m_text;
    private JLabel m_label;

}
