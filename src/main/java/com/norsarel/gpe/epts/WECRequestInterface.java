/*
 * Request contract: a request serializes itself, sends itself through a sender, and supplies its
 * response creator, receive timeout and retry count.
 */
package com.norsarel.gpe.epts;

public interface WECRequestInterface {

	public byte[] toByteArray();
	public WECResponseInterface doSend(WECRequestSenderInterface eptsRequestSender);
	public byte[] getN5P5code();
	public WECResponseCreatorInterface getEptsResponseCreator();
	public int getReceiveTimeOut();
	public int getNumberOfRetries();
}
