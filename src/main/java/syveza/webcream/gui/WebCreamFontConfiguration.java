/*
 * Subclasses the platform font configuration without adding behaviour; both constructors hand
 * their arguments straight to the matching superclass constructors.
 */
package syveza.webcream.gui;

import sun.awt.FontConfiguration;
import sun.java2d.SunGraphicsEnvironment;

public class WebCreamFontConfiguration extends FontConfiguration
{
	public WebCreamFontConfiguration(SunGraphicsEnvironment ge) {
		super (ge);
	}

	public WebCreamFontConfiguration(
		SunGraphicsEnvironment ge,
		boolean useExisting,
		boolean preferLocale)
	{
		super (ge, useExisting, preferLocale);
	}
}
