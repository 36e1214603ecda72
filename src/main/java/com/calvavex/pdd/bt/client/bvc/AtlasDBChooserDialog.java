package com.calvavex.pdd.bt.client.bvc;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.server.commands.AtlasListEvent;
import com.calvavex.pdd.bt.server.commands.GetAtlasListInterface;
import com.calvavex.pdd.bt.server.core.ServerEvent;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.bt.server.core.ServerSession;
import com.calvavex.pdd.bt.server.dobjutil.DObjException;
import com.calvavex.pdd.bt.server.dobjutil.DObjUtils;
import com.calvavex.pdd.util.command.CMRunnable;
import com.calvavex.pdd.util.command.CMThread;

import java.awt.Cursor;
import java.awt.Image;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Implements the dialog used for selecting an atlas from the database.
 */
class AtlasDBChooserDialog extends JFileChooser 
	implements ServerEventHandler, CMRunnable
{
	static final String ATLAS_EXTENSION = "atls";
	static final String OPEN_DLG_TITLE = "Open Atlas";
	static final String SAVEAS_DLG_TITLE = "Save Atlas As";
	
	private String m_title = null;
	private String m_atlasName = null;		// Selected atlas - name and path.
	private String m_atlasPath = null;
	private BVCFrame m_parentFrame = null; 	// Parent frame.

	private volatile boolean m_bAsyncOpCompleted = false;	
	private CMThread m_asyncOpThread = null;

	private ServerSession m_server = null;	

	/**
	 * Display the file selection dialog for loading/saving an atlas.
	 */
	public AtlasDBChooserDialog(BVCFrame parent, boolean chooseForLoad, File defaultFile, String atlasNameToSave)
	{
		// The dialog opens in the directory given by defaultFile.
		setCurrentDirectory(defaultFile);
		
		m_title = (chooseForLoad) ? OPEN_DLG_TITLE : SAVEAS_DLG_TITLE;

		m_parentFrame = parent;
		m_server = m_parentFrame.getServer();
		
		// The dialog is exported only when remote client operation is on, before CMRun passes it
		// to the server as the receiver of the atlas list event.
		if (App.GetInstance().remoteClientOpEnabled())
		{
			try 
			{
				DObjUtils.exportRemoteObject(this);
			}
			catch (DObjException e)
			{
				// Severity 2: error.
				ServerSession.processException( 
					this, 
					2,
					"AtlasDBChooserDialog (DO Exception): Unable register remote object.",
					e );
			}
		}	
		
		// The atlas list is requested on a separate thread, but the constructor blocks on join
		// until CMRun returns. That happens once the list event has been handled or the request
		// has failed, so the dialog only appears after that.
		m_asyncOpThread = new CMThread("BT_AtlasDBChooserDialog thread.", this);	
		m_asyncOpThread.start();
		
		try
		{
			m_asyncOpThread.join();
		}
		catch (java.lang.InterruptedException e)
		{
			// Unable to wait, but simply continue.
		}
		
		setFileSelectionMode( FILES_ONLY );
		
		setFileView(new AtlasFileView(this));
		setMultiSelectionEnabled(false);
		
		rescanCurrentDirectory();
		

		// showDialog blocks until the user closes the dialog. Path and name are set only on
		// approve; on cancel both stay null.
		if (showDialog(m_parentFrame, m_title) == JFileChooser.APPROVE_OPTION)
		{
			File chooserSelection = getSelectedFile();
			// A map saved under a bare name gets the atlas extension.
			if (!chooseForLoad && chooserSelection.getName().indexOf('.') == -1)
				chooserSelection = new File(chooserSelection.getPath() + "." + ATLAS_EXTENSION);
			m_atlasPath = chooserSelection.getAbsolutePath();
			m_atlasName = chooserSelection.getName();
			// Only the last extension is stripped: "north.atls" gives "north", "a.b.atls" gives
			// "a.b", and a name with no period is kept whole.
			int periodIdx = m_atlasName.lastIndexOf(".");
			if(periodIdx != -1) {
				m_atlasName = m_atlasName.substring(0, periodIdx);
			}	
		}
	}

	public String getAtlasPath()
		{ return m_atlasPath; }

	private String getTitle()
		{ return m_title; }		

	public String getAtlasName()
		{ return m_atlasName; }

	private void initDialog(BVCFrame parent, String[] atlasNamesToSave)
	{
	}

	public void handleServerEvent(ServerEvent e) throws ServerException
	{
		// Other event types are ignored. This one restores the cursor and sets the flag that ends
		// the wait loop in CMRun.
		if (e instanceof AtlasListEvent )
		{
			setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));				
			
			AtlasListEvent event = (AtlasListEvent)e;	
			if (event.m_result.opSuccessful() == true)
			{
			}
			
			m_bAsyncOpCompleted = true;
		}
	}

	/**
	 *	AtlasFileView provides a custom extension to a file view.
	 */
	private static class AtlasFileView extends FileView
	{
		ImageIcon m_atlasIcon;
		Image mainImg;
		App mainApp;
		final AtlasDBChooserDialog outer;

		/**
		 *	Called by the file chooser to get the name
		 *	of the files or directories.
		 */
		public String getName(File f)  {
			// Returning null lets the chooser's look and feel supply its default value.
			return null;
		} 

		/**
		 *	Called by the file chooser to get the description
		 *	of the files or directories.
		 */
		public String getDescription(File f) {
			return null;
		}

		/**
		 *	Called by the file chooser to get the string that describes
		 *	the file type.
		 */
		public String getTypeDescription(File f) {
			// Non-atlas files get null, so they keep the default type description.
			String ext = getExtension(f);
			String typeDescr = null;

			if (ext != null) {
				if (ext.equals(ATLAS_EXTENSION)) {				
					typeDescr = "BottleTop Atlas File";
				}
			}

			return typeDescr;
		}

		/**
		 *	Called by the file chooser to get the icon
		 *	of the files or directories.
		 */
		public Icon getIcon(File f) {
			// Non-atlas files get null, so they keep the default icon.
			String ext = getExtension(f);
			ImageIcon img = null;

			if (ext != null) {

				if (ext.equals(ATLAS_EXTENSION)) {				
					img = m_atlasIcon;
				}
			}
			return img;
		}	

		/**
		 *	Returns the lower-case extension of the file, or null if it has none.
		 */
		private String getExtension(File f) {
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');

			// An extension needs a period that is neither first nor last: ".atls" and "map." give
			// null, and "Map.ATLS" gives "atls".
			if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}
			return ext;
		}
		
		/**
		 *	Called by the file chooser to get whether
		 *	the files can be traversed.
		 */
		public Boolean isTraversable(File f)  {
			return null;
		}
		
		AtlasFileView(AtlasDBChooserDialog parent)
		{
			outer = parent;
			mainApp = App.GetInstance();
			// The icon is loaded once per view and shared by every atlas file shown.
			mainImg = mainApp.getImage("atlas_hot.gif");
			m_atlasIcon = new ImageIcon(mainImg);
		}
	}

	/**
	 *	AtlasExtensionFilter provides a custom extension to a FileFilter
	 */
	private static class AtlasExtensionFilter extends FileFilter
	{
		final AtlasDBChooserDialog outer;
		
		/**
		 *	Called by the file chooser to get the description
		 *	string of the filter.
		 */
		public String getDescription() {
			return "BottleTop Atlas Files";
		}

		/**
		 *	Called by the file chooser to test whether or not
		 *	the file is accepted.
		 */
		public boolean accept(File f) {
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');
			boolean accepted = false;
			
			// This uses the same extension rule as AtlasFileView, so case is ignored.
			if (i > 0 &&  i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}

			if (ext != null) {
				if (ext.equals(ATLAS_EXTENSION)) {				
					accepted = true;
				}
			}
			
			return accepted;
		}
		
		AtlasExtensionFilter(AtlasDBChooserDialog parent)
		{
			outer = parent;
		}
		
	}


	// ###########################################################################
	// ########################## CMRunnable implementation  ##################################
	// ###########################################################################

	public void CMRun()
	{
		// Show hour glass.
		setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
					
		GetAtlasListInterface serverObj = (GetAtlasListInterface)m_server.getServerCmdObj("com.calvavex.pdd.bt.server.commands.GetAtlasListSrvCommand");
		// If the command object is unavailable, the flag is set at once so the loop below ends
		// straight away.
		if (serverObj != null)
		{
			try 
			{
				// On success, completion is left to handleServerEvent. On failure, the catch block
				// sets the flag itself.
				serverObj.getAtlasList(this);
			}
			catch (Exception e)
			{
				// Severity 2: error.
				ServerSession.processException( 
					this, 
					2,
					"AtlasDBChooserDialog (Remote Exception): Unable to get atlas list (unable to call method).", 
					e);

				// Set complete flag to release thread wait.
				m_bAsyncOpCompleted = true;
			}		
		}
		else {
			// Set complete flag to release thread wait.
			m_bAsyncOpCompleted = true;
		}

		// Wait until the atlas list event has been handled.
 		while (m_bAsyncOpCompleted == false)
		{
			try
			{
				// The flag is polled every 2 seconds, so the dialog can open up to about 2 seconds
				// after the event arrives.
				Thread.sleep(2000);
			}
			catch (Exception e)
			{
			}
		}
	}
}
