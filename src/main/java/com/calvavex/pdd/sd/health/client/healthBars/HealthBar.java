/*
 * Draws a health gauge as an AWT component built from images named in a resource bundle. In value
 * style it picks a good, warning, poor or off background by comparing the value with the warning
 * level and threshold. It then paints a three-colour strip, dims it and relights it up to the
 * value's width. Boolean style and every non-health state draw one whole image instead. The
 * finished picture is cached in m_offscr and the coloured strip in m_foreground; each setter
 * clears both and repaints, and paint rebuilds them lazily.
 */
package com.calvavex.pdd.sd.health.client.healthBars;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.ResourceBundle;

public class HealthBar extends Component {

    public HealthBar(int threshold, int warningZone){
        super();
        openResourceBundle();
        try{
            // A missing image is reported on the console and construction goes on, leaving the
            // failing slot and all later ones null.
            m_background[GOOD] = ResUtil.getImage(m_rb, "goodBackground").getImage();
            m_background[WARNING] = ResUtil.getImage(m_rb, "warningBackground").getImage();
            m_background[POOR] = ResUtil.getImage(m_rb, "poorBackground").getImage();
            m_background[OFF] = ResUtil.getImage(m_rb, "unlitBackground").getImage();
            m_litSection[GOOD] = ResUtil.getImage(m_rb, "goodForeground").getImage();
            m_litSection[WARNING] = ResUtil.getImage(m_rb, "warningForeground").getImage();
            m_litSection[POOR] = ResUtil.getImage(m_rb, "poorForeground").getImage();
            m_litSection[OFF] = ResUtil.getImage(m_rb, "unlitForeground").getImage();
            m_stateBackgrounds[WAITING]                 = ResUtil.getImage(m_rb, "waitingState").getImage();
            m_stateBackgrounds[DATA_UNAVAILABLE]        = ResUtil.getImage(m_rb, "data-unavailableState").getImage();
            m_stateBackgrounds[SERVICE_UNAVAILABLE]     = ResUtil.getImage(m_rb, "service-unavailableState").getImage();
            m_stateBackgrounds[NORESPONSE]              = ResUtil.getImage(m_rb, "noresponseState").getImage();
            m_stateBackgrounds[BOOLEAN_TRUE]            = ResUtil.getImage(m_rb, "boolean-trueState").getImage();
            m_stateBackgrounds[BOOLEAN_FALSE]           = ResUtil.getImage(m_rb, "boolean-falseState").getImage();
            m_stateBackgrounds[STATE_OFF]               = ResUtil.getImage(m_rb, "userOff").getImage();
            m_stateBackgrounds[PAUSED]                  = ResUtil.getImage(m_rb, "pausedState").getImage();
        }
        catch (Exception e){
            System.out.println(
                "CRITICAL ERROR: Health bar images not found");
        }
        m_offscr = null;
	    m_foreground = null;

        m_value = 0;

        // The scale maximum is 1.25 times the threshold: with threshold 100 it is 125, so a value
        // of 100 fills 100/125 = 80% of the strip, matching the 80% threshold mark used in
        // getLocationFor and createLitSection.
        m_maxValue = ((int) (threshold*1.25));
        // Until setValue is called, the bar shows the no-response image.
        m_currentState = NORESPONSE;

        m_warning = warningZone;
        m_threshold = threshold;
        // The strip size comes from the good foreground image, and every foreground layer is drawn
        // at this size.
        m_litBarSize = new Dimension(m_litSection[0].getWidth(null), 
                m_litSection[0].getHeight(null));
        setSize(getMinimumSize());
    }

    public HealthBar(){
        this(100, 80);
    }

    /**
     * The cached picture is built on the first paint after a change; createImage needs a
     * displayable component, so it cannot be built earlier.
     */
    public void paint(Graphics g){        
        if (m_offscr == null){
            createOffscreenImage();
        }
        g.drawImage(m_offscr, 0, 0, null, null);
    }        

    public java.awt.Point getLitZoneLocation(){
        return getLocationFor(LIT_LOCATION);
    }

    public java.awt.Point getWarningZoneLocation(){
        return getLocationFor(WARNING_LOCATION);
    }

    public java.awt.Point getHighZoneLocation(){
        return getLocationFor(THRESH_LOCATION);
    }


