/*
 * Represents a step that sends nothing and only waits for a reply. The constructor hands the
 * parent a response creator meant for the nothing-with-feedback answer. The wait uses the
 * feedback-on-error timeout with no retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

import java.util.Arrays;

public class WECRequest_NothingWithFeedback extends AbstractWECRequestSimpleReceive
{

    public static final WECRequest_NothingWithFeedback INSTANCE = new WECRequest_NothingWithFeedback();

    public WECRequest_NothingWithFeedback()
    {
        super(AbstractWECResponse.createEptsResponseCreatorForNothingWithFeedback());
    }

    @Override
    public byte[] toByteArray()
    {
        // A null frame marks that nothing is sent, and callers of this request must accept a null
        // result.
        return null;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof WECRequest_NothingWithFeedback)
        {
            WECRequest_NothingWithFeedback otherobj = (WECRequest_NothingWithFeedback) obj;
            // Arrays.equals treats two null arrays as equal, so every instance of this class
            // compares equal.
            result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
        }
        return result;
    }

    @Override
    public int getReceiveTimeOut()
    {
        WECClientTimeOut wecClientTimeOut = new WECClientTimeOut();
        return wecClientTimeOut.getFeedbackTimeOutOnError();
    }

    @Override
    public int getNumberOfRetries()
    {
        return 0;
    }
}
