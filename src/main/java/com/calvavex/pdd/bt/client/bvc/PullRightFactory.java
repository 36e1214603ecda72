package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.common.Command;
import com.calvavex.pdd.bt.client.gui.CommandMenuItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * This class is used to generate pull right menu(s) for various types of object.
 *
 * @see javax.swing.JPopupMenu
 * @see com.calvavex.pdd.bt.client.common.Command
 */

public class PullRightFactory
{
  /** Hash key: 'Canonical Class Name' - Hash item: vector of 'Commands' */
  protected Hashtable m_classHash = new Hashtable();

  /**
   * Zero usage. getMultiSelPopupMenu treats a count above this but below the number of selected
   * types as a partial command.
   */
  static final int CMD_NOT_IN_USE = 0;

  /* Hash key: 'Command' Object - Hash item: - Object containing usage
   * information
   */
  protected Hashtable m_cmdHash = new Hashtable();

  /** vector of type 'CmdOrderingDetails' */
  protected Vector m_prOrderList =  null;

  /** Hash key: 'Command.CanonicalClassName' - Hash item: - Command position in
      'm_prOrderList'
  */
  protected Hashtable m_prOrderIndexHash = new Hashtable();

  protected static final String ORDERING_STD_SEPENTRY_NAME =
    "STD_SEPARATOR";
  protected static final String ORDERING_GRP_SEPENTRY_NAME =
    "GROUP_SEPARATOR";


  /**
   * Usage count for one registered command in m_cmdHash. It is shared by every class name that
   * lists the command, and records how many selected types offer it.
   */
  private class CmdUsageObj
    {
      private int m_usageVal = 0;


      /**
       * Set the usage (of the command represented by the instance of
       * 'CmdUsageObj')
       *
       * @param value The new usage value
       */
      public void setUsageVal(int value)
      {
        m_usageVal = value;
      }


      /**
       * Can be used to retrieve the usage value (of the command represented
       * by the instance of 'CmdUsageObj')
       */
      public int getUsageVal()
      {
        return m_usageVal;
      }


      /**
       * The overloaded constructor that allows creation of an object
       * (containing usage detail) with an initial usage value.
       *
       * @param value The initial usage value to use.
       */
      public CmdUsageObj(int value)
      {
        m_usageVal = value;
      }
    }


  /**
   * One entry of m_prOrderList. m_inUse is cleared before each new popup, and it decides whether
   * the entry appears on the menu.
   */
  private class CmdOrderingDetails
    {
      public String m_name = null;
      public boolean m_inUse = false;
      public Command m_cmd = null;


      /**
       * The overloaded constructor that allows creation of an ordering
       * entry element (containing ordering entry detail, e.g. name, usage
       * and a reference to a valid 'Command' instance (can be null if the
       * entry represents a separator)) with preset values for the
       * name and usage fields.
       *
       * @param _name The name to use.
       * @param _inUse Specifies whether the ordering entry is to be used
       * @param command The command element (applicable for ordering entry of
       *      command type else can be null)
       */
      public CmdOrderingDetails(String _name, boolean _inUse, Command command)
      {
        m_name = _name;
        m_inUse = _inUse;
        m_cmd = command;
      }


      /**
       * The overloaded constructor that allows creation of an ordering
       * entry element (with a null reference for the 'command' by default)
       * with preset values for the name and usage fields.
       *
       * @param _name The name to use.
       * @param _inUse Specifies whether the ordering entry is to be used
       */
      public CmdOrderingDetails(String _name, boolean _inUse)
      {
        m_name = _name;
        m_inUse = _inUse;
        m_cmd = null;
      }
    }


  /**
   * Default constructor used to create an instance of this class.
   */
  public PullRightFactory()
  {
  }


  /**
   * This method is used to create the popup menu pertinent to the type of
   * object and the number of selections specified (only if all appropriate
   * options commands supported are of the same type)
   */
  private JPopupMenu getSingleTypePopupMenu(Vector dataObjArg)
  {
    JPopupMenu result = null;
    Vector cmdList =  null;

    Object dataObj = null;
    // Only the first object picks the command list, so every object is taken to share its type. An
    // empty vector throws here.
    dataObj = dataObjArg.elementAt(0);

    // Passing cmdList.size() below as finalCmdPos means every command is passed true in
    // createPopup.
    cmdList = getCommandList(dataObj);
    // A lone command of type 13 gives no menu, so null is returned.
    if ((cmdList != null) && (cmdList.size() == 1))
      {
        // a single exclusive command does not get a pull right
        if (((Command)cmdList.elementAt(0)).getType() == Command.PLACEBO_COMMAND)
          cmdList = null;
      }

    // get an option commands pull right (if applicable)
    if (cmdList != null)
      result = createPopup(null, dataObjArg, cmdList, cmdList.size());

    return result;
  }


