/*
 * Wraps a Throwable as the cause of a UDP driver exception through MyException's constructor.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.MyException;

public class UdpDriverFeedbackException extends MyException
{
  private final static long serialVersionUID = -9166390178613736342L;

/**
 * @param t Throwable
 */
public UdpDriverFeedbackException(Throwable t)
{
	super( t );

}

}
