package syveza.webcream.gui;

import syveza.webcream.core.ActionData;
import syveza.webcream.rendering.html.HTMLPage;

/**
 * Can be implemented by the Listener to handle custom actions
 */
public interface ActionEmulator {
    
    /**
     * Receives the page and the action data of the current request.
     */
    boolean emulateAction(HTMLPage page,ActionData actionData) throws Exception;    
}
