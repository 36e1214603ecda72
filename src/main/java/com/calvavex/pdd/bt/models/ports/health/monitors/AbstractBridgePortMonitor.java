package com.calvavex.pdd.bt.models.ports.health.monitors;

import com.calvavex.pdd.sd.NetworkDataSources.ColumnDesc;
import com.calvavex.pdd.sd.health.server.monitors.SimplePortMonitor;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectConfigIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.datarep.DRPortInfo;

public abstract class
AbstractBridgePortMonitor
  extends SimplePortMonitor {

  public
  AbstractBridgePortMonitor(String resourceFile, String[] supportedUnits, ColumnDesc[] columns) {
    super(resourceFile, supportedUnits, columns);
  }

  //---------- begin semi-public methods ----------
  // This method is semi-public in the sense that it isn't part of an interface nor is it part of
  // the SimplePortMonitor class.  It is required by this class's subclasses.
  public DRPortInfo
  getBridgePortInfo() {
    // HACK - The bridge MIB is screwy.  Many devices or browsers do not follow the MIB as it's
    // written.  The index of the bridge port table should be the bridge port value.
    // However, Smart.Aware for some reason makes the index 32*(unit - 1) + port # for CSI style
    // switches.  S2 switches follow the spec, (index == bridge port #), so line them all up
    // first.
    Boolean sma = Boolean.FALSE;
    Boolean s2 = Boolean.FALSE;
    // The clone is changed, so the port info from getPortInfo() keeps its own port number.
    DRPortInfo drPortInfo = (DRPortInfo)(super.getPortInfo().clone());
    HealthObjectConfigIfc device = (HealthObjectIfc)(getParentDevice());
    String prop = device.getProperty("SMA_STYLE_BRIDGE_MIB_INDEX");
    if (prop != null)
      sma = new Boolean(prop);
    // The SMA style wins; the S2 property is read only when SMA is not true. Only the text "true",
    // in any case, sets either flag.
    if (sma.equals(Boolean.TRUE)) {
      // Unit 3, port 5 maps to (3 - 1) * 32 + 5 = 69.
      drPortInfo.setPortNum(((drPortInfo.getUnitNum() - 1) * 32) + drPortInfo.getPortNum());
      return drPortInfo;
    }

    prop = device.getProperty("S2_STYLE_BRIDGE_MIB_INDEX");
    if (prop != null)
      s2 = new Boolean(prop);
    if (s2.equals(Boolean.TRUE)) {
      drPortInfo.setPortNum(drPortInfo.getIfIndex());
      return drPortInfo;
    }
    // With neither flag set, the copy keeps the original port number.
    return drPortInfo;
  }
}
