/*
 * Client contract: send a request and get its response, and expose a dynamic key string.
 */
package com.norsarel.gpe.epts;

public interface WECClientInterface {
	public WECResponseInterface sendRequest(WECRequestInterface eptsRequest);
	public String getDynamicKey();
}
