/*
 * Request base whose doSend passes the request to the sender's sendAndReceive, so a reply is
 * expected; the constructors only pass the creator choice up to AbstractWECRequest.
 */
package com.norsarel.gpe.epts;

public abstract class AbstractWECRequestSendAndReceive extends
		AbstractWECRequest {

	/**
	 * The implicit super() call installs the default creator.
	 */
	public AbstractWECRequestSendAndReceive() {
	}

	public AbstractWECRequestSendAndReceive( boolean flagUPB ) {
		super( flagUPB );
	}

	public AbstractWECRequestSendAndReceive( boolean flagUPB, String ping) {
		super( flagUPB, ping );
	}

	public AbstractWECRequestSendAndReceive( WECResponseCreatorInterface creator ) {
		super( creator );
	}

	public final WECResponseInterface doSend(
			WECRequestSenderInterface sender ) {
		return sender.sendAndReceive( this );
	}

}
