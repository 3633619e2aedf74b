/*
 * Abort variant that expects a reply. The constructor hands the base class the abort-with-feedback
 * response creator, and toByteArray uses the two-argument builder with its big-endian output
 * instead of the plain Abort's one-argument builder and toByteArray. It waits the
 * feedback-on-error timeout and never retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_AbortWithFeedback extends AbstractWECRequestSendAndReceive {

	public WECRequest_AbortWithFeedback() {
		super(AbstractWECResponse.createEptsResponseCreatorForAbortWithFeedback());
	}
	
	public final static WECRequest_AbortWithFeedback INSTANCE = new WECRequest_AbortWithFeedback();
	
	public byte[] toByteArray() {
		WEC_UPB_ByteArrayBuilder stream = new WEC_UPB_ByteArrayBuilder(160, true);
		return stream.toByteArrayBigEndian();

	}
	
	

	/**
	 * Equality rests on the serialized bytes, which use no instance state.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_AbortWithFeedback) 
		{
			WECRequest_AbortWithFeedback otherobj = (WECRequest_AbortWithFeedback) obj;
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
	}

	public int getReceiveTimeOut() {
		return new WECClientTimeOut().getFeedbackTimeOutOnError();
	}

	public int getNumberOfRetries() {
		return 0;
	}
}
