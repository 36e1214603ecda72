package com.calvavex.pdd.bt.client.client;

import javax.swing.JOptionPane;

/**
 * Class:	HelloWorld.java
 * Inherits:	-
 * Description: A 'Hello World!' message dialog.
 */
public class HelloWorld
{
	public static void main( String args[] )
	{
        // A null parent gives the dialog no owner frame.
        JOptionPane.showMessageDialog(null, "Hello world!");
    }
}