    /**
     * Returns points in the parent's coordinates at the bar's top edge. With a 200-pixel strip and
     * warning 80, the threshold mark is at x+160 and the warning mark at x+128. The lit point uses
     * m_litBarWidth, which stays 0 until a value bar has been drawn.
     */
    private java.awt.Point getLocationFor(int section){
        java.awt.Point absLocation = this.getLocation();
        java.awt.Point zoneLocation = new java.awt.Point();
        // the threshold sits at 80% of the lit bar width
        int threshOffset = (80 * m_litBarSize.width) / 100;
        if (section == THRESH_LOCATION){
            zoneLocation.x = absLocation.x + threshOffset;
            zoneLocation.y = absLocation.y;
        }
        else if (section == WARNING_LOCATION) {
            zoneLocation.x = absLocation.x + 
                    (threshOffset * m_warning)/100;
            zoneLocation.y = absLocation.y;
        }
        else {
            zoneLocation.x = absLocation.x + m_litBarWidth;
            zoneLocation.y = absLocation.y;
        }
        return zoneLocation;
    }


    public void setStyle(int style){
        m_barStyle = style;        
    }


    /**
     * indicatedState is HEALTH_ON, HEALTH_OFF or a state-image index from 0 to 7; any other number
     * overruns m_stateBackgrounds when the picture is drawn.
     */
    public void setValue(int newValue, int indicatedState){
        m_value = (long) newValue;
        m_currentState = indicatedState;
        if (m_currentState == HEALTH_OFF){
            m_offscr = m_stateBackgrounds[WAITING];
        }
        else if (m_currentState != HEALTH_ON){
            m_offscr = m_stateBackgrounds[m_currentState];
        }
        requestRescale();
    }


    public void setThresholdValue(int threshVal){        
        m_threshold = threshVal;
        // Keeps the threshold at 80% of the scale, as in the constructor.
        m_maxValue = ((int) (threshVal*1.25));
        requestRescale();
    }


    /**
     * warnVal is a percentage of the threshold: 80 with threshold 100 puts the good/warning
     * boundary at value 80.
     */
    public void setWarningValue(int warnVal){
        m_warning = warnVal;
        requestRescale();
    }


    /**
     * Sized from the good background image; the whole bar uses this one size.
     */
    public Dimension getMinimumSize(){
        return new Dimension(m_background[0].getWidth(null),
            m_background[0].getHeight(null));
    }


    public Dimension getPreferredSize(){
        return this.getMinimumSize();
    }

    /**
     * Paints straight through, without the background clear that AWT's default update performs.
     */
    public void update(Graphics g){
        paint(g);
    }


    private void openResourceBundle(){
	m_rb=  ResUtil.getBundle("com/calvavex/pdd/sd/health/client/healthBars/healthBar",
	    new com.calvavex.pdd.exception.TaskResult());
    }


    
    private int convertValue(int value){
        int returnedValue =(int) ((value*100)/m_maxValue);
        return returnedValue;
    }


    /**
     * Moves values just past a boundary about 4% higher. With threshold 100 and warning 80, a
     * value of 2 (2%) becomes 4, and 81 lies in [80,84) and becomes 81*104/100 = 84. Likewise 101
     * lies in [100,104) and becomes 105. Other values, negatives included, are unchanged.
     * m_threshold must not be zero.
     */
    private int nudgeBorderlineValues(){
        int currentValue = (int) m_value;
        final int nudge = 4;
        int asPercentOfThresh = (currentValue*100)/m_threshold;
        if ((asPercentOfThresh >= 0) && 
                (asPercentOfThresh < nudge)){
            currentValue = (m_threshold*nudge)/100;
        }
        else if ((asPercentOfThresh >= m_warning) && 
                (asPercentOfThresh < m_warning + nudge)) {
            currentValue = (currentValue * (100+nudge))/100;
        }
        else if ((asPercentOfThresh >= 100) && 
                (asPercentOfThresh < 100 + nudge)) {
            currentValue = (currentValue * (100+nudge))/100;
        }
        return currentValue;
    }


    /**
     * Layers the three colours by narrowing the clip: poor across the whole strip, warning over
     * the first 80%, and good over the first warning-percent of that. For a 200-pixel strip with
     * warning 80, that gives good 0-128, warning 128-160 and poor 160-200.
     */
    private void createLitSection(){
        m_foreground = createImage(m_litBarSize.width, m_litBarSize.height);
        Graphics g = m_foreground.getGraphics();
        g.setClip(0, 0, m_litBarSize.width, m_litBarSize.height);
        g.drawImage(m_litSection[POOR], 0, 0, null, null);

        int threshOffset = (80 * m_litBarSize.width) / 100;
        g.setClip(0, 0, threshOffset, m_litBarSize.height);
        g.drawImage(m_litSection[WARNING], 0, 0, null, null);

        g.setClip(0, 0, (threshOffset * m_warning) / 100, m_litBarSize.height);
        g.drawImage(m_litSection[GOOD], 0, 0, null, null);
        g.dispose();
    }


