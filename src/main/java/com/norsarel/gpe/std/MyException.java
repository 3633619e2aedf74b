/*
 * Wraps another throwable as its cause while keeping its own message. It prints the cause's stack
 * trace before its own, so both appear in one output.
 */
package com.norsarel.gpe.std;

import java.io.PrintStream;
import java.io.PrintWriter;

public class MyException extends Exception
{
	private static final long serialVersionUID = 1L;
	/**
	 * Held here rather than passed to Exception, so the two printStackTrace overrides below are
	 * what show it.
	 */
	private Throwable _cause = null;


	public MyException(Throwable cause)
	{
		// With only a cause given, the message is empty.
		this("", cause);
	}

	
	public MyException(String message, Throwable cause)
	{
		super(message);
		this._cause = cause;
	}
	
	
	/**
	 * No cause is kept, so printStackTrace prints only this exception's trace.
	 */
	public MyException(String message)
	{
		super(message);
	}
	
	
	public void printStackTrace(PrintStream stream)
	{
        if (this._cause != null)
            this._cause.printStackTrace(stream);
        super.printStackTrace(stream);
    }

    
    public void printStackTrace(PrintWriter writer)
    {
        if (this._cause != null)
            this._cause.printStackTrace(writer);
        super.printStackTrace(writer);
    }
}
