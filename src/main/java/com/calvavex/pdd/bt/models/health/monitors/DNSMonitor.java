/*
 * Checks a DNS service on the standard port 53, using a DNS-specific health calculator and extra
 * handling for result status 4 and service flags 4 and 5. findHealthCalculator stores the
 * calculator in m_healthCalc, so it has to run before monitorGetHealth, which delegates to it.
 * monitorCheckForEvents decides which events fire and may rewrite the current data into an
 * ordinary result. The explain icon, title, text and raw value methods apply the same status and
 * flag tests to build resource keys from getServiceFlagType's names, and defer to the base class
 * otherwise.
 */
package com.calvavex.pdd.bt.models.health.monitors;

import com.calvavex.pdd.bt.models.health.calculators.DNSHealthCalculator;
import com.calvavex.pdd.bt.models.health.calculators.DNSHealthCalculatorIfc;
import com.calvavex.pdd.bt.models.health.calculators.ServiceHealthCalculatorIfc;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.NetworkDataSources.HomeIfc;
import com.calvavex.pdd.sd.NetworkDataSources.NetworkDataSourceFactory;
import com.calvavex.pdd.sd.debug.Debug;
import com.calvavex.pdd.sd.device.server.config.settings.SettingNamesIfc;
import com.calvavex.pdd.sd.health.middleware.HealthValue;
import com.calvavex.pdd.sd.health.server.calculators.HealthCalculatorFactory;
import com.calvavex.pdd.sd.health.server.monitors.AbstractMonitorData;
import com.calvavex.pdd.sd.health.server.monitors.DeviceServiceMonitor;
import com.calvavex.pdd.sd.health.server.monitors.ServiceMonitorData;
import com.calvavex.pdd.sd.health.server.objects.MOEvent;

import javax.swing.ImageIcon;

/**
 * Monitor a DNS service.
 */
public class DNSMonitor extends DeviceServiceMonitor implements SettingNamesIfc {
  /**
   * Null until findHealthCalculator runs.
   */
  private DNSHealthCalculatorIfc m_healthCalc = null;
  /**
   * This class only ever sets these two flags to true, so each special-case warning fires once per
   * monitor instance and later occurrences are handled as ordinary results.
   */
  private boolean m_bSpottedNotImplemented = false;
  private boolean m_bSpottedRefused = false;

  public DNSMonitor() {
    super("com/calvavex/pdd/bt/models/health/monitors/DNS");
  }

  public int getDefaultPortNumber() {
    return 53;
  }

  public HomeIfc createHome() {
    return NetworkDataSourceFactory.getDNSServiceMon(m_parent);
  }

  protected ServiceHealthCalculatorIfc findHealthCalculator() {
    m_healthCalc = (DNSHealthCalculatorIfc)HealthCalculatorFactory.
        getServiceHealthCalculator(this, DNSHealthCalculator.class);
    return m_healthCalc;
  }

  /**
   * A couple of special cases:
   *
   * status == 4 and serviceFlag == 5 (refused):
   *    The first time only an event is generated. From the second time on
   *    the data is reset to status 0 / flag 0 and handled normally.
   *
   * status == 4 with any other flag:
   *    A critical event is generated when the health check returns 0.
   *
   * serviceFlag == 4 (not implemented):
   *    The first time only an event is generated. From the second time on
   *    the flag is reset to 0 and the data is handled normally.
   */
  public void monitorCheckForEvents(Object data) {
    if (getData().status == 4) {
      if (getData().serviceFlag == 5) {
        if (!m_bSpottedRefused) {
          m_bSpottedRefused = true;
          // Only the warning fires; the base class is not called, so no ordinary event processing
          // happens for this first refusal.
          triggerEvent(SEVERITY_WARNING, getServiceFlagType(getData().serviceFlag));
        }
        else {
          // Clearing both fields in place lets the base class treat the refusal as a plain result
          // with status 0 and flag 0.
          getData().status = 0;
          getData().serviceFlag = 0;
          super.monitorCheckForEvents(data);
        }
      }
      else {
        // Only a FIRE_SEVERE result from the event check raises a POOR event; any other level
        // fires nothing, and the base class is never called for status 4 with other flags.
        HealthValue hv = monitorGetHealth(getData());
        int eventLevel = getEvent().check(hv.getValue(), getWarningHealth(getData()));
        if (eventLevel == MOEvent.FIRE_SEVERE) {
          triggerEvent(SEVERITY_POOR, getServiceFlagType(getData().serviceFlag));
        }
      }
    }
    else if (getData().serviceFlag == 4) {
      if (!m_bSpottedNotImplemented) {
        m_bSpottedNotImplemented = true;
        triggerEvent(SEVERITY_WARNING, getServiceFlagType(getData().serviceFlag));
      }
      else {
        // Only the flag is cleared here; the status is left as it was.
        getData().serviceFlag = 0;
        super.monitorCheckForEvents(data);
      }
    }
    else {
      super.monitorCheckForEvents(data);
    }
  }

