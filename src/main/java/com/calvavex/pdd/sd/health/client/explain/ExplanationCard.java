package com.calvavex.pdd.sd.health.client.explain;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.gui.dialogs.Labelize;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.format.Formatter;
import com.calvavex.pdd.sd.health.client.healthBars.HealthBar;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ExplanationCard extends JPanel
{
  //===================================================//
  //  Constants for indexing the label/descr arrays.   //
  //===================================================//
  private static final int NUM_DESCRS = 2;
  /**
   * Only indexes below NUM_DESCRS are valid for m_labelTxt and m_descrTxt. The higher constants
   * are positions in labelStringArr only.
   */
  private static final int LOCATION = 0;
  private static final int MONITOR =  1;
  private static final int PURPOSE =  2;
  private static final int ACTUAL_VAL = 3;
  private static final int WARNING_VAL = 4;
  private static final int THRESH_VAL = 5;

  /**
   * These must stay 0, 1 and 2, because HealthPanel.enablePanel compares against those literals.
   */
  static final int WARNING_PANEL=0;
  static final int THRESHOLD_PANEL=1;
  static final int ACTUAL_PANEL=2;

  //===================================================//
  //  The label and description text.                  //
  //===================================================//
  private JTextArea[] m_labelTxt;
  private JTextArea[] m_descrTxt;

  //===================================================//
  //  Health panel shows boxes, bar, etc.              //
  //===================================================//
  private HealthPanel m_healthPanel;

  //===================================================//
  //  Help text area.                                  //
  //===================================================//
  private JTextArea m_explainText;
  private JTextArea m_helpTxt;

  //===================================================//
  //  Guiding line locations.                          //
  //===================================================//
  Point wStart = null, wEnd = null;
  /**
   * All six points stay null until drawLines first runs. Each paint then overwrites them in
   * HealthPanel coordinates.
   */
  Point tStart = null, tEnd = null;
  Point aStart = null, aEnd = null;

  private ClientHealthObjectIfc m_ho;

  /**
   * Read by drawLines on every paint. Only the non-boolean branch of changeContent sets it true.
   */
  boolean m_linesRequired;

  ResourceBundle m_rb;

  /**
   * At most two fraction digits and no grouping, so 1234.567 formats as "1234.57".
   */
  private NumberFormat m_nf;


  private int m_labelRows;
  private int m_labelCols;
  private int m_descrCols;

  //===================================================//
  //  Simplify card content access.  Internal methods  //
  //  provide direct calling of private methods on the //
  //  details panel.                                   //
  //===================================================//
  public void changeContent(ClientHealthObjectIfc p_ho, String p_subObject)
  {
    // Stored even when null, before the early return.
    m_ho = p_ho;

    // A null object blanks only the description fields. Help text, explanation and health panel
    // keep their previous content.
    if ( p_ho == null )
    {
        for (int i=0; i < NUM_DESCRS; i++)
            m_descrTxt[i].setText("");
        return;
    }

    boolean userParams = true;
    // Without a caller-given sub-object the object forms its own parameters. Only then can the
    // not-working explanation below be chosen.
    if (p_subObject == null)
    {
      userParams = false;
      p_subObject = p_ho.formExplainParams();
    }

    String units = "";

    // short-circuit: if h-object not working, gen explanation of state
    HealthValue hv = p_ho.getHealth(p_subObject);

    //=================================================//
    //  Fill in labels: location, monitoring.          //
    //=================================================//
    m_descrTxt[LOCATION].setText(p_ho.getNameContext());
    m_descrTxt[MONITOR  ].setText(p_ho.getName());

    m_helpTxt.setText(p_ho.getHelpText());

    // With caller-given parameters, a non-working object still takes the boolean or non-boolean
    // path.
    if (!userParams && !p_ho.isWorking())
    {
      m_linesRequired = false;

      // show no actual, warning or threshold
      m_healthPanel.setActualText("");
      m_healthPanel.setWarningText("");
      m_healthPanel.setThreshText("");

      // turn off all sub-panels
      m_healthPanel.enablePanel(WARNING_PANEL,   false);
      m_healthPanel.enablePanel(THRESHOLD_PANEL, false);
      m_healthPanel.enablePanel(ACTUAL_PANEL,    false);

      // Restores the plain title, because the non-boolean branch appends a percentage to it and
      // the card is reused.
      m_healthPanel.setWarningTitleText(ResUtil.get(m_rb, "warningValString"));

          // show explanation of not-working state
      switch( p_ho.getState() )
      {
          // Each state has its own text and bar arguments. Any state not listed falls to the
          // generic text.
          case HealthSourceStateIfc.STATE_INITIALISING:
              m_explainText.setText(ResUtil.get(m_rb, "initializingText"));
              m_healthPanel.getHealthBar().setValue(0, HealthBar.WAITING);
              break;

          case HealthSourceStateIfc.STATE_PAUSED:
              m_explainText.setText(ResUtil.get(m_rb, "pausedText"));
              m_healthPanel.getHealthBar().setValue(0, HealthBar.PAUSED);
              break;

          case HealthSourceStateIfc.STATE_SELF_DISABLED:
              m_explainText.setText(ResUtil.get(m_rb, "selfDisabledText"));
              m_healthPanel.getHealthBar().setValue(0, HealthBar.DATA_UNAVAILABLE);
              break;

          case HealthSourceStateIfc.STATE_FORCED_DISABLED:
              m_explainText.setText(ResUtil.get(m_rb, "forcedDisabledText"));
              m_healthPanel.getHealthBar().setValue(0, HealthBar.STATE_OFF);
              break;

          case HealthSourceStateIfc.STATE_INTERNAL_SHUTDOWN:
              m_explainText.setText(ResUtil.get(m_rb, "internalShutdownText"));
              m_healthPanel.getHealthBar().setValue(0, HealthBar.STATE_OFF);
              break;

         case HealthSourceStateIfc.STATE_IP_DOWN:
             m_explainText.setText(ResUtil.get(m_rb, "ipDownText"));
             m_healthPanel.getHealthBar().setValue(0, HealthBar.NORESPONSE);
             break;

        case HealthSourceStateIfc.STATE_SNMP_DOWN:
            m_explainText.setText(ResUtil.get(m_rb, "snmpDownText"));
            m_healthPanel.getHealthBar().setValue(0, HealthBar.NORESPONSE);
            break;

        case HealthSourceStateIfc.STATE_SNMP_NO_ACCESS:
            m_explainText.setText(ResUtil.get(m_rb, "snmpNoAccessText"));
            m_healthPanel.getHealthBar().setValue(0, HealthBar.DATA_UNAVAILABLE);
            break;

        default:
              m_explainText.setText(ResUtil.get(m_rb, "genericNotWorkingText"));
              m_healthPanel.getHealthBar().setValue(0, HealthBar.DATA_UNAVAILABLE);
              break;
      }
    }
    else if ( p_ho.isBooleanHealthSource() )
    {
      m_linesRequired = false;

      // Below, a value of zero reads as false and any other value as true.
      m_explainText.setText( p_ho.getExplainText(p_subObject) );

      // show boolean state (true, false)
      if (hv.getValue() == 0)
        m_healthPanel.setActualText( ResUtil.get(m_rb, "booleanFalseText") );
      else
        m_healthPanel.setActualText( ResUtil.get(m_rb, "booleanTrueText") );

      // show no warning or threshold
      m_healthPanel.setWarningText("");
      m_healthPanel.setThreshText("");

      // turn off all sub-panels except actual
      m_healthPanel.enablePanel(WARNING_PANEL,   false);
      m_healthPanel.enablePanel(THRESHOLD_PANEL, false);
      m_healthPanel.enablePanel(ACTUAL_PANEL,    true);

      // Same title reset as above. Style is then set in both working branches, because a reused
      // card keeps whatever style the last content left.
      m_healthPanel.setWarningTitleText(ResUtil.get(m_rb, "warningValString"));

      // go single color bar
      m_healthPanel.getHealthBar().setStyle(HealthBar.STYLE_BOOLEAN);

      m_healthPanel.getHealthBar().setValue(hv.getValue(), HealthBar.HEALTH_ON);
    }
    else // is a non-boolean
    {
        // make sub-panels visible
      m_healthPanel.enablePanel(WARNING_PANEL,   true);
      m_healthPanel.enablePanel(THRESHOLD_PANEL, true);
      m_healthPanel.enablePanel(ACTUAL_PANEL,    true);

      m_linesRequired = true;

      units = p_ho.getUnitsString();

      // fetch the RAW value
      Object healthVal = p_ho.getRawValue(p_subObject);
      // arrives as either String or Number
      String rawValueTxt = "";

      // A String is shown as given, without units. A Number is formatted and gets the units
      // appended. Any other type, including null, leaves the field empty.
      if (healthVal instanceof String)
        rawValueTxt = (String) healthVal;
      else if (healthVal instanceof Number)
        rawValueTxt = Formatter.format(((Number) healthVal).doubleValue()) +
                            " " + units;

      // get explain text with composed parameters
      m_explainText.setText(
        p_ho.getExplainText(p_subObject) );

      // get the true/hard threshold
      double thresh =
        p_ho.getThreshold(p_subObject);

      // get the percent to give the warning (low) threshold (in terms
      //   of the high threshold
      int warningPcnt =
        p_ho.getWarningThreshold(p_subObject);

      // derive a warning field text from warning pcnt
      double warning = thresh * warningPcnt / 100;

      // warning above is computed in double because thresh is double: thresh 80 at 75 percent
      // gives 60, shown as 60 followed by the units.
      m_healthPanel.setActualText(rawValueTxt);

      // if warning is 100%, hide warning knowing warning is same as threshold
      if (warningPcnt == 100)
        m_healthPanel.setWarningPanelVisibility(false);
      else
      {
        m_healthPanel.setWarningPanelVisibility(true);

        // The title carries the percentage, so 75 appends " - 75%".
        m_healthPanel.setWarningTitleText( ResUtil.get(m_rb, "warningValString") +
                             " - " + warningPcnt + "%");

        m_healthPanel.setWarningText(m_nf.format(warning) + " " + units);
      }

      m_healthPanel.setThreshText(m_nf.format(thresh) + " " + units);

      m_healthPanel.getHealthBar().setStyle(HealthBar.STYLE_VALUE);

      m_healthPanel.getHealthBar().setWarningValue(
               p_ho.getWarningHealth(p_subObject)  );

      m_healthPanel.getHealthBar().setValue(hv.getValue(), HealthBar.HEALTH_ON);

      // Repaint so drawLines redraws the guides against the new values.
      m_healthPanel.repaint();
    } // is a non-boolean state
  }


  //===================================================//
  //  Simplify card content access.  External methods  //
  //  simply call the internal provided methods in the //
  //  object (less client must deal with display       //
  //  objects).                                        //
  //===================================================//
  public void changeContent(ClientHealthObjectIfc p_ho)
  {
      changeContent(p_ho, null);
  }



  //===================================================//
  //  Build the card and fill in its content.          //
  //===================================================//
  public ExplanationCard(ClientHealthObjectIfc p_ho,
            String p_subObj)
  {

    // Must come first, because HealthPanel's constructor and every label below read m_rb.
    openResourceBundle();

    // Set up before changeContent runs at the end of construction.
    m_nf = NumberFormat.getInstance();
    m_nf.setMaximumFractionDigits(2);
    m_nf.setGroupingUsed(false);

    setLayout(new BorderLayout());

    // card can hold up to NUM_DESCRS of label-descr pairs.
    // m_labelTxt holds the preceeding location, monitoring, etc.
    // name labels.  m_descrTxt holds their values.

    //=================================================//
    // set up panels which will contain the labels and //
    // the respective values.                          //
    //=================================================//
    Container labels = new JPanel();
    // Two grid rows, one per label-description pair (NUM_DESCRS).
    labels.setLayout(new GridLayout(2,1));
    Container descrs = new JPanel();
    descrs.setLayout(new GridLayout(2,1));
    m_labelTxt = new JTextArea[NUM_DESCRS];
    m_descrTxt = new JTextArea[NUM_DESCRS];

    //=================================================//
    // this thing will hold the health bars, boxes, etc//
    //=================================================//
    m_healthPanel = new HealthPanel(this);

    // Text area sizes come from the bundle, so they are changed there rather than in code.
    m_labelRows = ResUtil.getInteger(m_rb, "labelRows");
    m_labelCols = ResUtil.getInteger(m_rb, "labelCols");
    m_descrCols = ResUtil.getInteger(m_rb, "descrCols");

    //=================================================//
    //  A number of labels to assign to the label and  //
    //  descr fields.                                  //
    //=================================================//
      String [] labelStringArr = { "locationString", "monitorString",
                                  "purposeString",
                                  "actualValString", "warningValString",
                                  "threshValString" };


      //=====================================//
      //  build each label and its value     //
      //  field.                             //
      //=====================================//
      int i=0;
      // A do-while runs the body once before testing, so NUM_DESCRS must be at least 1. The
      // monitor row is one line high, while the location row uses labelRows.
      do
      {
        // set the labels
        if (i == PURPOSE)
        m_labelTxt[i] = new JTextArea( ResUtil.get(m_rb, labelStringArr[i]),
                  1, m_labelCols);

        else if(i==MONITOR)
            m_labelTxt[i] = new JTextArea( ResUtil.get(m_rb, labelStringArr[i]),
                    1, m_labelCols);
        else
        m_labelTxt[i] = new JTextArea( ResUtil.get(m_rb, labelStringArr[i]),
                  m_labelRows, m_labelCols);

        //=====================================//
        //  build up labels across             //
        //=====================================//
        Labelize.TextComponent(m_labelTxt[i], true,true,true,false);
        m_labelTxt[i].setWrapStyleWord(true);
        m_labelTxt[i].setLineWrap(true);

        labels.add( m_labelTxt[i] );

        //=====================================//
        //  Set the respective values          //
        //=====================================//
        if (i == PURPOSE)
            m_descrTxt[i] = new JTextArea( m_labelRows+1, m_descrCols);

        else if (i == MONITOR)
            m_descrTxt[i] = new JTextArea( 1, m_descrCols);

        else
            m_descrTxt[i] = new JTextArea( m_labelRows, m_descrCols);

        Labelize.TextComponent(m_descrTxt[i], true,true,true,false);

        m_descrTxt[i].setWrapStyleWord(true);
        m_descrTxt[i].setLineWrap(true);

        descrs.add( m_descrTxt[i] );
      } // for each value and label
      while (++i<NUM_DESCRS);

      //=====================================//
      // put in middle panel, put labels and //
      // description fields in panels        //
      //=====================================//
      Container midPanel = new JPanel();
      midPanel.setLayout(new BorderLayout());
      midPanel.add(labels, "West");
      midPanel.add(descrs, "Center");

      //=====================================//
      // set, apply top-panel to card        //
      //=====================================//
      Container topPanel = new JPanel();
      topPanel.setLayout(new BorderLayout());
      // Blank area one label-width wide, so the help text starts under the description column.
      JTextArea leftField  = new JTextArea(1, m_labelCols);
      Labelize.TextComponent(leftField, true, true, true, false);
      m_helpTxt = new JTextArea(5,m_labelCols);
      Labelize.TextComponent(m_helpTxt, true, true, true, false);
      m_helpTxt.setWrapStyleWord(true);
      m_helpTxt.setLineWrap(true);

      topPanel.add(midPanel, "North");
      topPanel.add(leftField, "West");
      topPanel.add(m_helpTxt, "Center");

      //==================================//
      //  help panel                      //
      //==================================//
      JPanel helpPanel = new JPanel();
      helpPanel.setLayout(new BorderLayout());

      helpPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createMatteBorder(1,0,0,0, Color.black),
                    ResUtil.get(m_rb, "healthPanelTitle") ) );

      JTextArea explainLabelField  = new JTextArea(
         ResUtil.get(m_rb, "explainString"), 1, m_labelCols);

      Labelize.TextComponent(explainLabelField, true, true, true, false);

      helpPanel.add(explainLabelField, "West");
      m_explainText = new JTextArea(3, m_descrCols);
      Labelize.TextComponent(m_explainText, true, true, true, false);
      m_explainText.setLineWrap(true);
      m_explainText.setWrapStyleWord(true);
      helpPanel.add(m_explainText, "Center");

      //==================================//
      //  set the layout of the            //
      //  explanation card                //
      //==================================//
      add(topPanel, "North");
      add(helpPanel, "Center");
      add(m_healthPanel, "South");

      setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
          ResUtil.get(m_rb, "descrPanelTitle")) );

      // Called last because it writes into every text area and into the health panel built above.
      changeContent(p_ho, p_subObj);
    } // build card


    public ExplanationCard(ClientHealthObjectIfc p_ho)
    {
        // A null sub-object makes the object form its own parameters.
        this(p_ho, null);
    }


  //===================================================//
  //  Open resource bundle.                            //
  //===================================================//
  private void openResourceBundle()
  {
      String baseName = "com/calvavex/pdd/sd/health/client/explain/explainDialog";
      m_rb = ResUtil.getBundle(baseName, new TaskResult());
  }


  //===================================================//
  //  Inner class to create a panel which displays     //
  //  the boxes and midbar for display as well as      //
  //  manage the painting of the guiding lines.        //
  //===================================================//
  private static class HealthPanel extends JPanel
  {
    private HealthBar m_healthBar;
    private ValueLabelPanel m_warningPanel;
    private ValueLabelPanel m_threshPanel;
    private ValueLabelPanel m_actualPanel;

    private JPanel m_centerPanel;

    /**
     * Used to read m_linesRequired and to store the guide points on each paint.
     */
    private final ExplanationCard m_card;

    public void setWarningTitleText(String p_txt)
    {
      m_warningPanel.setLeadinText(p_txt);
    }


    public void setWarningPanelVisibility(boolean p_vis)
    {
      m_warningPanel.setVisible(p_vis);
    }

    public HealthPanel( ExplanationCard t)
      {
      m_card = t;

      setLayout(new BorderLayout(5,5));

          m_centerPanel = new JPanel();
          m_centerPanel.setLayout(new FlowLayout());

      m_healthBar  = new HealthBar();

      // t is still being constructed. Only its m_rb is read here, and the card sets that first.
      m_warningPanel = new ValueLabelPanel(t,
               ResUtil.get(t.m_rb, "warningValString") );

      m_threshPanel = new ValueLabelPanel(t,
               ResUtil.get(t.m_rb, "threshValString") );

      m_actualPanel = new ValueLabelPanel(t,
               ResUtil.get(t.m_rb, "actualValString") );

          m_centerPanel.add(m_warningPanel);
          m_centerPanel.add(new JLabel("     "));

          m_centerPanel.add(m_actualPanel);
          m_centerPanel.add(new JLabel("     "));

          m_centerPanel.add(m_threshPanel);

          add(m_centerPanel, "North");
          add(new JLabel("                         "), "West");
          add(m_healthBar, "Center");
    }


    /**
     * super.paint runs first so the guide lines are drawn over the bar and value panels, not under
     * them.
     */
    public void paint(Graphics p_g)
    {
      // paints value tops and the bar
      super.paint(p_g);

      // paint the guides to bar
      drawLines(p_g);
    }


    public void setActualText(String p_txt)
    {
        m_actualPanel.setText(p_txt);
    }


    public void setThreshText(String p_txt)
    {
      m_threshPanel.setText(p_txt);
    }


    private void drawLines(Graphics g)
    {
        // if hidden...
      if (!m_card.m_linesRequired)
      {
        return;
      }

      try // drawing errors are ignored
      {
        if (!isVisible())
          return;

        if (g == null)
          return;

        // set the paint color, set clip
        g.setColor(getForeground());
        // Clip to this panel so the guides never draw outside it.
        g.setClip(0, 0, getWidth(), getHeight());
        // Pixel offset: the warning guide starts 10 pixels left of its panel's right edge, and the
        // threshold guide 10 pixels right of its panel's left edge.
        int heightFactor = 10;

        // values are collected relative to the base super
        // component, so modifiers must be supplied to translate
        // them to local coordinates

        // each of the End points are the
          // upper right hand corner of the respective healthbar zones
        // each of the Start points are the
          // upper corner below the value fields

        Point comPt = m_centerPanel.getLocation();

        // Panel locations are relative to m_centerPanel, and adding comPt moves them into this
        // panel's coordinates. A warning panel at (40,5), 120 wide and 30 high, in a center panel
        // at (0,0) starts at (150,35).
        m_card.wStart = m_warningPanel.getLocation();
        m_card.wStart.x += comPt.x + ( m_warningPanel.getWidth() - heightFactor );
        m_card.wStart.y += comPt.y + m_warningPanel.getHeight();

        m_card.wEnd =  m_healthBar.getWarningZoneLocation();

        m_card.tStart = m_threshPanel.getLocation();
        m_card.tStart.x += comPt.x + heightFactor;
        m_card.tStart.y += comPt.y + m_threshPanel.getHeight();

        m_card.tEnd =  m_healthBar.getHighZoneLocation();

        // actual
        m_card.aStart = m_actualPanel.getLocation();
        // The actual guide starts at the bottom center of the actual panel.
        m_card.aStart.x += comPt.x + m_actualPanel.getWidth()/2;
        m_card.aStart.y += comPt.y + m_actualPanel.getHeight();

        m_card.aEnd =  m_healthBar.getLitZoneLocation();

        // When the warning panel is hidden (warning at 100%), its guide is skipped. The other two
        // guides always draw.
        if (m_warningPanel.isVisible())
          g.drawLine(m_card.wStart.x, m_card.wStart.y, m_card.wEnd.x, m_card.wEnd.y);

        g.drawLine(m_card.tStart.x, m_card.tStart.y, m_card.tEnd.x, m_card.tEnd.y);

        g.drawLine(m_card.aStart.x, m_card.aStart.y, m_card.aEnd.x, m_card.aEnd.y);
      }
      catch (Exception e){}
    }

    /**
        *  Override update to paint without clearing the background first.
        */
    public void update(Graphics g)
    {
      paint(g);
    }


    public HealthBar getHealthBar()
    {
      return(m_healthBar);
    }


    public void enablePanel(int whichPanel, boolean state)
    {
      // Any value other than 0, 1 or 2 is ignored.
      if (whichPanel == 0)
        m_warningPanel.setEnabled(state);
      else if (whichPanel == 1)
        m_threshPanel.setEnabled(state);
      else if (whichPanel == 2)
        m_actualPanel.setEnabled(state);
    }


    public void setWarningText(String p_txt)
    {

        m_warningPanel.setText(p_txt);
    }

  } // inner HealthPanel class
