/*
 * Builds a chosen-option request carrying the integer stored under chosenOption in the POS data.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_ChosenOption;

public class WECRequest_ChosenOptionBuilder implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        int chosenOptionValue = dataFromPos.getIntValue("chosenOption");
        return new WECRequest_ChosenOption(chosenOptionValue);
    }
}
