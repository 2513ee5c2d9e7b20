package syveza.webcream.gui;

import syveza.webcream.core.ClientAgent;

import java.awt.EventQueue;

/** A WebCream implementation of an event queue, associated with a WebCream client.
 */
public class WebCreamEventQueue extends EventQueue {

	/**
	 * Lets code running on this queue find the client it belongs to.
	 */
	public WebCreamEventQueue(ClientAgent ca) {
		this.clientAgent = ca;
	}
	
	/** The ClientAgent this eventqueue is associated with.
	 */
	public ClientAgent getClientAgent() {
		return clientAgent;
	}
	
	ClientAgent clientAgent;
	
}
