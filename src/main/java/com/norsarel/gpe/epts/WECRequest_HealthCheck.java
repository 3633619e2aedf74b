/*
 * Builds the health-check request, which is sent and then answered. It repeats the card-status
 * header but writes select value 0x03 instead of 0x01, then appends two option elements, each
 * ending in the value 0x01. The frame is rebuilt from constants on each call, so all instances are
 * equal. Replies use the specific timeout and are not retried.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_HealthCheck extends AbstractWECRequestSendAndReceive
{
	public final static  WECRequest_HealthCheck INSTANCE = new WECRequest_HealthCheck();
	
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
		eptsByteArrayBuilder.write(0x003);
		// Options
		eptsByteArrayBuilder.write(0x01F);
		eptsByteArrayBuilder.write(0x082);
		eptsByteArrayBuilder.write(0x04A);
		eptsByteArrayBuilder.write(0x001);
		eptsByteArrayBuilder.write(0x001);
		eptsByteArrayBuilder.write(0x01F);
		eptsByteArrayBuilder.write(0x083);
		eptsByteArrayBuilder.write(0x00E);
		eptsByteArrayBuilder.write(0x001);
		eptsByteArrayBuilder.write(0x001);
		return eptsByteArrayBuilder.toByteArray();
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_HealthCheck)
		{
			WECRequest_HealthCheck otherobj = (WECRequest_HealthCheck) obj;
			// Both frames come only from constants, so this returns true for any two health-check
			// requests.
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
