package com.calvavex.pdd.bt.tools.discovery;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.datarep.DRSubnetInfo;

import java.util.Vector;

/**
 * Primary interface for performing a discovery.
 */

public interface DYDiscoveryToolInterface extends CFComponent {
    /**
     * the name of the component.
     */
    public final static String NAME = "com.calvavex.pdd.bt.tools.discovery.DYDiscoveryTool";

    /**
     * the name of the data sink.
     */
    public final static String SUBNET_DATA_SINK = "DYDiscoveryDataSink";
    /**
     * Name of the progress sink; its counterpart is SUBNET_DATA_SINK.
     */
    public final static String PROGRESS_SINK = "DYDiscoveryProgressSink";

    // Discovery completion codes
    public static final int COMPLETE_FINISHED = 1;
    /**
     * Only one of these is passed per run. CANCELLED is used when cancel ran before the run ended,
     * and FINISHED is used otherwise, including when every subnet was skipped.
     */
    public static final int COMPLETE_CANCELLED = 2;

    /**
     * set options.
     * @param option
     *            an or'd set of integers e.g. RESOLVE_MACS
     */
    public void setOptions(int option);

    /**
     * perform a discovery.
     * @param subnet
     *            the potential root of the subnet.
     * @param depth
     *            depth of discovery.
     * @param defaultRead
     *            default read community.
     * @param defaultWrite
     *            default write community.
     */
    public boolean doDiscovery(
            DRSubnetInfo subnet,
            int depth,
            String defaultRead,
            String defaultWrite);

    /**
     * do Discovery.
     * @param subnetList
     *            a Vector of specific subnet IDs
     * @param defaultRead
     *            default read community.
     * @param defaultWrite
     *            default write community.
     */
    public boolean doDiscovery(
            Vector subnetList,
            String defaultRead,
            String defaultWrite);

    /**
     * cancel the discovery.
     */
    public void cancel();
}
