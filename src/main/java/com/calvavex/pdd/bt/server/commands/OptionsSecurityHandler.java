/*
 * Loads SNMP and HTTP settings from the options.security section of the "bt" settings. Each
 * missing or unreadable key gets a default, and the section is rewritten if any default was used.
 * The two boolean keys default to true and the four string keys to an empty string. update()
 * writes all six keys, then passes this handler to each security-options sink through
 * OptionsSecurityMux. Both the resave in the constructor and any later update() notify the sinks.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

public class OptionsSecurityHandler
    extends OptionsHandler
{
    public boolean       m_snmpDefault;
    public String        m_snmpRead;
    public String        m_snmpWrite;

    public boolean       m_httpDefault;
    public String        m_httpUsername;
    public String        m_httpPassword;

    static public final String IMPL_NAME
        = "com.calvavex.pdd.bt.server.commands.OptionsSecurityHandler";

    /*
    ** OptionsSecurityHandler
    */
    public OptionsSecurityHandler ()
    {
        // Set by any catch below; a single defaulted key causes all six keys to be rewritten.
        boolean resaveFile = false;
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ("bt");
        
        try {
            // Read from file.
            String temp = 
                new String (appInfo.getProperty ("options.security", 
                                                 "snmpDefault"));
            // Only the exact text "true" yields true; another stored value becomes false, while an
            // exception from reading, such as new String failing on a null property, gives the
            // default true.
            if (temp.equals ("true"))
                m_snmpDefault = true;
            else
                m_snmpDefault = false;
                   
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_snmpDefault = true;
        }

        try {
            // Read from file.
            String temp = 
                new String (appInfo.getProperty ("options.security", 
                                                 "httpDefault"));
            if (temp.equals ("true"))
                m_httpDefault = true;
            else
                m_httpDefault = false;
                   
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_httpDefault = true;
        }

        // A failed read becomes "", so update() called straight after construction writes no null
        // for these strings.
        try {
            // Read from file.
            m_snmpRead = 
                new String (appInfo.getProperty ("options.security", 
                                                 "snmpRead"));
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_snmpRead = "";
        }

        try {
            // Read from file.
            m_snmpWrite = 
                new String (appInfo.getProperty ("options.security", 
                                                 "snmpWrite"));
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_snmpWrite = "";
        }

        try {
            // Read from file.
            m_httpUsername = 
                new String (appInfo.getProperty("options.security",
                                                "httpUsername"));
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_httpUsername = "";
        }

        try {
            // Read from file.
            m_httpPassword = 
                new String (appInfo.getProperty("options.security",
                                                 "httpPassword"));
        } catch (Exception e) {
            // Use default.
            resaveFile = true;
            m_httpPassword = "";
        }

        // Called from the constructor, so the sinks can be notified before the new handler reaches
        // its creator.
        if (resaveFile)
            update();
    }

    /*
    ** update
    */
    public void update()
    {
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ("bt");

        // Save
        if (m_snmpDefault)
            appInfo.setProperty ("options.security", "snmpDefault", "true");
        else
            appInfo.setProperty ("options.security", "snmpDefault", "false");

        if (m_httpDefault)
            appInfo.setProperty ("options.security", "httpDefault", "true");
        else
            appInfo.setProperty ("options.security", "httpDefault", "false");

        // The four string fields are written as held, so an empty default is saved as an empty
        // value.
        appInfo.setProperty ("options.security","snmpRead",
                             m_snmpRead);

        appInfo.setProperty ("options.security","snmpWrite",
                             m_snmpWrite);

        appInfo.setProperty ("options.security","httpUsername",
                             m_httpUsername);

        appInfo.setProperty ("options.security","httpPassword",
                             m_httpPassword);

        CFComponentFactory componentFactory =
            CFComponentFactory.getComponentFactory ();

        // The mux has no target queue or callback; its optionsChanged calls each security sink
        // directly before update() returns.
        OptionsSecurityMux osm = 
            new OptionsSecurityMux (componentFactory,
                                    null, null);

        osm.optionsChanged ( this );
    }
}
