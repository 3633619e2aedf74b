/*
 * Builds an authorization request for pinpad initialization with operation type 184, the same code
 * the authorization builder maps PINPAD-INIT-WITH-EPTS to. Amounts are 0, card data and extra data
 * are empty, and the currency ID is fixed at 69. Only the cashier, receipt number and POS ID come
 * from the POS data.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_Authorization;

public class WECRequest_InitializePinpadWithEptsCommandBuilder implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        return new WECRequest_Authorization(184,
                                            0,
                                            new CardData_Empty(),
                                            new byte[0],
                                            dataFromPos.getIntValue("cashier"),
                                            dataFromPos.getIntValue("receiptno"),
                                            dataFromPos.getIntValue("posid"),
                                            0,
                                            69);
    }
}
