/*
 * Wraps any throwable as its cause, so driver I/O failures surface as one type.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.MyException;

public class UdpDriverIoException extends MyException {

	public UdpDriverIoException(Throwable e) {
		super(e);
	}


	private static final long serialVersionUID = 7864896312537454276L;

}
