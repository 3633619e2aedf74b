/*
 * Send strategies a request can pick in doSend: send only, send then receive, or receive only.
 */
package com.norsarel.gpe.epts;

public	interface WECRequestSenderInterface {
	public WECResponseInterface send(WECRequestInterface eptsRequest);
	public WECResponseInterface sendAndReceive(WECRequestInterface eptsRequest);
	public WECResponseInterface receive(WECRequestInterface eptsRequest);
}
