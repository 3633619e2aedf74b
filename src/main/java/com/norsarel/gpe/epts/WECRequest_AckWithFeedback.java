/*
 * Acknowledgement that expects a reply. The constructor registers the ack-with-feedback response
 * creator, and toByteArray uses the two-argument builder with big-endian output. It waits the
 * feedback timeout and never retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_AckWithFeedback extends AbstractWECRequestSendAndReceive {

	/**
	 * Unlike Ack, no shared INSTANCE exists, so callers construct each request.
	 */
	public WECRequest_AckWithFeedback() {
		super(AbstractWECResponse.createEptsResponseCreatorForAckWithFeedback());
	}
	
	public byte[] toByteArray() {
		WEC_UPB_ByteArrayBuilder stream = new WEC_UPB_ByteArrayBuilder(172, true);
		return stream.toByteArrayBigEndian();
	}

	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_AckWithFeedback) 
		{
			WECRequest_AckWithFeedback otherobj = (WECRequest_AckWithFeedback) obj;
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
	}
	

	public int getReceiveTimeOut() {
		return new WECClientTimeOut().getFeedbackTimeOut();
	}
	
	public int getNumberOfRetries() {
		return 0;
	}
}
