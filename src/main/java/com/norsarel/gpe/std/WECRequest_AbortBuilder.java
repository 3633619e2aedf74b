/*
 * Builds an abort request and ignores the POS data entirely.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_Abort;

public class WECRequest_AbortBuilder implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        return new WECRequest_Abort();
    }
}
