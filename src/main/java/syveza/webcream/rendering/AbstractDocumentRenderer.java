/*
 * Provides the shared dispatch for document renderers. renderComponent picks, for each object, a
 * custom ComponentRenderer looked up by exact class name, or else the abstract renderContainer for
 * types that knownContainer accepts, or else a default Swing-component renderer. Custom renderers
 * come from agent properties named render.<class>, loaded into each renderer object by its
 * constructor. The first constructor call after the class loads also sets up license data through
 * ClientAgentBase and LicenseManagerDup. Subclasses supply createDocument and renderContainer and
 * may override the before and after hooks, which wrap only renderer-based output.
 */
package syveza.webcream.rendering;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.peer.ClientAgentBase;
import syveza.webcream.gui.peer.LicenseManagerDup;
import syveza.webcream.rendering.html.DefaultComponentRenderer;
import syveza.webcream.rendering.html.DefaultJComponentRenderer;

import java.awt.AWTHelper;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;

/** Abstract class for document renderers.
 * Also holds defaultComponentRenderer.
 */
public abstract class AbstractDocumentRenderer implements DocumentRenderer
{

    /**
     * When true, initCustomRenderers stops after the first renderer it registers, so each document
     * renderer holds at most one custom renderer.
     */
    public static boolean LIMIT_MODE = true;
    /**
     * Static, so the license setup runs for the first instance of any subclass and is skipped
     * after that.
     */
    private static boolean licenseVerified = false;


    /**
     * Used for every object that has no custom renderer and is not a known container.
     */
    DefaultJComponentRenderer defaultComponentRenderer = new DefaultJComponentRenderer();

    //-------------------------------------------------------------------------
    /* These fields are no longer used. */
    public static boolean dummyField1 = true;
    private static boolean dummyField2 = false;
    //-------------------------------------------------------------------------
    protected Hashtable componentRenderersMap = new Hashtable();



    //=========================================================================
    // Constructors
    //=========================================================================
    public AbstractDocumentRenderer() {
        TraceMgr.trace(this, "constructor");

        if (!licenseVerified){
            // The flag is set before loading, so a failure in initLicense or initInstance is not
            // retried by later constructors.
            licenseVerified = true;
            AppProperties licenseProps = ClientAgentBase.initLicense(false);
              LicenseManagerDup.initInstance(licenseProps);
        }

       //---------------------------------------
        initCustomRenderers();
    }


    //=========================================================================
    // ===========================  Functions


    //-------------------------------------------------------------------------
    protected void renderWindow(Document page, Window window) throws Exception{

        // dispatchEvent delivers the event at once, so any changes that window listeners make on
        // activation are in place before the layout below.
        WindowEvent activatedEvent = new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED);
        window.dispatchEvent(activatedEvent);

        AWTHelper.invalidateTree(window);

