package com.calvavex.pdd.bt.models.ports.health.ethernet.monitors;

  // Ethernet ports use either MibII or RMON data.
  public class EtherUtilIfaceMibIIHDMonitor extends AbstractEtherUtilIfaceMibIIMonitor{

  }
