/*
 * Describes one item by its type code and by the node models and port info of the devices
 * involved: a managed or unmanaged device, the two ends of a link, or the two sides of a trunk
 * with their port arrays.
 */
package com.calvavex.pdd.sd.device.server.core;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public interface ItemDetails
{

  public abstract DRPortInfo[] getTrunkDevice2Ports();

  public abstract NMModel getUnmanagedDeviceNodeModel();

  public abstract NMModel getLinkDevice2NodeModel();

  public abstract DRPortInfo[] getTrunkDevice1Ports();

  public abstract int getItemType();

  public abstract NMModel getLinkDevice1NodeModel();

  public abstract DRPortInfo getLinkDevice2PortInfo();

  public abstract NMModel getTrunkDevice2NodeModel();

  public abstract NMModel getManagedDeviceNodeModel();

  public abstract NMModel getTrunkDevice1NodeModel();

  public abstract DRPortInfo getLinkDevice1PortInfo();

};