  /**
   * Helper method that returns the vector of commands maintained for the
   * data object that is passed in.
   */
  private Vector getCommandList(Object dataObjArg)
  {
    String className = null;
    Vector rtnVal = null;

    className = getOptionsCmdClassName(dataObjArg);
    if (className != null)
      rtnVal = ((Vector)m_classHash.get(className));

    return rtnVal;
  }


  /**
   * This method creates the popup menu (and or sub-popup menu) with all
   * appropriate commands for any 'Object' type instance that is passed
   * in.
   */
  private JPopupMenu createPopup(JPopupMenu subPopup, Vector dataObjArg,
      Vector cmdList, int finalCmdPos)
  {
    JPopupMenu result = null;
    int i = 0;
    Command currCmd = null;

    // An existing subPopup is filled as is, without clearing the ordering flags, so entries marked
    // by an earlier call stay in use.
    if (subPopup != null)
      result = subPopup;
    else
    if (cmdList != null)
      {
        result = new JPopupMenu();

        // setup the 'command ordering' information (if relevant)
        initOrderingUsageDetails();
      }

    if (cmdList != null)
      {
        for (i = 0; i < cmdList.size(); i++)
          {
            currCmd = ((Command)cmdList.elementAt(i));

            // The flag is true for positions up to finalCmdPos, which are the fulls in a
            // multi-type selection. Only results 2 and 3 mark the command's ordering entry; other
            // results leave it off the menu.
            switch(currCmd.participateInPullRight(dataObjArg, i <= finalCmdPos))
              {
                case Command.PULL_RIGHT_PARTICIPATE_ENABLED:
                case Command.PULL_RIGHT_PARTICIPATE_DISABLED:
                  setOrderingUsageInfo(currCmd, true);
                  break;
              }
          }
      }


    // if 'command ordering ' information has been already setup then
    // update the required options of the 'STD_SEPARATOR' commands
    updateSeparatorUsageInfo();

    // finally add the final list of ordered options entries
    CmdOrderingDetails cmdDetails = null;
    // Separators are settled only after every command has been marked, since both kinds depend on
    // which commands are in use.
    int index = 0;

    // Menu order follows m_prOrderList, not cmdList, so a command without an ordering entry never
    // appears even when it participates.
    for (index = 0; index < m_prOrderList.size(); index++)
      {
        cmdDetails = ((CmdOrderingDetails)m_prOrderList.elementAt(index));

        if (cmdDetails.m_inUse)
          {
            if (isCommand(cmdDetails))
              {
                CommandMenuItem option = new CommandMenuItem(cmdDetails.m_cmd);

                result.add(option.getMenuItem());
              }
            else
              result.addSeparator();
          }
      }

    return result;
  }


  /**
   * Can be used to setup a new option entry of type 'Command' in the pull
   * right ordering info (and this method ensures that the index table is
   * also set up and used correctly too).
   */
  public boolean addOrderingItem(Command newCmd)
  {
    boolean rtnVal = true;
    String key;

    // Entries are keyed by class name, so a second command of the same class takes over the index
    // and is the one marked by setOrderingUsageInfo.
    key = newCmd.getClass().getName();

    // m_prOrderList is only created by addOrderingGroup, so that must be called before this
    // method, before addOrderingSeparator, and before any menu is built.
    m_prOrderList.addElement(new CmdOrderingDetails(key, false, newCmd));
    m_prOrderIndexHash.put(
        key,                              // key: Fully qualified class name
        new Integer(m_prOrderList.size() - 1));  // index in list

    return rtnVal;
  }


  /**
   * Gets back the name of the hash item the we have used to save information
   * for the class of object that is passed in and returns this name back
   * to the caller.
   * This is a convenience/helper method.
   */
  private String getOptionsCmdClassName(Object dataObjArg)
  {
    Class currClass = null;
    boolean done = true;
    String className = null;
    Vector rtnVal = null;

    // A null object maps to the key "NoType" whether or not commands are registered under it. A
    // no-selection menu needs commands added under that class name.
    if (dataObjArg == null)
      {
        className = "NoType";
        done = false;  // we are done
      }
    else
      currClass = dataObjArg.getClass();

    // done is true while the search goes on. The superclass chain is walked and the nearest class
    // with registered commands wins. Interfaces are not looked at, and null is returned when
    // nothing matches.
    while (done)
      {
        String name = currClass.getName();
        rtnVal = ((Vector)m_classHash.get(name));
        if (rtnVal != null)
          // found options commands for this class
          {
            className = name;
            done = false;   // done
          }
        else // more work to do
          {
            currClass = currClass.getSuperclass();
            if (currClass == null)
              done = false;
          }
      }

    return className;
  }


