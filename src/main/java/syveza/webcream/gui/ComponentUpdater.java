package syveza.webcream.gui;

import syveza.webcream.core.ActionData;
import syveza.webcream.core.HttpRequestData;

import java.awt.Component;

/**
 * Interface to handle certain component update. If implemented,
 * it will be called by the main flow.
 */
public interface ComponentUpdater {   
    /**
     * Update a non-container component. 
     * @param component 
     * @param actionData will be modified (set the actionObject when found)     
     * @return true if the parsing must continue, false otherwise
     */    
    boolean updateComponent(Component component,
        HttpRequestData data,
        ActionData actionData) throws Exception;
        
    /**
     * If there is need some post-action to be performed, do it here
     * @param component 
     * @param actionData     
     */    
    void postUpdateComponent(Component component,
        HttpRequestData data,
        ActionData actionData);
        
}
