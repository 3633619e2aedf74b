/*
 * Builds the read-card-only request from three elements in a fixed order after lead byte 0xE1: a
 * scope selection, the detect-card parameters and a detect-card element. The scope element matches
 * the card-status header but selects 0x00. All bytes are constants, so equals holds for any two
 * instances. The reply is awaited with the standard timeout and no retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_ReadCardOnly extends AbstractWECRequestSendAndReceive
{
	public final static  WECRequest_ReadCardOnly INSTANCE = new WECRequest_ReadCardOnly();

	@Override
	public byte[] toByteArray()
	{
		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(0xE1);
		
		// Scope selection
        eptsByteArrayBuilder.write(0x01F);
        eptsByteArrayBuilder.write(0x082);
        eptsByteArrayBuilder.write(0x034);
        eptsByteArrayBuilder.write(0x002);
        eptsByteArrayBuilder.write(0x0A2);
        // The select value 0x00 sets this frame apart from the card-status request (0x01) and the
        // health-check request (0x03), whose elements are otherwise the same.
        eptsByteArrayBuilder.write(0x000);
        
        // Detect card parameters
        eptsByteArrayBuilder.write(0x01F);
        eptsByteArrayBuilder.write(0x082);
        eptsByteArrayBuilder.write(0x036);
        eptsByteArrayBuilder.write(0x002);
        
        // Option = 0x0000
        eptsByteArrayBuilder.write(0x00);
        // The option is written as two bytes with the high byte first, matching the 0x002 count
        // written just before.
        eptsByteArrayBuilder.write(0x00);
        
        // Detect card
        eptsByteArrayBuilder.write(0x01F);
        eptsByteArrayBuilder.write(0x083);
        eptsByteArrayBuilder.write(0x01F);
        // The bytes before this element's value follow the same pattern as the other elements: two
        // bytes starting with 0x01F, then the single-byte count 0x001 for the one value byte that
        // follows.
        eptsByteArrayBuilder.write(0x001);
        
        // Detect card value 0x01
        eptsByteArrayBuilder.write(0x001);
        
        return eptsByteArrayBuilder.toByteArray();
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_ReadCardOnly)
		{
			WECRequest_ReadCardOnly otherobj = (WECRequest_ReadCardOnly) obj;
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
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
