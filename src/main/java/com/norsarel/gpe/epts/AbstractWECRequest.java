/*
 * Base for requests to the payment terminal. Each request holds a response creator, chosen by the
 * constructor overload, that later turns the terminal's reply into a response object and supplies
 * the code that getN5P5code returns as bytes.
 */
package com.norsarel.gpe.epts;

public abstract class AbstractWECRequest implements WECRequestInterface {


	private WECResponseCreatorInterface _responseCreator;

	public AbstractWECRequest() {
		this( AbstractWECResponse.createEptsResponseCreator() );
	}

	public AbstractWECRequest( boolean flagUPB ) {
		this( AbstractWECResponse.createUPBResponseCreator() );
	}

	/**
	 * The boolean and string arguments are never read; only the choice of overload selects the
	 * ping creator.
	 */
	public AbstractWECRequest( boolean flagUPB, String ping ) {
		this( AbstractWECResponse.createUPBResponseCreatorForPing() );
	}

	public AbstractWECRequest( WECResponseCreatorInterface creator ) {
		_responseCreator = creator;
	}

	public final WECResponseCreatorInterface getEptsResponseCreator() {
		return _responseCreator;
	}

	public final byte[] getN5P5code() {
		return _responseCreator.getN5P5Code().getBytes();
	}

}
