package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;

/**
 * Defines an abstract class which can be used to translate one index to another. This is particularly useful for APIs which store the same
 * type of information indexed differently. Subclasses implement translateToMIB and translateFromMIB for single indices; the request-based
 * methods apply that translation to every value of a given attribute within a request.
 */
public abstract class NMIndexTranslator {

    /**
     * Scratch attribute used while translating. A real attribute with this name in the request
     * would be overwritten and then removed.
     */
    static final String TMP_ATTRIBUTE = "NMIndexTranslator";

    /**
     * First arc of the scratch indexes used while translating. It is above any SNMP sub-identifier,
     * so no real index starts with it.
     */
    static final String TMP_INDEX = "4294967296";

    /**
     * Translates an index into its MIB representation.
     * <p>
     * 
     * @param AttributeEntry
     *            the object realizing the element interface object.
     * @param strIndex
     *            the index (in string form) which is used to denote the current realization.
     * @return the index which is to replace the current index (specified within strIndex).
     * 
     */
    public abstract String translateToMIB(NMBaseElement AttributeEntry, String strIndex);

    /**
     * Modifies the indices of the given attribute in the request so that they match the MIB representation.
     * 
     * @param request
     *            the request whose indices are translated.
     * @param targetID
     *            the name of the attribute whose indices are translated.
     */

    public void translateToMIB(NMBaseElement AttributeEntry, NWRequest request, String targetID) {
        // Invoke the universal translation method. The 'true' flag translates toward the MIB.
        translate(AttributeEntry, request, targetID, true);
    }

    /**
     * Translates an index from its MIB representation.
     * <p>
     * 
     * @param AttributeEntry
     *            the object realizing the element interface object.
     * @param strIndex
     *            the MIB index which is used to denote the current realization.
     * @return the translated index.
     */
    public abstract String translateFromMIB(NMBaseElement AttributeEntry, String strIndex);

    /**
     * Modifies the indices of the given attribute in the request so that they are translated from the MIB representation.
     * <p>
     * 
     * @param request
     *            the request whose indices are translated.
     * @param targetID
     *            the name of the attribute whose indices are translated.
     */
    public void translateFromMIB(NMBaseElement AttributeEntry, NWRequest request, String targetID) {
        // Invoke the universal translation method. The 'false' flag translates from the MIB.
        translate(AttributeEntry, request, targetID, false);
    }

    /**
     * Translates the indices of every value of the attribute named targetID within the request.
     * <p>
     * 
     * @param AttributeEntry
     *            the object realizing the element interface object.
     * @param request
     *            the request whose indices are translated.
     * @param targetID
     *            the name of the attribute whose indices are translated.
     * @param bToMIB
     *            true calls translateToMIB for each index; false calls translateFromMIB.
     */
    public void translate(NMBaseElement AttributeEntry, NWRequest request, String targetID, boolean bToMIB) {
        String strNewIndex;
        int nScope = 0;
        String attributeName = "";
        NWAttribInfo attInfo = new NWAttribInfo();
        // Iteration starts from an empty name at scope 0. Each call continues from the previous
        // attribute's name and scope.
        while (request.nextAttribute(attributeName, nScope, attInfo)) {
            attributeName = attInfo.getName();
            nScope = attInfo.getScope();
            // Attributes at scope -1 are never translated, even when their name matches targetID.
            if (attributeName.equals(targetID) == false || nScope == -1) {
                // The attribute is not the subject of the index translation request
                // (or has a scope of -1), so it is left unaltered.
                continue;
            }

            // Copy down all values of this attribute into the attribute specified by
            // TMP_ATTRIBUTE. Walking the copy while changing the indices of the
            // original attribute translates the indices correctly.
            request.copyAttribute(attributeName, nScope, TMP_ATTRIBUTE);
            // Prime the loop to begin examining values in the attribute.
            String nextIndex = "", strIndex = "";
            NWValueInfo value = new NWValueInfo();
            // First move every value of the original to a scratch index, so that no value still
            // waiting to be translated is overwritten when another value takes its index.
            while (request.nextValue(TMP_ATTRIBUTE, nScope, nextIndex, value) == true) {
                nextIndex = value.getIndex();
                request.changeIndex(attributeName, nScope, nextIndex, scratchIndex(nextIndex));
            }
            nextIndex = "";
            // Walking the copy keeps iteration independent of changeIndex renaming entries in the
            // original. Each step resumes from the old index.
            while (request.nextValue(TMP_ATTRIBUTE, nScope, nextIndex, value) == true) {
                // nextIndex stays the untranslated index; it is the resume point and, as its
                // scratch index, the index changed in the original.
                nextIndex = value.getIndex();

                if (bToMIB == true) {
                    strNewIndex = translateToMIB(AttributeEntry, nextIndex);
                } else {
                    strNewIndex = translateFromMIB(AttributeEntry, nextIndex);
                }

                // Process the change..
                request.changeIndex(attributeName, nScope, scratchIndex(nextIndex), strNewIndex);
                // A new index that is not a dotted number moves nothing; the value goes back to its old index.
                request.changeIndex(attributeName, nScope, scratchIndex(nextIndex), nextIndex);
            }
            // All changes have occurred for the attribute specified. Remove the copy.
            request.removeAttribute(TMP_ATTRIBUTE, nScope);
        }
    }

    /** The scratch index of an index: TMP_INDEX followed by the index. */
    private static String scratchIndex(String index) {
        return (index.length() == 0) ? TMP_INDEX : TMP_INDEX + "." + index;
    }
}
