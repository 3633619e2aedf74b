/*
 * Request base whose doSend only calls the sender's receive, with the response creator supplied by
 * the subclass.
 */
package com.norsarel.gpe.epts;

public abstract class AbstractWECRequestSimpleReceive extends
		AbstractWECRequest {

	public final WECResponseInterface doSend( WECRequestSenderInterface sender ) {
		return sender.receive( this );
	}

	public AbstractWECRequestSimpleReceive(WECResponseCreatorInterface creator) {
		super(creator);
	}
}
