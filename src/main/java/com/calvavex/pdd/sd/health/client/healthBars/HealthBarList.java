/*
 * Single-selection list whose cells are drawn by HealthBarListCellRenderer at a fixed size read
 * from the health bar bundle; refreshList swaps in new data while keeping the selected position.
 */
package com.calvavex.pdd.sd.health.client.healthBars;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class HealthBarList extends JList {

    public HealthBarList(){
        super();
	openResourceBundle();
        setCellRenderer(new HealthBarListCellRenderer());
        setFixedCellWidth(com.calvavex.pdd.resource.ResUtil.getInteger(m_rb,"listCellWidth"));
        setFixedCellHeight(com.calvavex.pdd.resource.ResUtil.getInteger(m_rb,"listCellHeight"));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }


    public void refreshList(Vector data){
        int selectedIndex = getSelectedIndex();

        if (data == null){
            // Null data is shown as an empty list.
            super.setListData(new Vector(0));
        }
        else {
            super.setListData(data);
        }
        repaint();
        // The selection is restored by position, not by item, so after a reorder the same row,
        // possibly holding a different entry, stays selected and scrolled into view.
        if (selectedIndex >= 0){
            setSelectedIndex(selectedIndex);
            ensureIndexIsVisible(selectedIndex);
        }
    }


    private void openResourceBundle(){
	m_rb=  ResUtil.getBundle("com/calvavex/pdd/sd/health/client/healthBars/healthBar",
	   new com.calvavex.pdd.exception.TaskResult());
    }

    private ResourceBundle m_rb;
}
