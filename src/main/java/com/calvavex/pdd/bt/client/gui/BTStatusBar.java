/*
 * Draws a one-line status bar with a sunken border, a left-aligned status message and a
 * right-aligned scale factor. Each display call stores new text, recomputes the preferred width
 * and text positions in calcWidth, then repaints. paint only draws what those calls stored.
 */
package com.calvavex.pdd.bt.client.gui;

import com.calvavex.pdd.bt.client.common.App;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class BTStatusBar extends JPanel {

    protected Image greenBall;
    protected Image redBall;
    protected Image blueBall;
    protected Image yellowBall;
    protected Image grayBall;
    protected Image magentaBall;

    protected String statusText;
    protected String scaleFactorText;
    protected Image statusImage;
    protected Font statusFont;
    protected int width;
    protected int height;
    protected int imageWidth;
    protected int statusPos;
    protected int scaleFactorPos;

    public BTStatusBar() {

        App app = App.GetInstance();

        statusFont = app.getDefaultFont();

        // Height is the font height plus 6, grown to the starting image's height plus 4 if that is
        // larger. For example, a 16-pixel font gives 22 unless the image is taller than 18.
        height = getFontMetrics(statusFont).getHeight() + 6;

        greenBall  = app.getImage("green-ball.gif");
        redBall    = app.getImage("red-ball.gif");
        blueBall   = app.getImage("blue-ball.gif");
        yellowBall = app.getImage("yellow-ball.gif");
        grayBall   = app.getImage("gray-ball.gif");
        magentaBall= app.getImage("magenta-ball.gif");

        statusText   = "";
        scaleFactorText = "";
        statusImage  =  grayBall;

        // imageWidth reserves the image width plus 4 pixels within the preferred width.
        imageWidth = statusImage.getWidth(this) + 4;
        width = imageWidth;

        if (statusImage.getHeight(this) + 4 > height)
            height = statusImage.getHeight(this) + 4;
    }
    public void paint(Graphics g) {

        //
        //  fill the background
        //
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());

        Dimension size = getSize();

        // Dark top and left edges with white bottom and right edges give the sunken look.
        g.setColor(Color.darkGray);
        g.drawLine(0, 0, size.width-1, 0 );
        g.drawLine(0, 0, 0, size.height-1);

        
        g.setColor(Color.white);
        g.drawLine(0, size.height-1, size.width-1, size.height-1);
        g.drawLine(size.width-1, 0, size.width-1, size.height-1);

        g.setColor(Color.black);
        g.setFont(statusFont);

        // The baseline uses the stored preferred height, not the actual size, so the text sits 6
        // pixels above the preferred bottom.
        g.drawString(statusText, statusPos, height - 6);
        g.drawString(scaleFactorText, scaleFactorPos, height - 6);
    }
    public void displayStatus(StatusModel status) {

        int    
        IntStatus = status.getStatus();
        String StatusMessage = status.getStatusMsg();
        status.getStatusTime();

        statusText = StatusMessage;

        statusImage = statusToImage(IntStatus);

        calcWidth();
        repaint();  
    }
    /**
     * Statuses 1 and 2 both map to green, 3 to yellow, 4 to red and 5 to blue; any other value,
     * including 0 or negatives, gets gray.
     */
    public Image  statusToImage(int _status) {
        Image image = null;

        switch(_status){
            case 1:
                     image = greenBall;
                     break;
            case 2:
                     image = greenBall;
                     break;
            case 3:
                    image = yellowBall;
                    break;
            case 4:
                    image = redBall;
                    break;
            case 5:
                    image = blueBall;
                    break;
            default:
                     image = grayBall;
         }
         return image;
    }
    public void  displayText(String text) {

        this.statusText = text;

        FontMetrics metrics = getFontMetrics(statusFont);

        calcWidth();
        repaint();  
    } 
    public Dimension getPreferredSize() {
         return new Dimension(width, height); 
    }
    public Dimension getMinimumSize() {
         return new Dimension(width, height); 
    }
    /**
     * Preferred width is imageWidth plus both text widths plus 25. The scale text is placed 10
     * pixels in from the right edge of the size at call time, so it is only repositioned when a
     * display call runs.
     */
    private void calcWidth() {
        FontMetrics fm = getFontMetrics(statusFont);

        Dimension size = getSize();

        width = imageWidth + fm.stringWidth(statusText) + fm.stringWidth(scaleFactorText) + 25;

        statusPos       = 5;
        scaleFactorPos  = size.width - fm.stringWidth(scaleFactorText) - 10;
    } 
    public void displayScaleFactor(float scaleFactor) {
        // The cast truncates, so 149.9 shows as Scale Factor: 149%.
        scaleFactorText = "Scale Factor: " + (int)scaleFactor + "%";

        FontMetrics fm = getFontMetrics(statusFont);

        calcWidth();
        repaint();  
    }
}
