/*
 * Keeps a static weak map from any owner object to its WebCreamThread, so entries can vanish once
 * an owner is no longer strongly referenced.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;

import java.util.WeakHashMap;

/**
 * Holds a static owner-to-thread map.
 */
public class ThreadManager
{
	public ThreadManager()
	{
		TraceMgr.trace(this, "constructor");
	}
	
	/**
	 * Returns null when the owner was never set or its entry was collected.
	 */
	public static synchronized WebCreamThread getMyThread(Object owner)
	{
		return (WebCreamThread)threadsMap.get(owner);
	}
	
	/**
	 * Setting the same owner again replaces its earlier thread.
	 */
	public static synchronized void setMyThread(Object owner, WebCreamThread thread)
	{
		threadsMap.put(owner, thread);
	}
	
	// map from any object to WebCreamThread 
	private static WeakHashMap threadsMap = new WeakHashMap();
	
	public static ThreadManager getInstance()
	{
		return instance;
	}
	
	private static ThreadManager instance = new ThreadManager();
}
