package com.calvavex.pdd.bt.models.util.accdec.hub;

import com.calvavex.pdd.bt.models.util.accdec.ADPortInfo;

/**
 * The entry of one hub port: the common port info plus its media type.
 */
public class HADPortInfo extends ADPortInfo
{
    private short m_mediaType;

    public short getMediaType()
    {
        return m_mediaType;
    }

    public void setMediaType(short mediaType)
    {
        m_mediaType = mediaType;
    }
}
