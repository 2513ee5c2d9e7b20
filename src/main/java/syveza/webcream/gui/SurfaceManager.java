package syveza.webcream.gui;

import java.awt.image.BufferedImage;

/*
 * Define our own version for use in WebCream.
 */
public class SurfaceManager {
	/**
	 * One shared instance for the whole JVM.
	 */
	protected static SurfaceManager instance = new SurfaceManager();

	/* Get surface manager */
	public static SurfaceManager getManager(BufferedImage im) {
            return instance;
	}
}
