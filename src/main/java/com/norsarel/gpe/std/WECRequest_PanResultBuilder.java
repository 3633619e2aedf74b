package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;

/**
 * This class builds the appropriate request impl according to the result value
 * in the data from the POS
 */
public class WECRequest_PanResultBuilder implements WECRequestBuilderInterface {

	/**
	 * Only a result of 0x00 yields a plain pan result; any other value, negative included, yields
	 * the abort request. Both get the same four fields.
	 */
	public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
		int resultValue = dataFromPos.getIntValue("result");
		int currencyTypeValue = dataFromPos.getIntValue("currencyType");
		int purchaseAmountValue = dataFromPos.getIntValue("purchaseAmount");
		byte[] extraDataValue = dataFromPos.getByteArrayValue("extraData");
		if (resultValue == 0x00) {
			return new WECRequest_PanResult(resultValue, currencyTypeValue, purchaseAmountValue, extraDataValue);
		} else {
			return new WECRequest_PanResultAbort(resultValue, currencyTypeValue, purchaseAmountValue, extraDataValue);
		}
	}

}
