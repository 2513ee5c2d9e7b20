/*
 * A Metal look and feel that traces its construction and, when uninitialized, throws LFChangeError
 * if the static LFChangeAllowed flag is false. Swing's UIManager uninitializes the old look and
 * feel when installing a new one, so clearing the flag blocks any later switch.
 */
package syveza.webcream.gui;

import syveza.core.ExceptionInfo;
import syveza.core.TraceMgr;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WebCreamLookAndFeel extends MetalLookAndFeel
{
	public WebCreamLookAndFeel ()
	{
		TraceMgr.trace (this, "constructor");
	}

	public void uninitialize ()
	{
		TraceMgr.trace (this, "uninitialize", 3);

		if (LFChangeAllowed == false)
			throw new LFChangeError ();
	}

	public static class LFChangeError extends RuntimeException implements ExceptionInfo
	{
		public LFChangeError ()
		{
			super ("Application error, changing LookAndFeel is unnecessary when WebCream is used. WebCream has been " +
				"optimized for default MetalLookAndFeel and changing L&F will not change the HTML generation logic. " +
				"To allow L&F changes set agent.allowLFChange property to true in your application properties file.");
		}

		public boolean traceStack () {return false;}
		public Throwable getNestedException () {return null;}

	}

	/**
	 * Starts true, so switching is allowed until some code clears it. It is static, so every
	 * instance shares it.
	 */
	public static boolean LFChangeAllowed = true;
}