  /**
   * Can be used to add a new command to list of options commands for a
   * given type of object as represented by the 'Class Name' value that
   * is passed in.
   * This method will create a new Vector of commands if there are no
   * existing commands of this type that have already been added.
   */
  public boolean updateClassDetails(String className, Command cmdObj)
  {
    boolean rtnVal = true;

    Vector currClassVector = (Vector)m_classHash.get(className);
    // The same command may be added under several class names and gets one usage entry shared by
    // all of them. Adding it twice to one class lists it twice and counts it twice.
    if (currClassVector == null)
      {
        // we will have to create a new vector to append to
        currClassVector = new Vector();
        m_classHash.put(className, currClassVector);
      }

    // append to this Vector (either existing or new)
    currClassVector.addElement(cmdObj);

    // we should also make a note of 'cmdObj' in usage structure 'm_cmdHash'
    if (!m_cmdHash.containsKey(cmdObj))
      {
        // we need to save a ref. entry for this command object
        m_cmdHash.put(cmdObj, new CmdUsageObj(CMD_NOT_IN_USE));
      }

    return rtnVal;
  }


  /**
   * when involved in a multi-type selection then we need to be able to
   * work out the usage count for each 'command' (i.e. how many types
   * of selected objects can actually use this command).
   */
  private void initCmdUsageDetails()
  {
    // Counts persist between menus, so they are zeroed before each multi-selection count.
    Enumeration e = m_cmdHash.elements();

    while (e.hasMoreElements())
      {
        CmdUsageObj cmdUsageObj = (CmdUsageObj)e.nextElement();

        cmdUsageObj.setUsageVal(CMD_NOT_IN_USE);
      }
  }


  /**
   * When necessary (i.e. when creating pull right menus), this method can be
   * used to initialise the ordering usage details required.
   */
  protected void initOrderingUsageDetails()
  {
    CmdOrderingDetails orderingInfo = null;
    int i = 0;

    // Flags persist between menus. Clearing them stops entries from an earlier menu reappearing.
    for (i = 0; i < m_prOrderList.size(); i++)
      {
        orderingInfo = ((CmdOrderingDetails)m_prOrderList.elementAt(i));

        // initialise this entry usage (if applicable)
        orderingInfo.m_inUse = false;
      }
  }


  /**
   * Can be used to setup a new separator option entry in the pull right
   * ordering info.
   */
  public boolean addOrderingSeparator()
  {
    boolean rtnVal = true;

    m_prOrderList.addElement(
        new CmdOrderingDetails(ORDERING_STD_SEPENTRY_NAME, false));

    return rtnVal;
  }


  /**
   * Updates the ordering usage information for the 'Command' object that
   * is passed in.
   */
  protected boolean setOrderingUsageInfo(Command cmdObj, boolean value)
  {
    boolean rtnVal = true;
    boolean success = false;
    Integer index = null;
    Object dataObj = null;
    CmdOrderingDetails orderingInfo = null;

    dataObj = cmdObj;

    index = ((Integer)m_prOrderIndexHash.get( // key: Fully qualified class name
        dataObj.getClass().getName()));

    // Commands with no ordering entry are skipped and leave the menu unchanged.
    if (index != null)
      {
        try
          {
            orderingInfo = ((CmdOrderingDetails)m_prOrderList.elementAt(
                index.intValue()));

            // initialise this entry usage (if applicable)
            orderingInfo.m_inUse = value;

            success = true;
          }
        catch (Exception e)
          {
            // ignore
          }
      }

    return rtnVal;
  }


  /**
   * Can be used to test whether the command ordering element that is passed
   * in represents a command separator.
   */
  protected boolean isStdSeparator(CmdOrderingDetails cmdDetails)
  {
    boolean rtnVal = false;

    rtnVal = cmdDetails.m_name.equals(ORDERING_STD_SEPENTRY_NAME);

    return rtnVal;
  }


