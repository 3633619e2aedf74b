/*
 * Sends a negative acknowledgement as a send-only request. The frame is just the builder's lead
 * byte 0xAF with no payload. equals is not overridden, so instances compare by identity.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

public class WECRequest_Nack extends AbstractWECRequestSimpleSend
{

    public static final WECRequest_Nack INSTANCE = new WECRequest_Nack();

    @Override
    public byte[] toByteArray()
    {
        WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(0xAF);
        // Nothing is written after the lead byte, so the frame holds only what the builder itself
        // emits for 0xAF.
        return eptsByteArrayBuilder.toByteArray();
    }

    @Override
    public int getReceiveTimeOut()
    {
        WECClientTimeOut wecClientTimeOut = new WECClientTimeOut();
        return wecClientTimeOut.getStandardTimeOut();
    }

    @Override
    public int getNumberOfRetries()
    {
        return 0;
    }
}
