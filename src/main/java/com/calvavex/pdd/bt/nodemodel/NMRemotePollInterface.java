/*
 * Declares pollDevices, which polls the addresses and reports to targetObj with targetData through
 * queue; NAME holds the interface's full name.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.util.command.CMCommandQueue;
import com.calvavex.pdd.util.datarep.DRIpAddress;

public interface NMRemotePollInterface extends NMInterface {

  public static final String NAME = "com.calvavex.pdd.bt.nodemodel.NMRemotePollInterface";

  public void pollDevices(DRIpAddress[] addressList, NMRemotePollEventInterface targetObj,
                          Object targetData, CMCommandQueue queue);

}