  /**
   * This method is used to create the single selection popup menu pertinent
   * to the type of object specified.
   */
  protected JPopupMenu getSingleSelPopupMenu(Object dataObjArg)
  {
    JPopupMenu result = null;
    Vector dataObjArgList =  null;

    dataObjArgList = new Vector();
    dataObjArgList.addElement(dataObjArg);

    result = getSingleTypePopupMenu(dataObjArgList);

    return result;
  }


  /**
   * This method is used to create the 'data object multiple selection' popup
   * menu pertinent to the type of object specified.
   *
   * We will be supporting a 'Merge' algorithm to cope with the case of either
   * a single type selection or a multi-type selection.
   */
  protected JPopupMenu getMultiSelPopupMenu(Vector dataObjArg)
  {
    JPopupMenu result = null;
    Vector cmdList =  null;

    // NB: A multi-type selection is assumed

    CmdUsageObj cmdUsageObj = null;
    String key = null;
    int i = 0;
    Enumeration e = null;
    Object dataObj = null;
    Vector fulls = new Vector();
    Vector parts = new Vector();
    Vector sortedList = new Vector();
    int numberOfTypes = 0;
    int fullCommandPos = 0;
    Hashtable selectedTypesHash = new Hashtable();
    Command cmd = null;

    initCmdUsageDetails();

    // first we will need to work out the set of unique options for the given
    // set of input data objects
    for (i = 0; i < dataObjArg.size(); i++)
      {
        dataObj = dataObjArg.elementAt(i);
        // Types are counted by the registered class each object resolves to, so subclasses of one
        // registered class count as one type. Objects resolving to no registered class are left
        // out.
        key = getOptionsCmdClassName(dataObj);
        if ((key != null) && (selectedTypesHash.get(key) == null))
          selectedTypesHash.put(key, new Integer(1));

      }

    numberOfTypes = selectedTypesHash.size();
    if (numberOfTypes == 1)
      // single type selected
      {
        result = getSingleTypePopupMenu(dataObjArg);
      }
    else
      // we are dealing with a multi-type selection
      {
        /************ work out usage counts for each command **************/
        e = selectedTypesHash.keys();
        while (e.hasMoreElements())
          {
            key = ((String)e.nextElement());
            cmdList = ((Vector)m_classHash.get(key));

            // Each selected type adds one to every command in its list. Example: with three types
            // and a command listed by two of them, the count ends at 2.
            for (i = 0; i < cmdList.size(); i++)
              {
                cmd = ((Command)cmdList.elementAt(i));

                cmdUsageObj = ((CmdUsageObj)m_cmdHash.get(cmd));

                if (cmdUsageObj != null)
                  {
                    int usage = cmdUsageObj.getUsageVal();
                    usage++;
                    cmdUsageObj.setUsageVal(usage);
                  }
              }
          }

        /********** now collate all "fulls" and "parts" **************/

        e = m_cmdHash.keys();
        // Hash order only groups commands here; the menu order comes from m_prOrderList.
        while (e.hasMoreElements())
          {
            cmd = ((Command)e.nextElement());
            cmdUsageObj = ((CmdUsageObj)m_cmdHash.get(cmd));

            // A count equal to the number of types makes a full command, and a lower non-zero
            // count makes a partial one. In the example above, 2 of 3 is partial.
            if ((cmdUsageObj.getUsageVal() > CMD_NOT_IN_USE) && (cmdUsageObj.getUsageVal() == numberOfTypes))
              // "Full"
              fulls.addElement(cmd);
            else
              {
                if (cmdUsageObj.getUsageVal() > CMD_NOT_IN_USE)
                  // Add to the 'parts' collection
                  parts.addElement(cmd);
              }
          }

        /**** we will now merge firstly the "fulls" and the the "parts" ****/

        for (i = 0; i < fulls.size(); i++)
          sortedList.addElement(fulls.elementAt(i));

        // Fulls come first, so positions 0 to fulls.size() - 1 are full. With no fulls this is -1
        // and no command is passed true.
        fullCommandPos = fulls.size() - 1;  // save position record

        for (i = 0; i < parts.size(); i++)
          sortedList.addElement(parts.elementAt(i));

        /* We now have a merged vector of 'fulls' and 'parts' commands that can
           be used to create a pull menu for a multi-typed selection.
        */
        result = createPopup(null, dataObjArg, sortedList, fullCommandPos);
      }

    return result;
  }


