package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.core.awt.ContainerIterator;
import syveza.webcream.core.ActionData;
import syveza.webcream.core.HttpRequestData;

import java.awt.Component;

/**
 * Processed a component within container iterator
 */
public class ComponentProcessor implements ContainerIterator.Listener { 
    protected String eventSourceName;
    protected HttpRequestData data;
    protected ActionData actionData;
    protected WindowUpdater windowUpdater;
    
    public ComponentProcessor(
        HttpRequestData data,
        ActionData actionData,
        WindowUpdater windowUpdater) {

        this.data = data;
        this.actionData = actionData;
        this.windowUpdater = windowUpdater;
        
        // "/event/" is 7 characters, so "/event/okButton" yields okButton. Other actions leave
        // eventSourceName null, and no event source is searched for.
        if (actionData.getActionString().startsWith("/event/")) {
            eventSourceName = actionData.getActionString().substring(7);
        }        
    }
    /**
     * @param comp component or container (depends where we are)
     * @return true if we should process further on (true on default)
     */
    public boolean processComponent(Component comp) throws Exception { 

        // The submitted name only has to begin with the component's name. Returning false stops
        // the iteration once the source is found.
        if(comp != null && 
            eventSourceName != null && 
            eventSourceName.startsWith(WindowUpdater.getComponentName(comp))) { 
                TraceMgr.trace(this, "Found event source " 
                    + comp.getClass().getName(), 6);
                actionData.setActionObject(comp);
                //just mark it and skip all other
                return false;
        }
        String className = comp.getClass().getName();

        // The updater is chosen by the component's exact class name.
        ComponentUpdater updater = windowUpdater.getComponentUpdater(className);
        return updater.updateComponent(comp,data,actionData);
    }
    /**
     * Let the component's updater do its post-processing
     */
    public void postProcessComponent(Component comp) { 
        String className = comp.getClass().getName();

        ComponentUpdater updater = windowUpdater.getComponentUpdater(className);
        updater.postUpdateComponent(comp,data,actionData);
    }

}
