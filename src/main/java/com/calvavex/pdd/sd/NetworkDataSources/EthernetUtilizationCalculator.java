/*
 * Stateless calculator, normally reached through the shared instance that getInstance returns.
 */
package com.calvavex.pdd.sd.NetworkDataSources;

public class EthernetUtilizationCalculator
    implements UtilizationCalculator
{

    public double calculateUtilization(long elapsedTimeMS, long deltaPackets, long deltaOctets, double linkCapacity)
    {
        long bitsSend = deltaOctets * 8L;
        long deltaTotal = deltaPackets + bitsSend;
        // For example, 1000 ms, 10 packets, 100 octets and capacity 1e6 give (10+800)*80000/1e9 =
        // 0.0648; the numerator is computed as a long before the double division.
        double usage = deltaTotal * 10000L * 8L / (linkCapacity * (double)elapsedTimeMS);
        return usage;
    }

    public static UtilizationCalculator getInstance()
    {
        return m_theInst;
    }

    private static final EthernetUtilizationCalculator m_theInst = new EthernetUtilizationCalculator();

}
