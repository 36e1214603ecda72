package com.calvavex.pdd.bt.client.common;

import com.calvavex.pdd.bt.controller.ClientAppInterface;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/*!
** @class App
**
** Generic application class for client-side applets and standalone apps.
*/

public class App 
{
    /*!
    ** @var static final String BT_BASEDIR_LOC
    **
    ** ClassLoader path to root of JAR file.  This is used in conjuction with
    ** the Class.getResource() methods to read files that exist within the
    ** JAR.
    */
        static final String BT_BASEDIR_LOC = "/com/calvavex/pdd/bt";


    /*!
    ** @var static final String CLIENTDIR_NAME
    **
    ** Name of subdirectory of BT_BASEDIR_LOC containing client resources.
    */
        static final String CLIENTDIR_NAME = "client";
    

    /*!
    ** @var static final String IMAGEDIR_NAME
    **
    ** Name of subdirectory of client containing image resources.
    */
        static final String IMAGEDIR_NAME = "images";

    // reference to the applet
    protected Applet        theApplet           = null;

	// a reference to the toolkit 
	protected Toolkit	    theToolkit			= null;

	// a flag indicating that the app is an applet
	protected boolean		isApplet			= true;
	// the app's base URL
	protected URL			appBase				= null;
	// the base directory used to find .txt files etc
	protected String		fileUrlBase       	= null;
	// our name
	protected String		myServer			= null;
	// the default server name
	protected String		defaultServer       = null;
	// default server listen port
	protected int			serverPort			= 0;
	// server timeout
	protected int			serverTimeout		= 30;
	// default browser for this app
	protected String		defaultBrowser		= null;
	// Vector of open frames
	protected Vector		openFrames			= null;
	// name of initial map to display
	protected String 		m_initialMapName	= null;
	// application event interface
	protected ClientAppInterface m_clientAppIf	= null;
	// flag to record whether we're using WFC or Swing (defaults to WFC)
	protected boolean		m_useWFC			= true;

    private static App instance = null;

    private static Hashtable helpTagTable = null;

    /**
     * Static, so it reflects the last setServerInfo call by any instance.
     */
    private static Boolean m_bRemoteClientOperation = null;
    /**
     * Cached after the first remoteServerOpEnabled call and not cleared by DestroyInstance.
     */
    private static Boolean m_bRemoteServerOperation = null;

    public void setInitialMapName( String a_initialMapName )
    {
        m_initialMapName = a_initialMapName;
    }

    public String getDefaultServer()
    {
        return defaultServer;
    }


	public String getInitialMapName()
	{
		return m_initialMapName;
	}

	/**
	 * Menu bar items are enabled or disabled one by one in addition to the frame itself.
	 */
	public void enableAllFrames(boolean flag)
	{
		Enumeration enumeration = openFrames.elements();

		while (enumeration.hasMoreElements())
		{
			Frame frame = (Frame)enumeration.nextElement();
	
			// enable/disable the frame
			frame.setEnabled(flag);
	
			// enable/disable the menubar on the frame
			MenuBar menus = frame.getMenuBar();

			if (menus!=null)
			{
				int numMenus = menus.getMenuCount();
				for (int n=0; n<numMenus; n++)
				{
					MenuItem item = menus.getMenu(n);	
					if (item!=null)
						item.setEnabled(flag);
				}
			}
		}				
	}

