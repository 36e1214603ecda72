package com.calvavex.pdd.bt.models.util.accdec;

/**
 * Reading helpers for accelerated data streams. A stream is a sequence of
 * fields: an identifier (UInteger15), a type octet and a value. Type 1 is
 * an integer and type 2 an octet string, both given as a length (UInteger15)
 * and that many octets; type 0 starts a compound of sub-fields that ends
 * with a 0 octet. A UInteger15 is one octet below 0x80, else two octets
 * holding 15 bits (the high bit of the first is set).
 */
public class ADUtils
{
    public static final int TYPE_COMPOUND = 0;
    public static final int TYPE_INTEGER  = 1;
    public static final int TYPE_STRING   = 2;

    /**
     * Reads a UInteger15.
     *
     * @return the value, or -1 at the end of the stream
     */
    public static int getUInteger15(ADBuffer buffer)
    {
        int first = buffer.readByte();
        if (first < 0 || (first & 0x80) == 0)
            return first;
        int second = buffer.readByte();
        if (second < 0)
            return -1;
        return ((first & 0x7f) << 8) | second;
    }

    /**
     * Reads a field identifier and checks it.
     *
     * @return true if it is the expected one
     */
    public static boolean decodeName(ADBuffer buffer, int expectedId)
    {
        return getUInteger15(buffer) == expectedId;
    }

    /**
     * Reads the type octet of a compound.
     *
     * @return true if the field is a compound
     */
    public static boolean startCompound(ADBuffer buffer)
    {
        return buffer.readByte() == TYPE_COMPOUND;
    }

    /**
     * Skips the rest of a compound, through its 0 terminator.
     *
     * @return false if the stream ended or held a field that cannot be skipped
     */
    public static boolean endCompound(ADBuffer buffer)
    {
        StringBuffer next = new StringBuffer();
        while (buffer.read(next, 1, true))
        {
            if (next.charAt(0) == '\0')
            {
                buffer.readByte();
                return true;
            }
            getUInteger15(buffer);
            if (!skipField(buffer))
                return false;
        }
        return false;
    }

    /**
     * Skips the value of a field whose identifier has been read.
     *
     * @return false if the type is unknown or the stream ended
     */
    public static boolean skipField(ADBuffer buffer)
    {
        int type = buffer.readByte();
        switch (type)
        {
            case TYPE_INTEGER:
            case TYPE_STRING:
            {
                int length = getUInteger15(buffer);
                return length >= 0 && buffer.skip(length);
            }
            case TYPE_COMPOUND:
                return endCompound(buffer);
            default:
                return false;
        }
    }
}
