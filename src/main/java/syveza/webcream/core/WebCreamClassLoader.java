/*
 * URLClassLoader that traces each URL it is built with. getClassPathURLs turns a platform class
 * path string into file URLs for it, and findClass only delegates to the superclass. main loads a
 * class named Test from a fixed directory through two separate loaders.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class WebCreamClassLoader extends URLClassLoader
{
	public WebCreamClassLoader(URL[] urls)
	{
		super(urls);

		for(int i = 0; i < urls.length; i++)
		{
			TraceMgr.trace(this, "Initialized with URLs = " + urls[i].toString());
		}
	}

	/**
	 * A null or empty class path returns null, not an empty array. Splitting uses the platform
	 * separator and skips empty segments, so "a.jar::lib" on Unix gives two URLs.
	 */
	public static URL[] getClassPathURLs(String classPath) throws Exception
	{
		URL[] urls = null;

		if(classPath != null && classPath.length() != 0)
		{
			List paths = new ArrayList();
			String pathSeparator = File.pathSeparator;
			// ";" on Windows, ":" on Unix
			StringTokenizer tok = new StringTokenizer(classPath, pathSeparator);

			while(tok.hasMoreTokens())
			{
				paths.add(tok.nextToken());
			}

			urls = new URL[paths.size()];

			for(int i = 0; i < paths.size(); i++)
			{
				// Convert path to url.
				urls[i] = (new File(paths.get(i).toString())).toURL();
			}
		}
		return urls;
	}
	
	protected Class findClass(String name) throws ClassNotFoundException
	{
		return super.findClass(name);
	}
	
	public static void main(String[] args) throws Exception {
		URL[] urls = new URL[] {new URL("file:/d:/classes/")};
		ClassLoader loader1 = new URLClassLoader(urls);
		ClassLoader loader2 = new URLClassLoader(urls);

		Object test1 = loader1.loadClass("Test").newInstance();
		Object test2 = loader2.loadClass("Test").newInstance();
		test1.toString();
		test2.toString();
	}
	
}
