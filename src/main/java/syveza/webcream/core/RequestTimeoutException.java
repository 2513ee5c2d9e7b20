/*
 * A separate WebCreamException subtype, so callers can catch it on its own; it adds only a message
 * constructor.
 */
package syveza.webcream.core;

public class RequestTimeoutException extends WebCreamException
{
	public RequestTimeoutException(String s)
	{
		super(s);
	}
}
