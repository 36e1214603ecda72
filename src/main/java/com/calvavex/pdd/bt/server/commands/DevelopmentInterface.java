/*
 * Declares development commands that each take only a callback, return a ServerCmdResult, and may
 * throw ServerException.
 */
package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.server.core.ServerCmdInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;

  public interface DevelopmentInterface  extends  ServerCmdInterface
  {
    /**
     * Fully qualified name of a command class in this package, held as a string constant.
     */
    public final String IMPL_NAME =
    "com.calvavex.pdd.bt.server.commands.DevelopmentSrvCommand";

      public ServerCmdResult setSampleMap
          (
            ServerEventHandler  p_cbObj
          )
           throws ServerException;

      public ServerCmdResult createAllDevicesMap
          (
            ServerEventHandler  p_cbObj
          )
           throws ServerException;

      public ServerCmdResult maskMap
          (
            ServerEventHandler  p_cbObj
          )
           throws ServerException;

      }
