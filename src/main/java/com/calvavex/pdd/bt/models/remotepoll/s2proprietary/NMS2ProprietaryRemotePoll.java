/*
 * Manages one proprietary remote poll table through requests keyed by row index strings.
 * getFreeRows reads the reply to createRowStatusReq (the next free index plus the report column)
 * and picks up to ten unused rows. createCreateRowsReq writes an address into each chosen row, and
 * the status requests set each row's action to active, reset or destroy. createGetResultsReq and
 * getResultsFromReq then read and judge each row's average round-trip time.
 */
package com.calvavex.pdd.bt.models.remotepoll.s2proprietary;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.bt.nodemodel.NMRemotePollElement;

import java.util.Vector;

public class NMS2ProprietaryRemotePoll extends NMRemotePollElement {
    /**
     * Row key used for the table-wide values that createRowStatusReq asks for and getFreeRows
     * reads back.
     */
    static final String TABLE_INDEX = "0";
    static final String DEVICE_INDEX = "0";
    static final String NEXT_FREE_ROW = "a3ComPollNextFreeIndex";

    static final String ADDRESS = "a3ComPollAddress";
    static final String ADDRESS_TYPE = "a3ComPollAddressType";
    static final String COUNT = "a3ComPollCount";
    static final String ATTEMPTS = "a3ComPollAttempts";
    static final String RATE = "a3ComPollRate";
    static final String TIMEOUT = "a3ComPollResponseTimeOut";
    static final String PACKET_SIZE = "a3ComPollPacketSize";
    static final String SOURCE_ADDRESS = "a3ComPollSourceAddress";
    static final String ROUND_TRIP = "a3ComPollAvgRoundTripTime";
    static final String OWNER = "a3ComPollOwner";
    static final String REPORT = "a3ComPollReport";
    static final String ACTION = "a3ComPollAction";

    static final String STR_ACTIVE = "active";
    static final String STR_DESTROY = "destroy";

    static final String ENUM_ACTIVE = "2";
    static final String ENUM_RESET = "4";
    static final String ENUM_DESTROY = "5";

    /**
     * A round-trip value equal to this is counted as no reply by getResultsFromReq.
     */
    static final String NO_REPLY = "0";

    /**
     * MAX_ROWS caps how many rows getFreeRows returns, while MAX_ROWS_IN_TABLE caps how many
     * indices it probes and is the highest index before wrapping to 1.
     */
    static final int MAX_ROWS = 10;
    static final int MAX_ROWS_IN_TABLE = 255;

    protected boolean isBackupEnabled() {
        return false;
    }

    protected NWRequest createDeleteRowsReq(Vector rows) {
        return createChangeStatusRowsReq(rows, ENUM_RESET);
    }

    protected NWRequest createRowStatusReq() {

        NWRequest req = createRequest();
        req.addAttribute(NEXT_FREE_ROW, 0, TABLE_INDEX, null, 0);
        req.addAttribute(REPORT, -1, TABLE_INDEX, null, 0);

        return req;
    }

    protected NWRequest createCreateRowsReq(Vector rows, Vector rowsValues) {
        NWRequest req = createRequest();

        // Rows and values are paired by position, and the loop runs over rowsValues, so rows must
        // hold at least as many entries.
        for (int numRows = 0; numRows < rowsValues.size(); numRows++)
            req.addAttribute(ADDRESS, 0, (String)rows.elementAt(numRows), (String)rowsValues.elementAt(numRows), 0);
        return req;
    }

    protected NWRequest createCleanUpReq(Vector rows) {
        return createChangeStatusRowsReq(rows, ENUM_DESTROY);
    }

    /**
     * Gives 1 for a row whose round-trip value was returned and is not NO_REPLY, and 0 otherwise,
     * in the same order as rows.
     */
    protected int[] getResultsFromReq(NWRequest req, Vector rows) {
        int numRows = rows.size();
        int result[] = new int[numRows];

        for (int i = 0; i < numRows; i++) {
            result[i] = 0;
            String row = (String)rows.elementAt(i);

            NWValueInfo info = new NWValueInfo();
            if (req.getValue(ROUND_TRIP, 0, row, info)) {
                String value = info.getValue();
                if (value != null && !value.equals(NO_REPLY)) {
                    result[i] = 1;
                }
            }
        }
        return result;
    }

    protected NWRequest createGetResultsReq(Vector rows) {
        NWRequest req = createRequest();

        for (int i = 0; i < rows.size(); i++)
            req.addAttribute(ROUND_TRIP, 0, (String)rows.elementAt(i), null, 0);
        return req;
    }

    protected Vector getFreeRows(NWRequest req) {
        String value = "";
        int index;

        NWValueInfo info = new NWValueInfo();
        Vector rows = new Vector();
        if (req.getValue(NEXT_FREE_ROW, 0, TABLE_INDEX, info)) {

            // Starts probing at the index the agent names as next free.
            index = new Integer(info.getValue()).intValue();
            for (int i = 0; i < MAX_ROWS_IN_TABLE; i++) {

                value = Integer.toString(index++);
                // An index with no report value in the reply is taken as unused. For example, with
                // next free 254 and a report only for 255, the candidates run 254, 1, 2, and so on
                // until ten are found.
                if (!req.getValue(REPORT, 0, value, info)) {
                    rows.addElement(value);
                    if (rows.size() >= MAX_ROWS)
                        break;
                }
                // Wraps past the top index back to 1, not 0, so index 0 is never probed after the
                // first wrap.
                if (index > MAX_ROWS_IN_TABLE)
                    index = 1;
            }
        }
        return rows;
    }

    protected NWRequest createActivateRowsReq(Vector rows) {
        return createChangeStatusRowsReq(rows, ENUM_ACTIVE);
    }

    /**
     * Writes the same action value into every given row in a single request, so delete, cleanup
     * and activate differ only in the status they pass.
     */
    private NWRequest createChangeStatusRowsReq(Vector rows, String status) {
        NWRequest req = createRequest();
        for (int i = 0; i < rows.size(); i++) {
            req.addAttribute(ACTION, 0, (String)rows.elementAt(i), status, 0);
        }
        return req;
    }
}
