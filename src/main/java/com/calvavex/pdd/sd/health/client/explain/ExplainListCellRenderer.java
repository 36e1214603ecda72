/*
 * Renders each list entry by returning that entry itself as the cell component, restyled with the
 * list's selection or normal colors and a two-pixel black or light gray border.
 */
package com.calvavex.pdd.sd.health.client.explain;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ExplainListCellRenderer implements ListCellRenderer
{
    public ExplainListCellRenderer()
    {
    }

    public Component getListCellRendererComponent(JList p_jList, Object p_eCard,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus)
    {

        // Each entry must be an ExplanationCard; the card itself is the rendered component, so no
        // copy is made.
        JComponent eCard = (ExplanationCard) p_eCard;

        if (isSelected)
        {
            eCard.setBackground(p_jList.getSelectionBackground());
            eCard.setForeground(p_jList.getSelectionForeground());
            // selected cells get a black border
            eCard.setBorder(BorderFactory
                .createMatteBorder(2, 2, 2, 2, Color.black));
        }
        else
        {
            // Colors and border must be reset here, because a card restyled while selected keeps
            // that styling until it is rendered again.
            eCard.setBackground(p_jList.getBackground());
            eCard.setForeground(p_jList.getForeground());
            eCard.setBorder(BorderFactory
                .createMatteBorder(2, 2, 2, 2, Color.lightGray));
        }

        return eCard;
    }
}
