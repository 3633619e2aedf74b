/*
 * Request base whose doSend only calls the sender's send; the implicit super() installs the
 * default creator.
 */
package com.norsarel.gpe.epts;

public abstract class AbstractWECRequestSimpleSend extends AbstractWECRequest {

	public final WECResponseInterface doSend( WECRequestSenderInterface sender ) {
		return sender.send( this );
	}
}
