/*
 * Filter editor for monitored-object events with two rows: an importance combo box, and an item
 * name field beside a button that picks a monitored object from a selection dialog. The
 * constructor fills both controls from the filter's current MonitoredObjectEventSourceFilter, if
 * there is one; resetFilter only clears the controls, and applySettings writes them back into that
 * source filter, creating it when absent. The combo lists the Importance values by their string
 * form followed by the "All" label, whose last position means no importance restriction.
 */
package com.calvavex.pdd.sd.events.client;

import com.calvavex.pdd.events.client.EventFilterPanel;
import com.calvavex.pdd.events.middleware.EventFilter;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.device.middleware.Importance;
import com.calvavex.pdd.sd.events.middleware.MonitoredObjectEventSourceFilter;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MonitoredObjectEventFilterPanel extends EventFilterPanel
{
    private JComboBox m_importanceCombo;
    JTextField m_networkElementField;
    private ResourceBundle m_bundle = 
        MonitoredObjectEventDisplayInfo.getResources();      
    public MonitoredObjectEventFilterPanel(final EventFilter filter) {
        super(filter);
        // A 2x2 grid with labels on the left and, on the right, the combo box and the name/button
        // sub-panel, added in row order below.
        GridLayout g = new GridLayout(2,2);
        g.setVgap(8);
        setLayout(g);
        setBorder(BorderFactory.createEmptyBorder(0,0,8,0));
        MonitoredObjectEventSourceFilter sourceFilter = 
        (MonitoredObjectEventSourceFilter)filter.getEventSourceFilter();
        String allString =null;        
        //Initialize the Importance
        //and initialize the itemName
        Importance importance = null;
        // A null source filter leaves importance null, so the combo starts on All and the name
        // field stays empty.
        if (sourceFilter != null){        
            importance = sourceFilter.getImportance();
        }                
       
        add(new JLabel(ResUtil.get(m_bundle, "ItemImportanceLabel"))); 
        Importance []ale = Importance.getValues();
        // One extra slot holds the All label; with three Importance values, for example, indexes 0
        // to 2 hold their strings and index 3 holds All.
        Object[] importanceArray = new Object[ale.length+1];
        for (int i=0; i<ale.length; i++) {
            importanceArray[i] = ale[i].toString();
        }
        allString = ResUtil.get(m_bundle, "AllLabel");
        importanceArray[importanceArray.length-1] = allString;
        m_importanceCombo = new JComboBox(importanceArray);
        if (importance != null){
            // Selection is by string, which matches because the array holds each value's toString
            // form rather than the Importance object.
            m_importanceCombo.setSelectedItem(importance.toString());
        } else {
            m_importanceCombo.setSelectedItem(allString);
        }        
        add(m_importanceCombo);        
        add(new JLabel(ResUtil.get(m_bundle, "ItemNameLabel")));
        JPanel p = new JPanel();
        g = new GridLayout(1,2);
        g.setHgap(5);
        p.setLayout(g);        
        m_networkElementField = new JTextField(10);        
        if (sourceFilter != null){
            m_networkElementField.setText(sourceFilter.getItemName());
        }
        p.add(m_networkElementField);        
        JButton b = new JButton(ResUtil.get(m_bundle, "SelectItemLabel"));
        p.add(b);
        // Opens the selection dialog seeded with the current text and reads okPressed once show
        // returns; OK with nothing selected clears the field, while any other outcome leaves the
        // text as it was.
        b.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                MonitoredObjectSelectionDialog d = 
                    new MonitoredObjectSelectionDialog(MonitoredObjectEventFilterPanel.this,
                    m_networkElementField.getText());
                d.show();
                if(d.okPressed()){
                    Object o = d.getSelectedMonitoredObject();
                    if (o!= null) m_networkElementField.setText(o.toString());
                    else {
                        m_networkElementField.setText(null);                        
                    }
                }
            }
        });
        add(p);        
    }
    
    /**
     * Only the controls change here; the filter object keeps its values until applySettings runs.
     */
    public void resetFilter() { 
        String allString = ResUtil.get(m_bundle, "AllLabel");
        m_importanceCombo.setSelectedItem(allString);
        m_networkElementField.setText(null);        
    }
    
    public void applySettings() {
        // Creates the source filter on first apply so the cast below finds one to update.
        if (m_filter.getEventSourceFilter() == null){
            m_filter.setEventSourceFilter(new MonitoredObjectEventSourceFilter());
        }
        MonitoredObjectEventSourceFilter filter = 
        (MonitoredObjectEventSourceFilter)m_filter.getEventSourceFilter();     
        
        // The last index is the All entry and clears the importance restriction; any other
        // selection is mapped back to the Importance value whose toString equals it. With three
        // values, index 3 sets null and index 1 sets the second value.
        if (m_importanceCombo.getSelectedIndex() 
            != m_importanceCombo.getItemCount()-1){
            String importance = (String)m_importanceCombo.getSelectedItem();            
            Importance[] ale = Importance.getValues();
            for (int i=0; i<ale.length; i++) {                
                if (ale[i].toString().equals(importance)) {                    
                    filter.setImportance(ale[i]);                    
                    break;
                }
            }            
        } else {            
            filter.setImportance(null);        
        }   
        // An empty name is stored as null, so an empty field means no item restriction.
        String s = m_networkElementField.getText();        
        if(s!=null 
            && (s.length()!=0)) {            
            filter.setItemName(s);
        } else {
            filter.setItemName(null); 
        }        
    }   
}
