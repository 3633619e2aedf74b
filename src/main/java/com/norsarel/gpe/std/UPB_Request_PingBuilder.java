/*
 * Returns a new ping request on each call; the POS data map is not used.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;

public class UPB_Request_PingBuilder implements WECRequestBuilderInterface {

	public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) { return new UPB_Request_Ping(); }

}