    private void createOffscreenImage(){
	if (m_foreground == null) createLitSection();

        Dimension d = getMinimumSize();
        m_offscr = createImage(d.width, d.height);
        Graphics g2 = m_offscr.getGraphics();
        // Any state other than HEALTH_ON or HEALTH_OFF is drawn as its whole state image.
        if ((m_currentState != HEALTH_ON)
            && (m_currentState != HEALTH_OFF)) {
            g2.setClip(0, 0, d.width, d.height);
            g2.drawImage(m_stateBackgrounds[m_currentState], 0, 0, null, null);
        }
        else {
            // Boolean style ignores the zones: zero shows the false image, any other value the
            // true image.
            if (m_barStyle == STYLE_BOOLEAN){
                if (m_value == 0){
                    g2.drawImage(m_stateBackgrounds[BOOLEAN_FALSE], 0, 0, null, null);
                }
                else {
                    g2.drawImage(m_stateBackgrounds[BOOLEAN_TRUE], 0, 0, null, null);
                }
            }
            else {
                // The nudged value drives both the zone choice and the lit width.
                int value = nudgeBorderlineValues();
		        int background;
                
                if (m_currentState == HEALTH_OFF){
            		background = OFF;
                }
                else if (value < (m_warning  * m_threshold) / 100){
		            background = GOOD;
                }
                else if (value < m_threshold){
		            background = WARNING;
                }
                else {
            		background = POOR;
                }
            	g2.drawImage(m_background[background], 0, 0, null, null);

                // The bottom scaleHeight rows of the strip are left out of the dimming, so the
                // coloured zone scale stays visible there.
                int offMargin = ResUtil.getInteger(m_rb, "scaleHeight");

    		    // Draws the full coloured strip, then covers all but the bottom scaleHeight rows
    		    // with the unlit image.
    		    g2.setClip(0, 0, m_litBarSize.width, m_litBarSize.height);
        		g2.drawImage(m_foreground, 0, 0, null, null);
                g2.setClip(0, 0, m_litBarSize.width, m_litBarSize.height - offMargin);
            	g2.drawImage(m_litSection[OFF], 0, 0, null, null);

                // The above visually turns off all zones. Now we turn back on
                // the zones that should be lit.

		        int convertedValue = (int)((value * 100 / m_maxValue)) * m_litBarSize.width / 100;

                // convertedValue is the value as a percentage of m_maxValue, scaled to pixels:
                // value 84, maximum 125 and width 200 give 84*100/125 = 67, then 67*200/100 = 134.
                // Values above the maximum are clamped to the full width.
                if (convertedValue > m_litBarSize.width) convertedValue = m_litBarSize.width;
                // Kept for getLitZoneLocation.
                m_litBarWidth = convertedValue;
		        // Relights the coloured strip from the left up to the value's width, again leaving
		        // the scale rows alone.
		        g2.setClip(0, 0, convertedValue, m_litBarSize.height - offMargin);
                g2.drawImage(m_foreground, 0, 0, null, null);
            }
        }
        g2.dispose();
    }


    private void requestRescale(){
        // Both caches are dropped, so threshold and warning changes also rebuild the coloured
        // strip; repaint then leads paint to rebuild them.
        m_offscr = null;
	m_foreground = null;
        repaint();
    }

    private int m_barStyle;
    /**
     * Indexed by the state constants 0 to 7; HEALTH_ON and HEALTH_OFF are not image indices but
     * select the zone-drawing path.
     */
    private Image m_stateBackgrounds[] = new Image[8];
    public static final int WAITING                 = 0;
    public static final int DATA_UNAVAILABLE        = 1;
    public static final int SERVICE_UNAVAILABLE     = 2;
    public static final int NORESPONSE              = 3;
    public static final int BOOLEAN_TRUE            = 4;
    public static final int BOOLEAN_FALSE           = 5;
    public static final int STATE_OFF               = 6;
    public static final int PAUSED                  = 7;
    public static final int HEALTH_ON               = 8;
    public static final int HEALTH_OFF              = 9;

    public static final int STYLE_VALUE             = 0;
    public static final int STYLE_BOOLEAN           = 1;

    /**
     * Both arrays are indexed by GOOD, WARNING, POOR and OFF.
     */
    private Image m_background[] = new Image[4];
    private Image m_litSection[] = new Image[4];

    private Image m_foreground, m_offscr;
    private static final int GOOD = 0;
    private static final int WARNING = 1;
    private static final int POOR = 2;
    private static final int OFF = 3;

    private long m_value;
    private long m_maxValue;
    private int m_currentState;
    private Dimension m_litBarSize;
    private int m_warning;
    private int m_threshold;
    /**
     * Pixel width lit at the last value-style draw.
     */
    private int m_litBarWidth;
    private ResourceBundle m_rb;

    private static final int WARNING_LOCATION = 0;
    private static final int THRESH_LOCATION = 1;
    private static final int LIT_LOCATION = 2;

}
