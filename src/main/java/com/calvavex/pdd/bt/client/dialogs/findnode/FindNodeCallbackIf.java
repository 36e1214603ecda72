package com.calvavex.pdd.bt.client.dialogs.findnode;

/**
 * this interface should be implemented by any class wishing to be notified 
 * when the FindNodeDlg is closing
 */
public interface FindNodeCallbackIf
{
	/**
	 * callback method invoked by the FindNodeDlg when the dialog is closing
	 */
	public void findClosed();
}
