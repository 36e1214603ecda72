package com.calvavex.pdd.bt.client.client;

import com.calvavex.pdd.bt.client.bvc.BVCFactory;
import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.gui.MainFrame;
import com.calvavex.pdd.bt.controller.CRController;
import com.calvavex.pdd.bt.controller.ClientAppInterface;
import com.calvavex.pdd.gui.dialogs.CustomizeToolbar;
import com.calvavex.pdd.sd.controller.SDToolkit;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Class:	BTClient.java
 * Inherits:	Applet (implements ActionListener)
 * Description:	BT Applet launcher.
 */
public class BTClient extends Applet implements ActionListener
{
	private Image background;
	private Image backgroundHot = null;
	private Panel panel = null;
	private JButton launchButton = null;					// Launch (Toggle) button

	/**
	 * Set by main() for a standalone launch or by init() for an applet launch; whichever runs last
	 * owns it.
	 */
	private static App		theApp = null;				// app handler
	/**
	 * Created lazily by commonInit() and shared by every launch in this JVM, so destroy() can
	 * close all frames it made.
	 */
	private static BVCFactory factory = null;

	protected static final int BVC_PORT = 6789;
	protected static final int PARSER_GETTOKEN = 1;
	protected static final int PARSER_GETSERVERHOST = 2;
	protected static final int PARSER_GETMAPNAME = 3;

	protected static final String SERVERHOST_ARGNAME = "-server";
	protected static final String MAPNAME_ARGNAME = "-map";				// "open map: 'mapName'" action.
	protected static final String BTLITE_ARGNAME = "-lite";			// Run BT but don't run SD.
	protected static final String NOWFC_ARGNAME = "-nowfc";			// Do not use WFC.

	public void stop()
	{
		System.out.println("BTClient.stop() called");
		super.stop();
	}

	/**
	 * The interface is registered with App only after startClientApp() has been called on it.
	 */
	protected static void startSDClient()
	{
		ClientAppInterface clientIf = SDToolkit.getClientAppInterface();
		clientIf.startClientApp();
		App.GetInstance().setClientAppIf(clientIf);
	}

	/**
	 * Each call opens a new MainFrame at p, so repeated clicks on the launch button give multiple
	 * frames.
	 */
	protected static void commonInit(Point p)
	{
		// create the factory on first use
		if (factory == null)
		{
			factory = new BVCFactory();
		}

		// construct the Main Parent frame for a View
		MainFrame parentFrame = factory.createMainFrame();

		// push the configuration environment into this main frame
		factory.initMainFrame( parentFrame, p);
	}

	public void destroy()
	{
		System.out.println("BTClient.destroy() called");
		super.destroy();

		// first close down any MainFrame(s)
		if (factory != null)
			factory.closeAllFrames();

		// finally the App instance
		App.DestroyInstance();
	}

	/**
	* Launch application, by passing in appropriate command line options.
	* **/
	public static void main( String args[] )
	{
		// Set before any frame is built so toolbars pick up these dimensions.
		CustomizeToolbar.setToolbarButtonDimensions(80, 55);

		boolean btLite = false;							// Only launch BT (i.e. for noSD or remoteSD clients)
		String serverHost = null;
		String mapName = null;
		// Two-state parser: "-server" or "-map" switches state so the next argument is read as
		// that option's value. Other tokens are flags or are ignored.
		int cmdLineState = PARSER_GETTOKEN;

		theApp = App.Instance(Toolkit.getDefaultToolkit());

		if (args.length > 0)
		{	
			String stringToken;
			for (int i=0; i<args.length; i++)
			{
				stringToken = args[i];

				switch (cmdLineState)
				{
					case PARSER_GETTOKEN:
						// Keywords.
						if (stringToken.equals(SERVERHOST_ARGNAME))
						{
							cmdLineState = PARSER_GETSERVERHOST;
							continue;
						}
						// test/sample: open map named 'mapName'
						else if (stringToken.equals(MAPNAME_ARGNAME))
						{
							cmdLineState = PARSER_GETMAPNAME;
							continue;
						}
						// 'Lite Application' = BT only configuration.
						else if (stringToken.equals(BTLITE_ARGNAME))
						{
							btLite = true;
						}
						// Do NOT use WFC.
						else if (stringToken.equals(NOWFC_ARGNAME))
						{
							theApp.setUseWFC(false);
						}
						break;

					case PARSER_GETSERVERHOST:
						serverHost = stringToken;
						cmdLineState = PARSER_GETTOKEN;
						break;

					case PARSER_GETMAPNAME:
						mapName = stringToken;
						cmdLineState = PARSER_GETTOKEN;
						break;

					default:
						break;
				}
			}

			// If last stringToken was not parsed successfully;
			if (cmdLineState != PARSER_GETTOKEN)
			{
				System.out.println("Error Parsing Command Line.");
			}
		}

		// If specified, configure active (BT Server).
		if (serverHost != null)			// i.e. serverHost specified on command line
			theApp.setServerInfo(serverHost, BVC_PORT, -1);
		else
		{
			// Without "-server" an empty host is used and the CRController is started in this
			// process.
			theApp.setServerInfo("", BVC_PORT, -1);
			CRController ctrl = CRController.getController();
			ctrl.startup();

			/* If -lite command line option not specified, start SD Client as well. */
			if (btLite == false)
			{
				startSDClient();
			}
		}

		// if (mapName != null) i.e. mapName specified on command line
		if (mapName != null)
		{
			// Open the specified map.
			theApp.setInitialMapName(mapName);
		}

		// A standalone launch opens at the origin; the applet uses its own screen location
		// instead.
		commonInit((new Point()));			// Launch application
	}

	/**
	* Invoked when an action actually occurs (i.e. launch button clicked).
	*/
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == launchButton)
		{
			commonInit(getLocationOnScreen());
		}
	}

	public void start()
	{
		System.out.println("BTClient.start() called");
		super.start();
	}

	/**
	* Initialise applet, called before "start()"
	*/
	public void init()
	{
		System.out.println("BTClient.init() called, this = " + this);

		theApp = App.Instance(this);
		URL url = getDocumentBase();
		System.out.println("getDocumentBase() returned " + url);
		// In an applet the server host is the host the page was loaded from, with the same fixed
		// port.
		String host = url.getHost();
		theApp.setServerInfo(host, BVC_PORT, -1);

		// Layout.
		panel = new Panel();
		setBackground(Color.white);
		backgroundHot = theApp.getImage("splash_hot.gif", this);

		// Launch (toggle) button.
		launchButton = new JButton(new ImageIcon(backgroundHot));
		panel.add(launchButton);
		launchButton.addActionListener(this);
		launchButton.setBackground(Color.white);

		add(panel);

		resize(210, 140);
	}
}
