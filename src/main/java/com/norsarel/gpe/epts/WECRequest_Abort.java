/*
 * Abort request with no payload of its own: the bytes are whatever a builder constructed with 160
 * produces when nothing is written. It uses the specific timeout and zero retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_Abort extends AbstractWECRequestSimpleSend {

	/**
	 * Shared instance; the class has no fields, so one object can serve every caller.
	 */
	public final static WECRequest_Abort INSTANCE = new WECRequest_Abort();
	
	public byte[] toByteArray() {
		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(160);
		return eptsByteArrayBuilder.toByteArray();
	}

	/**
	 * Compares serialized bytes, which read no instance state, so any two Abort instances compare
	 * equal.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_Abort) 
		{
			WECRequest_Abort otherobj = (WECRequest_Abort) obj;
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
	}
	
	public int getReceiveTimeOut() {
		return new WECClientTimeOut().getSpecificTimeOut();
	}

	public int getNumberOfRetries() {
		return 0;
	}

}
