/*
 * ItemDetails for a single managed device. It holds only the node model passed to the constructor
 * and returns it from getManagedDeviceNodeModel, while every link, trunk and unmanaged-device
 * getter returns null.
 */
package com.calvavex.pdd.sd.device.server.itemdetails;

import com.calvavex.pdd.bt.nodemodel.NMModel;
import com.calvavex.pdd.sd.device.server.core.ItemDetails;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectTypes;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public class ManagedDeviceDetails implements ItemDetails, MonitoredObjectTypes
{
  private NMModel m_managedNodeModel;

  @Override
  public DRPortInfo[] getTrunkDevice2Ports()
  {
    return null;
  }
  @Override
  public NMModel getUnmanagedDeviceNodeModel()
  {
    return null;
  }
  @Override
  public NMModel getLinkDevice2NodeModel()
  {
    return null;
  }
  public ManagedDeviceDetails(NMModel model)
  {
    // The model is stored as given, so a null model is accepted and later returned as null.
    m_managedNodeModel = model;
  }
  @Override
  public DRPortInfo[] getTrunkDevice1Ports()
  {
    return null;
  }

  @Override
  public int getItemType()
  {
    // This is always 3, independent of the stored model, so the item type is reported even when
    // the model is null.
    return 3;
  }
  @Override
  public NMModel getLinkDevice1NodeModel()
  {
    return null;
  }
  @Override
  public DRPortInfo getLinkDevice2PortInfo()
  {
    return null;
  }
  @Override
  public NMModel getTrunkDevice2NodeModel()
  {
    return null;
  }
  @Override
  public NMModel getManagedDeviceNodeModel()
  {
    return m_managedNodeModel;
  }
  @Override
  public NMModel getTrunkDevice1NodeModel()
  {
    return null;
  }
  @Override
  public DRPortInfo getLinkDevice1PortInfo()
  {
    return null;
  }
}
