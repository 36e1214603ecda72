/*
 * Pairs an address string with a mask string in two public fields.
 */
package com.calvavex.pdd.bt.client.dialogs.discowizard;

public class AddressMask {

	/**
	 * Stores both arguments as given, without checking their format or null.
	 */
	public AddressMask( String str1, String str2 ) {
		m_address = str1;
		m_mask = str2;
	}

	public String m_address;
	public String m_mask;
}