        // validate() lays out only containers marked invalid, which is why the tree is invalidated
        // just before it.
        window.validate();

    }

    //-------------------------------------------------------------------------
    public abstract void renderContainer(Document page, Container con) throws Exception;


    //-------------------------------------------------------------------------
    public abstract Document createDocument() throws Exception;


    //-------------------------------------------------------------------------
    public ComponentRenderer getCustomComponentRenderer(Object component) throws Exception{
        ComponentRenderer renderer;
        //---------------------------------------
        //check if there is a custom renderer for this component
        renderer = (ComponentRenderer) componentRenderersMap.get(component.getClass().getName());
        //---------------------------------------
        return renderer;
    }



    private void initCustomRenderers(){
        TraceMgr.trace(this, "Initializing custom renderers...", 6);
        ClientAgent agent = ClientAgent.getCurrentInstance();
        if (agent!=null){
            // Properties extends Hashtable, so keys come back in hash order, not file order. With
            // LIMIT_MODE, that order decides which renderer is kept.
            Enumeration keys = agent.getProps().keys();
            while(keys.hasMoreElements()){
                String key = (String)keys.nextElement();
                if (key.startsWith("render.")){
                    String rendererClassName = agent.getProps().getProperty (key);
                    // For example, the key render.javax.swing.JTable drops the 7-character prefix
                    // and leaves javax.swing.JTable as the map key.
                    TraceMgr.trace(this, "Loading custom renderer " + rendererClassName + " for class " + key.substring(7), 6);
                    //---------------------------------------
                    rendererClassName = rendererClassName.trim();
                    try {
                        Class rendererClass = agent.getClassLoader().loadClass(rendererClassName);
                        // newInstance needs an accessible no-argument constructor. Failures land
                        // in the catch below.
                        Object renderer = rendererClass.newInstance();
                        if (renderer instanceof ComponentRenderer){
                            componentRenderersMap.put (key.substring(7), renderer);
                            TraceMgr.trace(this, "Sucessfully registered renderer", 6);
                            if (LIMIT_MODE) return;
                        } else {
                            // This exception is caught by the catch just below, so a wrong type is
                            // only traced and loading moves on to the next key.
                            throw new WebCreamException("Error: Custom renderer " + rendererClassName + " does not implement interface ComponentRenderer");
                        }
                    } catch (Throwable x){
                        TraceMgr.trace(this, "Failed to load custom renderer " + rendererClassName, x);
                    }

                }
            }
        } else {
            // Without a current agent no custom renderers are registered, and every object falls
            // through to containers or the default renderer.
            TraceMgr.trace(this, "*** Warning: failed to determine the agent to load custom renderers", 3);
        }

    }


    //-------------------------------------------------------------------------
    public void renderComponent(Document page, Object obj) throws Exception{
        if (obj!=null){
//-------------------------------------------------------------------------------------
            ComponentRenderer renderer = getCustomComponentRenderer(obj);//check if there is a custom renderer for this component
            //---------------------------------------
            if (renderer==null){
                // Reached only when no custom renderer exists, so a custom renderer registered for
                // a container class takes precedence over renderContainer. Containers leave
                // renderer null, so the hooks below are not called for them.
                if (knownContainer(obj)){
                    //---------------------------------------
                    renderContainer (page, (Container)obj);
                    //---------------------------------------
                } else {
                   //---------------------------------------
                   renderer = defaultComponentRenderer;
                    //---------------------------------------
                }
            }
//-------------------------------------------------------------------------------------
            if (renderer!=null){
                beforeRenderComponent(page, obj);
                //-----------------------------------
                renderer.renderComponent(page, obj);
                //-----------------------------------
                afterRenderComponent(page, obj);
            }
//-------------------------------------------------------------------------------------
        }
    }

//-------------------------------------------------------------------------------------

    //-------------------------------------------------------------------------------------
    public static boolean knownContainer(Object comp){
        //---------------------------------------
        if (comp instanceof Panel)
            return true;
        //---------------------------------------
        if (comp instanceof Window)
            return true;
        //---------------------------------------
        if (comp instanceof javax.swing.JPanel)
            return true;
        //---------------------------------------
        if (comp instanceof javax.swing.JRootPane)
            return true;
        //---------------------------------------
        if (comp instanceof javax.swing.JOptionPane){
            // Every test in knownContainer uses instanceof and so accepts subclasses too: a Frame
            // or Dialog passes as a Window, unlike the exact-name lookup used for custom
            // renderers.
            return true;
        }
        //---------------------------------------
        if (comp instanceof javax.swing.JLayeredPane)
            return true;
        //---------------------------------------
        if (comp instanceof javax.swing.JViewport)
            return true;
        //---------------------------------------
        if (comp instanceof javax.swing.JToolBar)
            return true;
        //---------------------------------------
        if (comp instanceof javax.swing.Box){
            return true;
        }
        //---------------------------------------
        if (comp instanceof javax.swing.JFileChooser){
            return true;
        }
        //---------------------------------------
        return false;
    }


    //-------------------------------------------------------------------------
    public void beforeRenderComponent(Document page, Object obj){

    }

    //-------------------------------------------------------------------------
    public void afterRenderComponent(Document page, Object obj){

    }


    //-------------------------------------------------------------------------
    public DefaultComponentRenderer getDefaultJComponentRenderer(){
        // Returns the field as its supertype DefaultComponentRenderer. It is the same instance
        // that renderComponent falls back to.
        return defaultComponentRenderer;
    }

}

//-----------------------------------------------------------------------------
