/*
 * Loads six settings from the Environment section of the "bt" application settings once, in the
 * constructor. Each key is read in its own try block, so a missing or unreadable key leaves only
 * that field unset. update() does nothing, so values changed on this object are never written
 * back.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

public class OptionsEnvHandler
    extends OptionsHandler
{
    public String        m_webBrowser;
    public boolean       m_isBrowserValid;
    public String        m_telnet;
    public String        m_notepad;
    public String        m_tempDir;
    public String        m_dv;

    static public final String IMPL_NAME
        = "com.calvavex.pdd.bt.server.commands.OptionsEnvHandler";

    /*
    ** OptionsEnvHandler
    */
    public OptionsEnvHandler ()
    {
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ("bt");

        // If getProperty returns null, new String throws and the catch leaves m_webBrowser null;
        // the other string fields behave the same way.
        try {
            // Read from file.
            m_webBrowser = 
                new String (appInfo.getProperty ("Environment","WebBrowser"));

        } catch (Exception e) {
        }

        try {
            // Read from file.
            String temp
                = new String (appInfo.getProperty ("Environment","ValidBrowser"));

            // Only the exact text "true" sets the flag; "TRUE", "yes" or any other value gives
            // false, and a failed read leaves it at its default false.
            if ( temp.equals ("true") )
            {
                this.m_isBrowserValid=true;
            }
            else
            {
                this.m_isBrowserValid=false;
            }
        } catch (Exception e) {
        }

        try {
            m_telnet = 
                new String (appInfo.getProperty ("Environment","Telnet"));
        } catch (Exception e) {
        }

        try {
            m_notepad = 
                new String (appInfo.getProperty ("Environment","Notepad"));
        } catch (Exception e) {
        }

        try {
            m_tempDir = 
                new String (appInfo.getProperty ("Environment","TempDir"));
        } catch (Exception e) {
        }

        try {
            m_dv = 
                new String (appInfo.getProperty ("Environment","DeviceView"));
        } catch (Exception e) {
        }
    }

    /*
    ** update
    */
    public void update()
    {
    }
}
