/*
 * Builds a card status request; the POS data passed in is not used.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_CardStatus;

public class WECRequest_GetCardStatus implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        return new WECRequest_CardStatus();
    }
}
