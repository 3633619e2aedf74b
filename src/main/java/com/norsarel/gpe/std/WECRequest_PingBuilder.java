package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;

/**
 * This class builds the ping request; it needs no input fields
 */
public class WECRequest_PingBuilder implements WECRequestBuilderInterface {

	/**
	 * The map is ignored; every call returns a new ping.
	 */
	public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
		return new WECRequest_Ping();
	}

}
