/*
 * Builds the card-status request, which is sent and then answered. toByteArray starts a builder
 * with lead byte 0xE1 and writes a constant header plus a select element, creating a new array on
 * each call. equals compares those built frames, and the receive timeout is read from a fresh
 * WECClientTimeOut on each call.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_CardStatus extends AbstractWECRequestSendAndReceive
{
	public final static  WECRequest_CardStatus INSTANCE = new WECRequest_CardStatus();

	@Override
	public byte[] toByteArray()
	{
		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(0xE1);
		// Card status element header
		eptsByteArrayBuilder.write(0x01F);
		eptsByteArrayBuilder.write(0x082);
		eptsByteArrayBuilder.write(0x034);
		eptsByteArrayBuilder.write(0x002);
		// Select tag 0xA2
		eptsByteArrayBuilder.write(0x0A2);
		// This select value, 0x01, is the only byte that differs from the same element in the
		// health-check and read-card-only requests, which write 0x03 and 0x00.
		eptsByteArrayBuilder.write(0x001);
		return eptsByteArrayBuilder.toByteArray();
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_CardStatus)
		{
			WECRequest_CardStatus otherobj = (WECRequest_CardStatus) obj;
			// toByteArray writes only constants, so any two instances of this class compare equal.
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
	} 

	@Override
	public int getReceiveTimeOut()
	{
		WECClientTimeOut wecClientTimeOut = new WECClientTimeOut();
		return wecClientTimeOut.getSpecificTimeOut();
	}
	
	@Override
	public int getNumberOfRetries()
	{
		return 0;
	}
}