	public URL getAppBase()
	{
		URL url = null;
		try
		{
			if (isApplet==true)
			{
				String url_string = theApplet.getDocumentBase().toString();	

				// whittle the url down to its application directory
				int baseEnd = url_string.lastIndexOf("/html");
				// without an html directory, use the document's own directory
				if (baseEnd < 0)
					baseEnd = url_string.lastIndexOf('/');
				url = new URL(url_string.substring(0,baseEnd+1));
			}
			else
			{
				String dirName = System.getProperty("user.dir");
				// If dirname starts with "/", remove it.  The 
				// dirname path string might start with a slash
				// in Windows, and we don't want two slashes in
				// in the eventual URL.
				if (dirName.charAt(0) == '/')
					dirName = dirName.substring(1);

				String sep = System.getProperty("file.separator");

				String path = "file:///" + dirName + sep + ".." + sep; 
				if (sep.compareTo("\\") == 0)
					path = path.replace( '\\', '/' );

				url = new URL(path);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return url;
	}

	public ClientAppInterface getClientAppIf()
	{
		return m_clientAppIf;
	}

	// set the _application_ client app interface
	public void setClientAppIf(ClientAppInterface a_clientAppIf)
	{
		m_clientAppIf = a_clientAppIf;
	}

	// Return the font to be used for dialog boxes
	public Font getDialogFont()
	{
		return new Font("SansSerif",Font.PLAIN,12);
	}

	/**
	 * Quits once the last tracked frame is gone; quit() exits only in application mode.
	 */
	public void frameClosed( Frame closedFrame )
	{
		// remove from frames open vector
		openFrames.removeElement(closedFrame);

		// if there are no more frames open
		if (openFrames.size()==0)
			quit();
	}


    public boolean launchHelp(String tag)
    {
        return false;
    } // end of launchHelp


    /**
     * Applet: true only means the request reached the applet context. Application: runs the
     * DefBrowser program with the URL. If that property is unset the exec fails into the catch and
     * false is returned.
     */
    public boolean displayURL(URL url, String windowTag)
    {
        boolean status = false;

        // if we're running as an applet
        if (isApplet==true)
        {
	    // try to display the URL
	    AppletContext acontext = theApplet.getAppletContext();
		
	    if (acontext!=null)
            { 
		acontext.showDocument(url,windowTag);
  	        status = true;
   	    }
	}
        else
        {
	    String args[] = new String[2];

	    // pass the URL we want to display our default browser
	    args[0] = defaultBrowser;
	    args[1] = url.toString();
 
	    try
  	    {
	        // view it
	        Process proc = Runtime.getRuntime().exec(args);
		// exec either returns a process or throws, so true means the browser was started, not that
		// it showed the page.
		if (proc!=null)
	            status = true;
            }
  	    catch (Exception e)
	    {
	        System.out.println("Exeception occurred trying to launch browser: "+e);
            }
        }
    
	return status;

    } // end of displayURL method

    /**
     * Null until an Instance method has run, and again after DestroyInstance.
     */
    public static App GetInstance()
    {
        return instance;
    }

	public String getFileUrlBase()
	{
		return fileUrlBase;
	}
   
    /**
     * An applet never ends the JVM.
     */
    public void quit()
    {
        // don't quit if we're an applet
        if (isApplet != true)
            System.exit(0);
    }

    public boolean isApplet()
    {
        return isApplet;
    }

    // set the value of our m_useWFC flag
    public void setUseWFC( boolean a_useWFC )
    {
        m_useWFC = a_useWFC;
    }

    public boolean getUseWFC()
    {
        return m_useWFC;
    }

    public Image getImage(String name, Component comp)
    {
        Image img = null;

        try
        {
            // Built in both modes, so a null appBase sends either mode to the catch and null is
            // returned.
            URL imageURL =
                new URL(appBase.toString()+"images/"+name);
                                                                        
            if (isApplet == true)
                img = theApplet.getImage(imageURL);
            else
            {
                String prefix = "";

                // A leading slash makes getResource resolve from the classpath root rather than
                // this class's package. An empty name throws here and null is returned.
                if (name.charAt(0) != '/')
                    prefix += "/";

                String pathname = prefix + name;

                Class<?> appClass = App.class;
                URL url = appClass.getResource(pathname);

                if (url != null)
                    img = theToolkit.getImage(url);
                else
                    img = theToolkit.getImage("d:\\temp");
            }
                                                                        
            // make sure the image is loaded properly
            MediaTracker tracker = new MediaTracker(comp);

            // Blocks the calling thread until the image has loaded or failed. comp only serves the
            // tracker.
            tracker.addImage(img,0); 
            tracker.waitForAll();
                                                                        
            if (tracker.isErrorAny()==true)
                System.out.println("Error loading image "+name);
                                                                        
        }
        catch(Exception e)
        {
            System.out.println("Error loading image "+e);
        }

        // May be non-null even when loading failed; only a message is printed.
        return img;

    } // end of getImage method

    public Image getImage( String a_filename )
    {
        Component comp = new Button();
        String pathname = a_filename;

        // A bare name gets the images folder, e.g. "logo.gif" is looked up on the classpath as
        // "/images/logo.gif" in application mode.
        if (a_filename.indexOf("/") == -1)
            pathname = IMAGEDIR_NAME+"/"+a_filename;

        return this.getImage(pathname, comp);
    }

	public void closeAllFrames()
	{
		Enumeration enumeration = openFrames.elements();

		while (enumeration.hasMoreElements())
		{
			Frame f = (Frame)enumeration.nextElement();
			f.dispose();
		}	

		// Clears the list after disposing, so the next frameOpened starts from empty.
		openFrames.removeAllElements();
	}

    public int getServerTimeout()
    {
        return serverTimeout;
    }

    public int getServerPort()
    {
        return serverPort;
    }

    // open an ASCII/Text file in the application specific location...
    // on the applet we use the application base directory. Note, this is the
    // parent of the HTML directory where the applet was referenced from.
    public BufferedReader openTextFile(String fileName)
    {
        BufferedReader br = null;
        InputStream   is  = null;

        try
        {
            // branch based on whether we're running as an applet or application
            if (isApplet == true)
            {
                String fileURL  = appBase.toString()+fileName;
                URL    url      = new URL(fileURL);

                is = url.openStream();
            }
            else
            {
                String baseDirectory = null;

                String sep = System.getProperty("file.separator");
                // Strips the URL prefix from fileUrlBase: 7 characters keep the leading slash
                // ("/home/u/bt/../"), 8 drop it ("C:/bt/bin/../").
                if (sep.compareTo("/") == 0)
                    baseDirectory = fileUrlBase.substring(7,fileUrlBase.length());
                else
                    baseDirectory = fileUrlBase.substring(8,fileUrlBase.length());

                is = new FileInputStream(baseDirectory+fileName);
            }

            // Uses the platform default charset. Returns null on any failure; the caller closes
            // the reader.
            br = new BufferedReader(new InputStreamReader(is));

        }
        catch (Exception e)
        {
            System.out.println("Exception occurred trying to open file "+fileName+": "+e);
        }

        return br;

    } // end of openTextFile method

    /**
     * Applet: read relative to fileUrlBase. Application: read from the classpath under
     * BT_BASEDIR_LOC. Returns null on failure.
     */
    public InputStream openFile( String a_filename )
    {
        InputStream is  = null;

        try
        {
            // branch based on whether we're running as an applet or application
            if (isApplet == true)
            {
                String fileURL  = fileUrlBase + a_filename;
                URL    url      = new URL(fileURL);

                is = url.openStream();
            }
            else
            {
                String pathname = BT_BASEDIR_LOC + "/" + a_filename;
                Class<?> appClass = App.class;

                is = appClass.getResourceAsStream( pathname );
            }

        }
        catch (Exception e)
        {
            System.out.println("Exception occurred trying to open file "+a_filename+": "+e);
        }

        return is;

    } // end of openFile method



    static public String 
    getResourceString( Object a_obj, ResourceBundle a_res, String a_key, boolean a_bTrace )
    {
        // Only a missing key is absorbed and gives ""; other exceptions propagate.
        String str = "";

        try
        {
            str = a_res.getString(a_key);
        }
        catch( MissingResourceException mre )
        {
        }

        return str;

    } // end of getResourceString method
  
    /**
     * Order matters: theApplet must be set before getAppBase() runs, since the applet branch reads
     * it.
     */
    protected App(Applet theApplet)
    {
        // save the applet and mark the app as an applet
        this.theApplet = theApplet;
        isApplet = true;
        // determine our application base URL (the directory that contains /html)
        appBase = getAppBase();

        String urlStr = getAppBase().toString();
        // applet is evaluated to 'file:
        fileUrlBase = "file:///" +
                      urlStr.substring( 7/*file:\/\/\/ */, 
                                        urlStr.length() );

        openFrames = new Vector();

        // set the look and feel to Windows LnF
        try
        {
            UIManager.setLookAndFeel( new WindowsLookAndFeel() );
        }
        catch( Exception e )
        {
            // we don't care if an exception occurs here, we are going
            // to use defaults instead
        }

        // get our host name
        try
		{
			myServer = InetAddress.getLocalHost().getHostName(); 
		}
		catch (UnknownHostException uhe)
		{
			myServer = "127.0.0.1";
			System.out.println("Error: unable to get local host name.");
		}

        // The server defaults to the host of the base URL with port 0 and a 30 second timeout. A
        // file: base has an empty host, which turns remote client operation off.
        setServerInfo( appBase.getHost(), 0, 30 );		
    }

    public String getBaseDirectory()
    {
        String directory;
        String urlStr = fileUrlBase;

        String separator = System.getProperty("file.separator");

        // for windows we have to change each '/' to '\' and drop the
        // leading "file:///"
        if (separator.compareTo("\\") == 0)
            directory = urlStr.replace('/','\\').substring(8);
        else
            directory = urlStr.substring(7);

        return directory;

    } // end of getBaseDirectory method

	/**
	 * A frame added twice needs two frameClosed calls, since removeElement drops only the first
	 * match.
	 */
	public void frameOpened(Frame openFrame)
	{
		openFrames.addElement(openFrame);
	}

	// set up an application specific instance
	protected App(Toolkit theToolkit)
	{
		// save some handy information
		this.theToolkit = theToolkit;
		// Must be false before getAppBase() so that the user.dir branch is taken.
		isApplet = false;
		appBase = getAppBase();

        String urlStr = getAppBase().toString();

        // application is evaluated to file:\
        fileUrlBase = "file:///" +
                      urlStr.substring( 6/*file:\ */, 
                                        urlStr.length() );

 		// set the default browser to be the setting of the DefBrowser
		// system property

        defaultBrowser =System.getProperty("DefBrowser");

		// init our output window list
		openFrames = new Vector();

        // set the look and feel to Windows LnF
        try
        {
            UIManager.setLookAndFeel( new WindowsLookAndFeel() );
        }
        catch( Exception e )
        {
            // we don't care if an exception occurs here, we are going
            // to use defaults instead
        }

		// get our host name
        try
		{
			myServer = InetAddress.getLocalHost().getHostName(); 
		}
		catch (UnknownHostException uhe)
		{
			myServer = "127.0.0.1";
			System.out.println("Error: unable to get local host name.");
		}

        setServerInfo( myServer, 0, 30 );		

	}

    public boolean remoteClientOpEnabled()
    {
        return m_bRemoteClientOperation.booleanValue();
    }


    public boolean remoteServerOpEnabled()
    {
        // If the m_bRemoteServerOp flag is null, then lookup the system
        // property value.
        if (m_bRemoteServerOperation == null)
        {
            // Read once; only the exact text "TRUE" enables it, so later property changes are
            // ignored.
            String str = System.getProperty( "com.calvavex.pdd.bt.server.remoteOperation" );
            boolean bRetVal = false;

            if ((str != null) && (str.equals("TRUE")))
                bRetVal = true;

            m_bRemoteServerOperation = new Boolean( bRetVal );
        }

        return m_bRemoteServerOperation.booleanValue();
    }

    public Icon getIcon(String name, Component comp)
    {
        ImageIcon icon = null;

		try
		{
			URL imageURL =
			new URL(appBase.toString()+"images/"+name);

            if (isApplet==true)
			{
	            icon = new ImageIcon(imageURL);
            }
            else
            {
                // E.g. getIcon("open.gif") loads "/com/calvavex/pdd/bt/client/images/open.gif" from
                // the classpath.
                String pathname = BT_BASEDIR_LOC + "/" + CLIENTDIR_NAME + "/" + name;
                Class<?> appClass = App.class;
                URL url = appClass.getResource( pathname );

                if (url != null)
                    icon = new ImageIcon(url);
                else
                    icon = new ImageIcon("d:\\temp");
            }
        }
        catch(Exception e)
        {
            System.out.println("Error loading Icon "+e);
        }

        return icon;

    } // end of getIcon method

    public Icon getIcon( String a_filename )
    {
        Component comp = new Button();
        String pathname = a_filename;

        if (a_filename.indexOf("/") == -1)
            pathname = IMAGEDIR_NAME+"/"+a_filename;

        return this.getIcon( pathname, comp );
    }

    public Font getDefaultFont()
    {
        return new Font("SansSerif",Font.PLAIN,12);
    }

    /**
     * Silent for an applet, where theToolkit is not set.
     */
    public void beep()
    {
        // beep if we're an app
        if (isApplet==false)
            theToolkit.beep();
    }    

	/**
	 * Only an empty string turns remote client operation off; null counts as a server and leaves
	 * it on.
	 */
	public void setServerInfo( String a_server, int a_serverPort, int a_serverTimeout )
	{
        if ("".equals(a_server))
        {
            defaultServer = "";
            m_bRemoteClientOperation = new Boolean( false );
        }
        else
        {
		    defaultServer = a_server;
            m_bRemoteClientOperation = new Boolean( true );
        }

		serverPort = a_serverPort;
		serverTimeout = a_serverTimeout;
	}


    /*!
    ** @fn static public App Instance( Applet a_applet )
    **
    ** Singleton retrieval for an applet-based instance.
    ** If an instance doesn't exist, create it.
    **
    ** @param a_applet the applet in which the App singleton object runs
    **
    ** @return a new or previously created App instance
    */

    static public App Instance( Applet a_applet )
    {
        // The first call wins: later calls return the existing instance, even with another applet
        // or a toolkit.
        if (instance == null)
            instance = new App( a_applet );

        return instance;

    } // end of Instance method


    /*!
    ** @fn static public App Instance( Toolkit a_toolkit )
    **
    ** Singleton retrieval for a Toolkit-based instance.
    ** If an instance doesn't exist, create it.
    **
    ** @param a_toolkit the toolkit under which the App singleton object runs
    **
    ** @return a new or previously created App instance
    */

    static public App Instance( Toolkit a_toolkit )
    {
        if (instance == null)
            instance = new App( a_toolkit );

        return instance;

    } // end of Instance method

    /*!
    ** @fn static public void DestroyInstance()
    **
    ** Release the singleton App object.
    */

    public static void DestroyInstance()
    {
        instance = null;
    }

} // end of App class
