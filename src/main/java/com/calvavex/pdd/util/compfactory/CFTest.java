/*
 * Asks the component factory for a recorded DGDebugger component and writes two entries to a log
 * file through the returned interface. It then logs once more through the static log method.
 */
package com.calvavex.pdd.util.compfactory;

import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.debugger.DGDebuggerInterface;

import java.io.IOException;

public class CFTest {
	
	public CFTest() {
	}
	
	
	public static void main(String [] args) {
		System.out.println("\nStarting component creation tests...");
		CFComponentFactory factory = CFComponentFactory.getComponentFactory();
		// A null result means the class could not be found or instantiated. The cast requires the
		// returned component to implement DGDebuggerInterface.
		DGDebuggerInterface debugger = (DGDebuggerInterface) factory.getComponent("com.calvavex.pdd.util.debugger.DGDebugger", false);
		if (debugger == null) {
			System.out.println("Component Factory returned \"null\"");
			return;
		}
		else {
			try {
				debugger.openLog("cftestdebug.log");
				debugger.logInfo(factory,DGDebugger.INFO,"Does this work?");
				debugger.logInfo(factory,DGDebugger.ERROR,"Cool, it does!");
			}
			catch (IOException ex) {
				System.out.println("Can't write to debug log file");
			}
			DGDebugger.log(factory,DGDebugger.FATAL,"Even the static stuff does!");
			System.out.println("Finish component creation tests...");
		}
	}
}
