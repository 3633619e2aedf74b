package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_ReadCardOnly;

/**
 * This class builds the read-card-only request; it needs no input fields
 */
public class WECRequest_ReadCardOnlyBuilder implements WECRequestBuilderInterface {

	/**
	 * The map is ignored; every call returns a new read-card-only request.
	 */
	public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
		return new WECRequest_ReadCardOnly();
	}

}