  /**
   * Synchronized on this monitor, so its health calculations run one at a time.
   */
  public synchronized HealthValue monitorGetHealth(ServiceMonitorData data) {
    return m_healthCalc.calculateHealth(data, this);
  }

  /**
   * Methods used for the special cases
   */
  private String getServiceFlagType(int serviceFlag) {
    String type = "";
    switch (serviceFlag) {
      case 1:
        type = "formatError";
        break;
      case 2:
        type = "serverError";
        break;
      case 3:
        type = "nameError";
        break;
      case 4:
        type = "notImplemented";
        break;
      case 5:
        type = "refused";
        break;
      // Flags outside 1 to 5 are logged and reported as serverError; for example, status 4 with
      // flag 0 leads to the keys event.serverError, icon.serverError and explain.serverError.
      default:
        Debug.log(this, Debug.ERROR, "DNSUnknownServiceFlagType", ""+serviceFlag);
        type = "serverError";
    }
    return type;
  }

  private void triggerEvent(int severity, String eventExtension) {
    // For the extension refused, the keys are event.refused and eventDescr.refused, and the data's
    // explain parameters fill the description.
    MOEvent event = new MOEvent(this, ResUtil.get(getResources(),
        "event." + eventExtension));
    eventTrigger(event, severity,
                 ResUtil.get(getResources(), "eventDescr." + eventExtension),
                 getData().formExplainParams());
  }


  /**
   * For the special cases show an indication of the special case status.
   */
  public ImageIcon monitorGetExplainIcon(AbstractMonitorData data) {
    ImageIcon  icon = null;
    ServiceMonitorData asmd = (ServiceMonitorData)data;
    int type = asmd.serviceFlag;
    // Status 4 is tested first, so with status 4 the flag only chooses the key; for example,
    // status 4 with flag 3 gives icon.nameError.
    if (asmd.status == 4) {
      icon = ResUtil.getImage(getResources(), "icon." + getServiceFlagType(type));
    }
    else if (asmd.serviceFlag == 4) {
      icon = ResUtil.getImage(getResources(), "icon." + getServiceFlagType(type));
    }
    else {
      icon = super.monitorGetExplainIcon(asmd);
    }
    return icon;
  }

  public String monitorGetExplainTitle(AbstractMonitorData data) {
    String title = "";
    ServiceMonitorData asmd = (ServiceMonitorData)data;
    int type = asmd.serviceFlag;
    // Same order of tests as the icon: status 4 first, then flag 4, then the base class.
    if (asmd.status == 4) {
      title = ResUtil.get(getResources(), "title." + getServiceFlagType(type));
    }
    else if (type == 4) {
      title = ResUtil.get(getResources(), "title." + getServiceFlagType(type));
    }
    else {
      title = super.monitorGetExplainTitle(asmd);
    }
    return title;
  }

  public String monitorGetExplainText(AbstractMonitorData data) {
    String text = "";
    ServiceMonitorData asmd = (ServiceMonitorData)data;
    int type = asmd.serviceFlag;
    if (asmd.status == 4) {
      text = ResUtil.get(getResources(), "explain." + getServiceFlagType(type));
    }
    else if (asmd.serviceFlag == 4) {
      text = ResUtil.get(getResources(), "explain." + getServiceFlagType(type));
    }
    else {
      text = super.monitorGetExplainText(asmd);
    }
    return text;
  }

  /**
   * For the special cases don't return the raw value to the UI,
   * but an indication of the special case status.
   */
  public Object monitorGetRawValue(AbstractMonitorData data, boolean append) {
    Object value = null;
    ServiceMonitorData asmd = (ServiceMonitorData)data;
    int type = asmd.serviceFlag;
    if (asmd.status == 4 ||
        type == 4) {
      // The UI gets the resource string for the flag's raw key instead of the measured value, and
      // append is ignored in this branch.
      value = ResUtil.get(getResources(), "raw." + getServiceFlagType(type));
    }
    else {
      value = super.monitorGetRawValue(data, append);
    }
    return value;
  }

} // end of DNSMonitor class
