package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import com.calvavex.pdd.util.systeminfo.SISectionedProperties;

/**
 * Window layout options, kept in the "Window" section of the "bt" app properties.
 */
public class OptionsWindowHandler extends OptionsHandler
{
	/****************************************************/
	/** PRIVATE CLASS STATIC MEMEBERS *******************/
	/****************************************************/
	static final int DEFAULT_TREEWIDTH=150;
	static final int DEFAULT_X_POS=10;
	static final int DEFAULT_Y_POS=10;
	static final int DEFAULT_X_SIZE=760;
	static final int DEFAULT_Y_SIZE=570;
  
	/****************************************************/
	/** PUBLIC MEMBER VARIABLES AND CONSTANTS  **********/
	/****************************************************/
	//to show the tool bar or not...
	public boolean m_showToolbar;

	//if the window is maximized...o r not...
	public boolean m_ismax;

	//the x and y position of the window...
	public int m_posx;
	public int m_posy;

	//the size of the window...
	public int m_sizex;
	public int m_sizey;

	public int m_treeWidth;
  
	//name of this impl...
	public static final String IMPL_NAME =
		"com.calvavex.pdd.bt.server.commands.OptionsWindowHandler";

	/****************************************************/
	/** PUBLIC METHODS **********************************/
	/****************************************************/
	//constructor, get the info from the app properties, writing
	//defaults back if anything was missing...
	public OptionsWindowHandler()
	{
		SISectionedProperties props; 
		boolean bCreateIt;

		//get the props...
		props=SIAppInfo.getAppInfo("bt");

		//show the tool bar...
		bCreateIt=false;
		try
		{
			// Any exception reading this key gives the default and sets bCreateIt. Any value other
			// than "true" reads as false.
			if(props.getProperty("Window", "showToolbar").equals("true"))
			{
				m_showToolbar=true;   
			}
			else
			{
				m_showToolbar=false;
			}
		}
		catch(Exception e)
		{
			bCreateIt=true;

			//default to true...
			m_showToolbar=true;
		}    

		//is it max...
		try
		{
			if(props.getProperty("Window", "ismax").equals("true"))
			{
				m_ismax=true;   
			}
			else
			{
				m_ismax=false;
			}
		}
		catch(Exception e)
		{
			bCreateIt=true;
			m_ismax=false;
		}    

		//size it?? and postion,,,,   
		try
		{
			// All five numbers share one try. One bad value, for example sizex="abc", resets all
			// five to the defaults 10, 10, 760, 570 and 150.
			m_posx=Integer.valueOf(props.getProperty("Window", "posx")).
				intValue();
			m_posy=Integer.valueOf(props.getProperty("Window", "posy")).
				intValue();
			m_sizex=Integer.valueOf(props.getProperty("Window", "sizex")).
				intValue();
			m_sizey=Integer.valueOf(props.getProperty("Window", "sizey")).
				intValue();
			m_treeWidth=Integer.valueOf(props.getProperty(
				"Window", "treeWidth")).intValue(); 
		}
		catch(Exception e)
		{
			bCreateIt=true;

			//default...
			m_posx=DEFAULT_X_POS;
			m_posy=DEFAULT_Y_POS;
			m_sizex=DEFAULT_X_SIZE;
			m_sizey=DEFAULT_Y_SIZE;
			m_treeWidth=DEFAULT_TREEWIDTH;
		}    

		// Writes every option back, defaults included, so the missing keys exist on the next load.
		if(bCreateIt==true)
		{
			update();
		}
	}

	/****************************************************/
	/** PUBLIC METHODS **********************************/
	/****************************************************/  
  
	//write the options back to the app properties...
	public void update()
	{
		// Writes every field each time. Booleans become "true" or "false" and ints their decimal
		// text, which is the form the constructor parses.
		SISectionedProperties props; 

		//get the props...
		props=SIAppInfo.getAppInfo("bt");

		//show the tool bar...
		if(m_showToolbar==true)
		{
			props.setProperty("Window", "showToolbar", "true");   
		}
		else
		{
			props.setProperty("Window", "showToolbar", "false");   
		}
  
		//is it max...
		if(m_ismax==true)
		{
			props.setProperty("Window", "ismax", "true");
		}
		else
		{
			props.setProperty("Window", "ismax", "false");
		}

		//size it?? and postion,,,,   
		props.setProperty("Window", "posx", String.valueOf(m_posx));
		props.setProperty("Window", "posy", String.valueOf(m_posy));
		props.setProperty("Window", "sizex", String.valueOf(m_sizex));
		props.setProperty("Window", "sizey", String.valueOf(m_sizey));
		props.setProperty("Window", "treeWidth", String.valueOf(m_treeWidth));
	}
}
