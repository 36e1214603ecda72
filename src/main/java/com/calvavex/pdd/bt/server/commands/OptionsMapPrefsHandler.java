/*
 * Loads four map display flags from the options.mapprefs section of the "bt" settings and saves
 * them with update(). A key counts as missing when its value is null or empty. A missing key takes
 * its DEFVALUE constant, and the whole section is then rewritten before the constructor returns.
 * update() only writes the settings and notifies no sinks. Section and key names are shared
 * constants, so reads and writes use the same strings.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

public class OptionsMapPrefsHandler
    extends OptionsHandler
{
    /**
     * These initial values match the DEFVALUE constants, but the constructor assigns all four
     * flags again.
     */
    public boolean m_showEndStations                 = true;
    public boolean m_showTrunkingSymbols             = false;
    public boolean m_showDuplexSymbols               = false;
    public boolean m_showResilienceSymbols           = false;
    
    static public final boolean SHOW_ES_DEFVALUE          = true;
    static public final boolean SHOW_TRUNKING_DEFVALUE    = false;
    static public final boolean SHOW_DUPLEX_DEFVALUE      = false;
    static public final boolean SHOW_RESILIENCE_DEFVALUE  = false;

    static public final String IMPL_NAME = "com.calvavex.pdd.bt.server.commands.OptionsMapPrefsHandler";
    
    /**
     * The section name and the four key constants below are used by both the constructor and
     * update().
     */
    static public final String MAPPREFS_SECTION = "options.mapprefs";
    
    static public final String SHOW_ES_KEY = "showEndStations";
    static public final String SHOW_TRUNKING_KEY = "showTrunkingSymbols";
    static public final String SHOW_DUPLEX_KEY = "showDuplexSymbols";
    static public final String SHOW_RESILIENCE_KEY = "showResilienceSymbols";
    
    /*
    ** OptionsMapPrefs
    */
    public OptionsMapPrefsHandler()
    {
        // Becomes true as soon as any key falls back to its default, making the constructor call
        // update() once at the end.
        boolean resaveFile = false;
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ( "bt" );

        String temp = appInfo.getProperty( MAPPREFS_SECTION, SHOW_ES_KEY );
        
        // Null and empty both mean missing: an empty showEndStations gives true from
        // SHOW_ES_DEFVALUE and a resave, while "yes" gives false and no resave, since only "true"
        // counts as true.
        if ( ( temp != null ) && ( temp.length() > 0 ) )
        {
        
            if ( temp.equals( "true" ) )
            {
                m_showEndStations = true;
            }
            else
            {
                m_showEndStations = false;
            }
        }
        else
        {
            resaveFile = true;
            m_showEndStations = SHOW_ES_DEFVALUE;    
        }
        
        // Each of the remaining three keys repeats the same check with its own default constant.
        temp = appInfo.getProperty( MAPPREFS_SECTION, SHOW_TRUNKING_KEY );
        
        if ( ( temp != null ) && ( temp.length() > 0 ) )
        {
            if ( temp.equals( "true" ))
            {
                m_showTrunkingSymbols = true;
            }
            else
            {
                m_showTrunkingSymbols = false;
            }
        }
        else
        {
            resaveFile = true;
            m_showTrunkingSymbols = SHOW_TRUNKING_DEFVALUE;
        }
        
        
        temp = appInfo.getProperty( MAPPREFS_SECTION, SHOW_DUPLEX_KEY );
                
        if ( ( temp != null ) && ( temp.length() > 0 ) )
        {
            if ( temp.equals( "true" ))
            {
                m_showDuplexSymbols = true;
            }
            else
            {
                m_showDuplexSymbols = false;
            }
        }
        else
        {
            resaveFile = true;
            m_showDuplexSymbols = SHOW_DUPLEX_DEFVALUE;
        }        
        
        
        temp = appInfo.getProperty( MAPPREFS_SECTION, SHOW_RESILIENCE_KEY );
        
        if ( ( temp != null ) && ( temp.length() > 0 ) )
        {
            if ( temp.equals( "true" ))
            {
                m_showResilienceSymbols = true;
            }
            else
            {
                m_showResilienceSymbols = false;
            }
        }
        else
        {
            resaveFile = true;
            m_showResilienceSymbols = SHOW_RESILIENCE_DEFVALUE;
        }        
                
        // update() rewrites all four keys, not only the missing ones, using the values just
        // loaded.
        if ( resaveFile == true )
        {
            update();
        }    
    }

    /*
    ** update
    */
    public void update()
    {
        // Each flag is written as the literal "true" or "false", the same text the constructor
        // compares against, so saved values load back as the same flags.
        SISectionedProperties appInfo = SIAppInfo.getAppInfo ( "bt" );

        // Save
        if ( m_showEndStations == true )
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_ES_KEY, "true" );    
        }
        else
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_ES_KEY, "false" );
        }
        
        if ( m_showTrunkingSymbols == true )
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_TRUNKING_KEY, "true" );
        }
        else
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_TRUNKING_KEY, "false" );
        }
        
        if ( m_showDuplexSymbols == true )
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_DUPLEX_KEY, "true" );
        }
        else
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_DUPLEX_KEY, "false" );
        }
        
        if ( m_showResilienceSymbols == true )
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_RESILIENCE_KEY, "true" );    
        }
        else
        {
            appInfo.setProperty( MAPPREFS_SECTION, SHOW_RESILIENCE_KEY, "false" );   
        }
    }
}
