/*
 * Offers WebCream's single screen device, which creates one WebCreamGraphicsConfig when built and
 * returns it as the default configuration. The same object is the sole entry of the configuration
 * list, so best-configuration requests choose only among it. The device reports itself as a raster
 * screen, and its ID string is its hash code.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.GraphicsConfigTemplate;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

public class WebCreamGraphicsDevice extends GraphicsDevice {

    WebCreamGraphicsConfig config;

    protected WebCreamGraphicsDevice() {
	TraceMgr.trace(this, "constructor");
	// Passing this device lets the configuration's getDevice return it, so device and
	// configuration refer to each other.
	config =  new WebCreamGraphicsConfig(this, 0);
	TraceMgr.trace(this, "Instantiated WebCreamGraphicsConfig "+config);
	
    }

    /**
     * @see java.awt.GraphicsDevice#getType()
     */
    public int getType() {
    	TraceMgr.trace(this, "getType");
    	return TYPE_RASTER_SCREEN;	
    }
    
    /**
     * @see java.awt.GraphicsDevice#getIDstring()
     */
    public String getIDstring()	{
    	TraceMgr.trace(this, "getIDString", 10);
        // The ID is the hash code written as a decimal string.
        return ""+this.hashCode();
    }

    /**
     * @see java.awt.GraphicsDevice#getConfigurations()
     */
    public GraphicsConfiguration[] getConfigurations() {
    	TraceMgr.trace(this, "getConfigurations");
	// A one-element array holding the single shared configuration, so every caller sees the same
	// object.
	return new GraphicsConfiguration[] {getDefaultConfiguration()};
    }

    /**
     * @see java.awt.GraphicsDevice#getDefaultConfiguration()
     */
    public GraphicsConfiguration getDefaultConfiguration() {
	TraceMgr.trace(this, "getDefaultConfiguration");
	return config;
    }

    /**
     * @see java.awt.GraphicsDevice#getBestConfiguration(java.awt.GraphicsConfigTemplate)
     */
    public GraphicsConfiguration getBestConfiguration(GraphicsConfigTemplate gct) {
    	TraceMgr.trace(this, "getBestConfig");
    	GraphicsConfiguration[] configs = getConfigurations();
    	// The template picks only from the single-entry list that getConfigurations returns.
    	return gct.getBestConfiguration(configs);
    }    
}
