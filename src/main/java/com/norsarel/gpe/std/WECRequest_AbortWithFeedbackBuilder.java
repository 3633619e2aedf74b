/*
 * Builds an abort-with-feedback request; the POS data passed in is ignored.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_AbortWithFeedback;

public class WECRequest_AbortWithFeedbackBuilder implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        return new WECRequest_AbortWithFeedback();
    }
}
