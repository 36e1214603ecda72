package com.calvavex.pdd.bt.network;

import com.calvavex.pdd.util.datarep.DRComparable;

import java.util.Vector;

/**
 * Class for storing Value information about the device. This information
 * comprises the value string, its index and its MIB node.
 */
public class NWValue implements DRComparable {
    /**
     * Codes not listed here, such as 2 or 3, map to "Unknown error code" in getErrorString.
     */
    public static final int NWR_NO_SECURITY_ACCESS = -3;
    public static final int NWR_DONE               = -2;
    public static final int NWR_NO_VALUE           = -1;
    public static final int NWR_OK                 = 0;
    public static final int NWR_ERR                = 1;
    public static final int NWR_ERR_NO_SUCH_VAR    = 4;
    public static final int NWR_ERR_TIMEOUT        = 12;
    public static final int NWR_ERR_NO_SUCH_NAME   = 14;
    public static final int NWR_ERR_BAD_VALUE      = 15;
    public static final int NWR_ERR_READ_ONLY      = 16;
    public static final int NWR_ERR_CANNOT_SET     = 17;
    public static final int NWR_ERR_TOOBIG         = 18;
    public static final int NWR_ERR_GENERAL        = 20;

    private NWObjectID m_index;
    private NWMibVar   m_value;
    private NWMibNode  m_mibNode;
    private int        m_result;
    private Vector     m_mibTreeList; // Mib nodes at the device
    private String     m_strValue;
    
    /**
     * Get the index of the important OID node.
     * 
     * @return The index of the important OID nodes as an NWObjectID.
     */
    public NWObjectID getIndexObj() {
        return m_index;
    }

    public void setIndexObj(NWObjectID newIndex) {
        m_index = newIndex;
    }

    /**
     * Convert the stored value to string format.
     * 
     * @return The string format of this value.
     */
    public String getValue() {
        String value = null;

        // m_strValue is returned only when no typed value is held.
        if (m_value != null) {
            // OID values are shown by their MIB node name where possible.
            try {
                // An OID value is shown by its MIB node name when a MIB tree list is present.
                // Otherwise, or when the name lookup returns null, toString() is used.
                Class classObj = Class.forName("com.calvavex.pdd.bt.network.NWObjectID");
                if ((m_mibTreeList != null) && (classObj.isInstance(m_value))) {
                    value = ((NWObjectID) m_value).getMibNodeName(m_mibTreeList);
                }
            } catch (ClassNotFoundException ex1) {

            }

            if (value == null) {
                value = m_value.toString();
            }
        } else {
            value = m_strValue;
        }

        return value;
    }

    public boolean setValue(String strValue) {
        boolean result = false;

        // The result stays NWR_NO_VALUE unless a value is actually stored.
        setResult(NWR_NO_VALUE);

        // A typed variable is created from the MIB node only on the first set and only for a
        // non-null string.
        if (m_value == null && strValue != null && m_mibNode != null) {
            m_value = m_mibNode.createMibVar();
            m_value.setMibNode(m_mibNode);
        }

        if ((m_value != null) && (strValue != null)) {
            // If the typed variable rejects the text, it keeps its previous content, the result is
            // NWR_NO_VALUE and false is returned.
            if (result = m_value.setValue(strValue)) {
                setResult(0); // OK
            }
            // else NWR_NO_VALUE.
        } else {
            // clean up old stuff
            m_strValue = null;
            // Reached when there is no typed variable (no MIB node) or the string is null. A null
            // string clears everything and leaves NWR_NO_VALUE.
            m_value = null;
            if (strValue != null) {
                m_strValue = new String(strValue);
                setResult(0); // OK
                result = true;
            }
        }
        return result;
    }

    /**
     * Constructor that creates an NWValue object and allows the user to specify
     * the device mib tree and related MIB Node.
     * 
     * @param mibTreeList Vector with the Mib nodes.
     * @param mibNode The MIB node.
     */
    NWValue(Vector mibTreeList, NWMibNode mibNode) {
        m_mibNode = mibNode;
        m_mibTreeList = mibTreeList;
        // A new value starts as NWR_NO_VALUE until a value is set.
        setResult(NWValue.NWR_NO_VALUE);
    }