//=================================//
//  end of inner HealthPanel       //
//=================================//

   //===================================================//
  //  Inner class: builds up a panel with labels       //
  //===================================================//
  private static class ValueLabelPanel extends JPanel
  {
    private JLabel m_title;
    private JLabel m_label;

    public ValueLabelPanel(ExplanationCard t, String initStr)

    {
      setLayout(new GridLayout(2,1));

      setBorder(BorderFactory.createEtchedBorder());

      // give some space around the title
      m_title = new JLabel("   " + initStr + "   ", SwingConstants.CENTER);

      // Draws a rule under the title in the title's own color. setLeadinText later replaces the
      // text without the three-space padding.
      m_title.setBorder(BorderFactory.createMatteBorder(0,0,1,0,
                    m_title.getForeground()));

      add(m_title);

      // give some space around the good text
      m_label = new JLabel(" ", SwingConstants.CENTER);
      // A single space gives the value row a line of height before any value is set.
      add(m_label);
    }

    public void setLeadinText(String p_txt)
    {
      m_title.setText(p_txt);
    }


    /**
     * Only the two labels are greyed. super.setEnabled is not called, so the panel itself stays
     * enabled.
     */
    public void setEnabled(boolean state)
    {
      m_title.setEnabled(state);

      m_label.setEnabled(state);
    }

    public void setText(String p_txt)
    {
      m_label.setText(p_txt);
    }
  }

}
