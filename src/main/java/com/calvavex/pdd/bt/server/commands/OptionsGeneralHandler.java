/*
 * Loads the general options from the options.general section of the "bt" settings. Any key that is
 * missing, blank or unreadable gets a default, and if any default was used the constructor writes
 * every key back at once. update() saves the current field values, then tells each general-options
 * sink through OptionsGeneralMux. When the transMacs flag differs from its loaded value, update()
 * also pushes every node's info from the database to DBGuiSinkMux. Callers change the public
 * fields and then call update() to apply them.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.database.DBGuiSinkMux;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

public class OptionsGeneralHandler
    extends OptionsHandler
{
    public boolean       m_showWelcome;
    public boolean       m_showPopup;
    public String        m_mapFilesDir;
    public String        m_sampleMapFilesDir;
    public boolean       m_transMacs;
    /**
     * Value of m_transMacs as loaded by the constructor; update compares against it to decide
     * whether to send mapItemNameChanged.
     */
    public boolean       m_transMacsOld;

    static public final String IMPL_NAME
        = "com.calvavex.pdd.bt.server.commands.OptionsGeneralHandler";

    /*
    ** OptionsGeneralHandler
    */
    public OptionsGeneralHandler ()
    {
        // Set by any catch below; one defaulted key is enough to rewrite the whole section at the
        // end.
        boolean resaveFile = false;
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ("bt");
        
        try {
            // Read from file.
            String temp = 
                new String (appInfo.getProperty ("options.general", 
                                                 "showWelcome"));
            // Only the exact text "true" counts as true, and any other stored value becomes false
            // without a resave; only an exception, such as new String failing on a null property,
            // triggers the default.
            if (temp.equals ("true"))
                m_showWelcome = true;
            else
                m_showWelcome = false;

        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_showWelcome = true;
        }

        try {
            // Read from file.
            String temp = 
                new String (appInfo.getProperty ("options.general", 
                                                 "showPopup"));
            if (temp.equals ("true"))
                m_showPopup = true;
            else
                m_showPopup = false;

        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_showPopup = false;
        }

        try {
            // Read from file.
            String temp = 
                new String (appInfo.getProperty ("options.general",
                                                 "transMacs"));
            // Both fields get the same value here, so a freshly loaded handler matches its old
            // value until a caller changes m_transMacs.
            if (temp.equals ("true"))
            {
                m_transMacs = true;
                m_transMacsOld = true;
            }
            else
            {
                m_transMacs = false;
                m_transMacsOld = false;
            }

        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            // m_transMacsOld keeps its field default false here, matching m_transMacs, so the
            // resave through update() sends no database refresh.
            m_transMacs = false;
        }

        try {
            // Read from file.
            m_mapFilesDir = 
                new String (appInfo.getProperty ("options.general","mapFilesDir"));
            // A blank directory is treated like a missing one: throwing here routes it into the
            // catch, which substitutes the system default map directory and marks the file for
            // resaving.
            if ( m_mapFilesDir.equals("") )
            {
                m_mapFilesDir=(String)null;
                throw new Exception("Blank String");
            }
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_mapFilesDir = SISystemInfo.getSystemInfo().getDefaultMapDir();
        }

        try {
            // Read from file.
            m_sampleMapFilesDir = 
                new String (appInfo.getProperty("options.general","sampleMapFilesDir"));
            if ( m_sampleMapFilesDir.equals("") )
            {
                m_sampleMapFilesDir=(String)null;
                throw new Exception("Blank String");
            }
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_sampleMapFilesDir = SISystemInfo.getSystemInfo().getSampleMapDir();
        }

        // update() runs from inside the constructor, so the resave also notifies the
        // general-options sinks, and they receive this handler before its creator does.
        if ( resaveFile )
            update();
    }

    /*
    ** update
    */
    public void update()
    {
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ("bt");

        // Save
        if (m_showWelcome)
            appInfo.setProperty ("options.general", "showWelcome", "true");
        else
            appInfo.setProperty ("options.general", "showWelcome", "false");

        if (m_showPopup)
            appInfo.setProperty ("options.general", "showPopup", "true");
        else
            appInfo.setProperty ("options.general", "showPopup", "false");

        if (m_transMacs)
            appInfo.setProperty ("options.general", "transMacs", "true");
        else
            appInfo.setProperty ("options.general", "transMacs", "false");

        // Both directories must be non-null here because new String throws on null; the
        // constructor fills them from SISystemInfo when the file has none.
        appInfo.setProperty ("options.general","mapFilesDir",
                             new String(m_mapFilesDir));

        appInfo.setProperty ("options.general","sampleMapFilesDir",
                             new String(m_sampleMapFilesDir));

        CFComponentFactory componentFactory =
            CFComponentFactory.getComponentFactory ();

        // The mux is built with no target queue and no callback, and its optionsChanged calls each
        // sink directly before update() continues.
        OptionsGeneralMux ogm = new OptionsGeneralMux(componentFactory,
                                                      null,
                                                      null);

        ogm.optionsChanged (this);

        // check to see if translate macs is different from before
        if ( m_transMacs != m_transMacsOld )
        {
            // Get the database.
            CRController crController = CRController.getController();
            // Only a change in transMacs since loading sends the full node list from
            // getAllNodeInfos to mapItemNameChanged; e.g. loaded false, set true by a caller, then
            // update() triggers it.
            DBDatabaseAccessInterface dbInt =
                (DBDatabaseAccessInterface)componentFactory.getComponent
                ("com.calvavex.pdd.bt.database.DBDatabaseAccess", false);

            DBGuiSinkMux dbgsm = new DBGuiSinkMux(CFComponentFactory.getComponentFactory(),
                                                  crController.getSystemQueue(),
                                                  null);

            dbgsm.mapItemNameChanged( dbInt.getAllNodeInfos() );

        }
    }
}
