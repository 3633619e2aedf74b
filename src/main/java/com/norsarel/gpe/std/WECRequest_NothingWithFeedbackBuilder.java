/*
 * Builds a nothing-with-feedback request; the POS data passed in is ignored.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_NothingWithFeedback;

public class WECRequest_NothingWithFeedbackBuilder implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        return new WECRequest_NothingWithFeedback();
    }
}
