/*
 * Application exception built on InvocationTargetException, so a message and a cause travel
 * together. Every constructor chains to the four-argument one; unless told otherwise, the code
 * defaults to 0, the cause to null and stack tracing to on. The getters expose these values to
 * ExceptionInfo callers.
 */
package syveza.webcream.core;

import syveza.core.ExceptionInfo;

import java.lang.reflect.InvocationTargetException;

public class WebCreamException extends InvocationTargetException implements ExceptionInfo
{
	public WebCreamException(String s)
	{
		this(s, 0, null);
	}

	public WebCreamException(String s, boolean traceStack)
	{
		this(s, 0, null, traceStack);
	}

	public WebCreamException(String s, Throwable x)
	{
		this(s, 0, x);
	}

	public WebCreamException(String s, Throwable x, boolean traceStack)
	{
		this(s, 0, x, traceStack);
	}

	public WebCreamException(String s, int code)
	{
		this(s, code, null);
	}
	
	public WebCreamException(String s, int code, Throwable x)
	{
		this(s, code, x, true);
	}
	
	public WebCreamException(String s, int code, Throwable x, boolean traceStack)
	{
		// InvocationTargetException takes the target first and the message second, so x becomes
		// the target and s the message.
		super(x, s);
		this.code = code;
		this.nested = x;
		this.traceStack = traceStack;
	}
	
	public static final int EXIT_VM = 1;
	
	public int getCode()
	{
		return code;
	}

	public Throwable getNestedException()
	{
		return nested;
	}

	private Throwable nested = null;
	private int code;
	
	// lets custom exception to indicate whether stack trace should be 
	// printed into the log
	private boolean traceStack = true;

	public boolean traceStack() {
		return traceStack;
	}
}
