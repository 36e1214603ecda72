package com.calvavex.pdd.util.compfactory;

/** An object that wants to be told that some object has been
sunk/unsunk/removed/whatever already[when you get this back] has
implement this interface
*/

public interface CFFinishedInterface {
	/** Tells the recipient object that the the object has
	    been removed already BTW.
	*/
	void handleFinished(String ip_name);
}
