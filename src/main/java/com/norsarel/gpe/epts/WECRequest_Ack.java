/*
 * Acknowledgement request with no payload, built like the plain Abort but with a builder
 * constructed with 172. It waits the standard timeout and makes no retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_Ack extends AbstractWECRequestSimpleSend {

	public final static WECRequest_Ack INSTANCE = new WECRequest_Ack();
	
	public byte[] toByteArray() {
		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(172); 
		return eptsByteArrayBuilder.toByteArray();
	}

	/**
	 * Any two Ack instances compare equal, since toByteArray reads no instance state.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_Ack) 
		{
			WECRequest_Ack otherobj = (WECRequest_Ack) obj;
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
	}
	
	public int getReceiveTimeOut() {
		return new WECClientTimeOut().getStandardTimeOut();
	}
	
	public int getNumberOfRetries() {
		return 0;
	}
}