    /**
     * Function to compare NWValue objects.
     * 
     * @param obj The object to be compared.
     * @return A value less than 0 - this NWValue < obj. <br>
     *          A value equal to 0 - this NWValue == obj. <br>
     *          A value greater than 0 - this NWValue > obj.
     */
    public int compareTo(Object obj) {
        // Orders by index only. A null m_index throws NullPointerException, and a non-NWValue
        // throws ClassCastException.
        NWValue value = (NWValue) obj;

        // We use the OID's to compare
        return m_index.compareTo(value.getIndexObj());
    }

    /**
     * This overloads equals rather than overriding equals(Object), so collections do not use it.
     * m_strValue is not compared, and a null other throws.
     */
    public boolean equals(NWValue other) {
        boolean result = true;
        if ((m_index != null && other.getIndexObj() == null) || (m_index == null && other.getIndexObj() != null))
            result = false;
        else if (m_index != null)
            result = m_index.equals(other.getIndexObj()); // will compare the
                                                          // value of the
                                                          // object id's

        if ((m_value != null && other.getValueObj() == null) || (m_value == null && other.getValueObj() != null))
            result = false;
        else if (result && m_value != null)
            result = m_value.equals(other.getValueObj()); // will compare the
                                                          // stored values
        return result;
    }

    /**
     * Function to return the NWMibNode of this NWValue.
     * 
     * @return The NWMibNode of this NWValue.
     */
    public NWMibNode getMibNode() {
        return m_mibNode;
    }

    /**
     * Get the index of the important OID node in string format.
     * 
     * @return The index string of the important OID subids.
     */
    public String getIndex() {
        String index = null;

        if (m_index != null) {
            index = m_index.toString();
        }

        return index;
    }

    public boolean setIndex(String indexStr) {
        boolean result = false;
        // An index object is created even if the parse below fails, so getIndexObj() is no longer
        // null afterwards.
        if (m_index == null) {
            m_index = new NWObjectID();
        }
        if (m_index != null) {
            result = m_index.setValue(indexStr);
        }
        return result;
    }

    /**
     * Function to retrieve the return code of the query initiated for this
     * NWValue.
     * 
     * @return The return code of the query initiated for this NWValue.
     */
    public int getResult() {
        return m_result;
    }

    public void setResult(int res) {
        m_result = res;
    }

    /**
     * Get the value of the important OID node.
     * 
     * @return The important OID node as an NWMibVar.
     */
    public NWMibVar getValueObj() {
        return m_value;
    }

    public void setValueObj(NWMibVar newVal) {
        m_value = newVal;
        // A non-null value replaces any raw string and marks the result OK. Setting null leaves
        // m_strValue as it was.
        if (m_value != null) {
            m_strValue = null;
            setResult(NWR_OK);
            // This value's MIB node is attached only if the variable has none, so an existing node
            // is kept.
            if (m_value.getMibNode() == null) {
                m_value.setMibNode(m_mibNode);
            }
        } else {
            setResult(NWR_NO_VALUE);
        }
    }

    /**
     * Covers every NWR_ code above. Any other number gives "Unknown error code".
     */
    public static String getErrorString(int errId) {
        String errStr = null;
        switch (errId) {
            case NWR_OK:
                errStr = "OK";
                break;
            case NWR_ERR:
                errStr = "ERR";
                break;
            case NWR_ERR_NO_SUCH_VAR:
                errStr = "ERR_NO_SUCH_VAR";
                break;
            case NWR_ERR_TIMEOUT:
                errStr = "ERR_TIMEOUT";
                break;
            case NWR_ERR_NO_SUCH_NAME:
                errStr = "ERR_NO_SUCH_NAME";
                break;
            case NWR_ERR_BAD_VALUE:
                errStr = "ERR_BAD_VALUE";
                break;
            case NWR_ERR_READ_ONLY:
                errStr = "ERR_READ_ONLY";
                break;
            case NWR_ERR_CANNOT_SET:
                errStr = "ERR_CANNOT_SET";
                break;
            case NWR_ERR_TOOBIG:
                errStr = "ERR_TOOBIG";
                break;
            case NWR_ERR_GENERAL:
                errStr = "ERR_GENERAL";
                break;
            case NWR_DONE:
                errStr = "DONE";
                break;
            case NWR_NO_SECURITY_ACCESS:
                errStr = "NO_SECURITY_ACCESS";
                break;
            case NWR_NO_VALUE:
                errStr = "NO_VALUE";
                break;
            default:
                errStr = "Unknown error code";
                break;
        }
        return errStr;
    }
}
