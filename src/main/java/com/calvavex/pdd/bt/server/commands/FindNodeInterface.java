package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

/** 
  * This interface extends the generic ServerCmdInterface.  It
  * provides methods for finding matching nodes and stopping a find.
  */
public interface FindNodeInterface extends ServerCmdInterface
{
	/**
	 * This is the fully qualified name of the implementing class, in the same form as the class
	 * names passed to CFComponentFactory.getComponent().
	 */
	public static final String IMPL_NAME = 
			"com.calvavex.pdd.bt.server.commands.FindNodeSrvCommand";

	/** Start the search
	  * @param name 	   - The name to search for.
	  * @param address    - The address to search for.
	  * @param typeName	   - The type to search for.
	  * @param matchPartial - Will match partial names.
	  * @param cbObj 	   - The client's event handler.
	  * @return 			   - The result of the operation.
	  */
	public ServerCmdResult findMatchingNodes(String name, 
                                    String address, 
                                    String typeName, 
                                    boolean matchPartial, 
                                    ServerEventHandler cbObj)
												 throws ServerException;
	/** Stop the search
	  * @return - The result of the operation.
	  */
	public ServerCmdResult stopSearching() throws ServerException;


}