  /**
   * Checks the current status of the list of ordering entries in 'm_prOrderList'
   * to check if any 'STD_SEPARATOR' entries need to be used.
   * (NB: We have made it dependent on how the multi-type selection of
   *  'Commands' are grouped together.
   */
  protected void updateSeparatorUsageInfo()
  {
    int i = 0;
    int k = 0;
    CmdOrderingDetails cmdDetails = null;
    CmdOrderingDetails grpDetails = null;

    for (i = 0; i < m_prOrderList.size(); i++)
      {
        cmdDetails = ((CmdOrderingDetails)m_prOrderList.elementAt(i));

        if (isStdSeparator(cmdDetails))
          {
            // we need to check if we need to use a separator (based on the previous command as well as the
            // following command (if applicable)
            if ((i > 0) && ((CmdOrderingDetails)m_prOrderList.elementAt(i - 1)).m_inUse)
              {
                // in this case we will check all subsequent commands in 'm_prOrderList' and mark
                // the 'STD_SEPARATOR' as 'InUse' if at least there is one more command that will be
                // used
                boolean done = true;

                k = i + 1;
                while (done)
                  {
                    if (k >= m_prOrderList.size()) // i.e. past the last entry !
                      {
                        done = false;
                      }
                    else
                      {
                        cmdDetails = ((CmdOrderingDetails)m_prOrderList.elementAt(k));

                        if (isCommand(cmdDetails) && cmdDetails.m_inUse)
                          // got an in-use command next
                          {
                            done = false;
                            (((CmdOrderingDetails)m_prOrderList.elementAt(i))).m_inUse = true;
                          }
                        else
                        if (isGrpSeparator(cmdDetails))
                          {
                            done = false;
                          }
                        else
                          k++;
                      }
                  }
              }
          }
        else
        if (isGrpSeparator(cmdDetails))
          {
            // record this group separator
            grpDetails = cmdDetails;
          }
        else
        if (isCommand(cmdDetails) && cmdDetails.m_inUse)
          {
            // A group separator turns on once any in-use command follows it. Each group separator
            // replaces the previous one, so only commands up to the next one count.
            if ((grpDetails != null) && (! grpDetails.m_inUse))
              {
                // activate this group separator
                grpDetails.m_inUse = true;
              }
          }
      }
  }


  /**
   * Can be used to add a new command ordering entry which represents a group
   * separator.
   */
  public boolean addOrderingGroup()
  {
    boolean rtnVal = true;

    // The first call only creates the list. A group separator is never the first entry, so a menu
    // never starts with one.
    if (m_prOrderList == null)
      m_prOrderList = new Vector();
    if (m_prOrderList.size() > 0)
      m_prOrderList.addElement(
        new CmdOrderingDetails(ORDERING_GRP_SEPENTRY_NAME, false));

    return rtnVal;
  }


  /**
   * Can be used to test whether the command ordering element that is passed
   * in represents an actual command (and not a separator).
   */
  protected boolean isCommand(CmdOrderingDetails cmdDetails)
  {
    boolean rtnVal = false;

    // Anything not named as a separator is a command, since command entries are named by their
    // class name.
    if (!(isStdSeparator(cmdDetails) || isGrpSeparator(cmdDetails)))
      rtnVal = true;

    return rtnVal;
  }


  /**
   * Can be used to test whether the command ordering element that is passed
   * in represents a group separator.
   */
  protected boolean isGrpSeparator(CmdOrderingDetails cmdDetails)
  {
    boolean rtnVal = false;

    rtnVal = cmdDetails.m_name.equals(ORDERING_GRP_SEPENTRY_NAME);

    return rtnVal;
  }


  /**
   * This method is the primary public method that is used to delegate the
   * creation of the popup menu pertinent to the type of object specified.
   */
  public JPopupMenu getPopupMenu(Object dataObjArg)
  {
    JPopupMenu result = null;

    result = getSingleSelPopupMenu(dataObjArg);

    return result;
  }


  /**
   * This method is the primary public method that is used to delegate the
   * creation of the popup menu pertinent to the type of object(s) specified
   * in the data objects vector argument.
   */
  public JPopupMenu getPopupMenu(Vector dataObjArg)
  {
    JPopupMenu result = null;

    // A null vector means no selection and uses the "NoType" commands. A non-null one always goes
    // through the multi-selection merge, which also handles a single type.
    if (dataObjArg == null)
      {
        // assume No selection
        result = getSingleSelPopupMenu(null);
      }
    else
      {
        // assume single multi-type selection
        result = getMultiSelPopupMenu(dataObjArg);
      }

    return result;
  }
}
