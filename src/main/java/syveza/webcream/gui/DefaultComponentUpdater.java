package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.ActionData;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.gui.peer.WebCreamComponentPeer;
import syveza.webcream.gui.peer.WebCreamListPeer;

import java.awt.AWTHelper;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.awt.TextComponent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;

/**
 * Partial implementation of the ComponentUpdater in order to provide some
 * reusable default category methods, like extractValue or setValue
 */
public class DefaultComponentUpdater implements ComponentUpdater {

    /**
     * Default implementation. Found component, value and try to set it
     * @param component 
     * @param actionData     
     * @return true if the parsing must continue, false otherwise
     */
    public boolean updateComponent(Component comp,
        HttpRequestData data,ActionData actionData) throws Exception {      
        String name = WindowUpdater.getComponentName(comp);
        
        Object  value = extractValue(comp,name,data);
        
        // A non-null value means the request carried a parameter under the button's name, which
        // marks the button as the action source.
        if(comp instanceof Button) {
            if(value != null) {
                //The announced act was actually an action. 
                //Remember it and later act accordingly
                actionData.setActionObject(comp);
            } else {
                // "/button/" is 8 characters, e.g. "/button/ok" matches a button whose delegate
                // component is named ok.
                if(data.getAction().startsWith("/button/")) {    
                    Component delegate =
                        ((WebCreamComponentPeer)AWTHelper.getPeer(comp)).
                            getDelegateComponent();
                    name = WindowUpdater.getComponentName(delegate);                        
                    String actionStr = data.getAction().substring(8);
                    
                    if(name.equals(actionStr)) {
                        TraceMgr.trace(this, "processComponent for Button, " +
                            "action = " + actionStr);
                        actionData.setActionObject(comp);
                    }
                }    
            }
        } else {
            //this is because many checkboxes can result in 1 param (name)
            if(comp instanceof Checkbox) {
                // Boxes in a group share one parameter named after the group; its value is the
                // name of the chosen box.
                Checkbox checkBox = (Checkbox) comp;
                if(checkBox.getCheckboxGroup() != null) {
                    value = data.getParams().get(
                        WindowUpdater.
                            getComponentName(checkBox.getCheckboxGroup()));
                }
            }
            setValue(comp,value,data,actionData);
        }
        return true;
    }
    /**
     * @param component
     * @param value to set
     */    
    public void setValue(Component comp,
        Object value,
        HttpRequestData data,
        ActionData actionData) throws Exception { 

        String name = WindowUpdater.getComponentName(comp);
        if(comp instanceof TextComponent) {
            // The text is replaced only when it differs, and its text listeners hear of it.
            String text = postedText(value);
            if (!((TextComponent)comp).getText().equals(text)) {
                ((TextComponent)comp).setText(text);
                comp.dispatchEvent(new TextEvent(comp, TextEvent.TEXT_VALUE_CHANGED));
            }
        } else if(comp instanceof Checkbox) {
            Checkbox checkbox = (Checkbox)comp;

            CheckboxGroup group = 
                checkbox.getCheckboxGroup();

            if(group != null) {
                // Only the box whose name matches becomes selected and gets a SELECTED event; the
                // others are cleared without an event.
                if(name.equals(value)) {
                    if(!checkbox.getState()) {
                        checkbox.setState(true);
                        ItemEvent ie = new ItemEvent(
                            checkbox,
                            ItemEvent.ITEM_STATE_CHANGED,
                            checkbox.getLabel(),
                            ItemEvent.SELECTED);
                        checkbox.dispatchEvent(ie); 
                    }
                } else {
                    if(checkbox.getState()) {
                        checkbox.setState(false);
                    }
                }
            } else {            
                //No check box group, it is just single
                //selection in this case retrieves value only if 
                //box is checked anyway
                if(checkbox.getState() && value == null) {
                    checkbox.setState(false);
                    ItemEvent ie = new ItemEvent(
                        checkbox,
                        ItemEvent.ITEM_STATE_CHANGED,
                        checkbox.getLabel(),
                        ItemEvent.DESELECTED);
                    checkbox.dispatchEvent(ie); 
                } else if(!checkbox.getState() && 
                    value != null) {
                    checkbox.setState(true);
                    ItemEvent ie = new ItemEvent(
                        checkbox,
                        ItemEvent.ITEM_STATE_CHANGED,
                        checkbox.getLabel(),
                        ItemEvent.SELECTED);
                    checkbox.dispatchEvent(ie); 
                }
            }
        } else if(comp instanceof Choice) {
            // The value is the selected index as a string; a missing or non-numeric value throws
            // NumberFormatException.
            int selIndex = Integer.parseInt((String)value);
            Choice choice = (Choice)comp;
            // The event is sent only when the index actually changes.
            if(choice.getSelectedIndex() != selIndex) {
                choice.select(selIndex);
                ItemEvent ie = new ItemEvent(
                    choice,
                    ItemEvent.ITEM_STATE_CHANGED,
                    choice.getItem(selIndex),
                    ItemEvent.SELECTED);
                    choice.dispatchEvent(ie); 
            }
        } else if(comp instanceof List) {
            String[] sel = null;
            // A multi-select list submits String[] and a single selection a String; a list with
            // nothing selected submits nothing. Any other value leaves the list unchanged.
            if(value instanceof String[]) {
                sel = (String[]) value;
            }
            if(value instanceof String) {
                sel = new String[] {(String) value};
            }
            if(value == null) {
                sel = new String[0];
            }

            if(sel != null) {
                List list = (List) comp;
                int prevSel[] = list.getSelectedIndexes();
                WebCreamListPeer lp = 
                    (WebCreamListPeer)AWTHelper.getPeer(list);
                // The selection is rebuilt from the request, and indices that drop out get no
                // event.
                lp.clearSelection();
                for(int i=0; i<sel.length; i++) {
                    int selIndex = Integer.parseInt(sel[i]); 
                    list.select(selIndex);

                    boolean changed = true;

                    //check if we also have this index in previous sel
                    for(int c=0; c<prevSel.length; c++) {
                        if(selIndex == prevSel[c]) {
                            changed = false;
                        }
                    }

                    // Only newly selected indices get an event, e.g. previous {1,3} and submitted
                    // {"3","4"} fire one event, for 4.
                    if(changed) {
                        ItemEvent ie = new ItemEvent(
                            list,
                            ItemEvent.ITEM_STATE_CHANGED,
                            new Integer(selIndex),
                            ItemEvent.SELECTED);
                        list.dispatchEvent(ie);
                    }
                }
            }
        } else {
            // Other component types go to the snapshot updater, without the request data.
            snapshotUpdater.updateComponent(comp,null,actionData);
        }
    }
    /**
     * @param component 
     * @param name
     */    
    protected Object extractValue(
        Component comp,
        String name,
        HttpRequestData data) {
        //if this is TextComponent or a button - recog it now
        if(comp instanceof TextComponent || comp instanceof Button) {
            // Text components and buttons are keyed by their peer's delegate component name, not
            // by their own.
            Component delegate =
                ((WebCreamComponentPeer)AWTHelper.getPeer(comp)).
                    getDelegateComponent();
            name = WindowUpdater.getComponentName(delegate);                        
        }
        return data.getParams().get(name); 
    }
    /**
     * @param component 
     * @param actionData     
     */    
    public void postUpdateComponent(Component comp,
        HttpRequestData data,
        ActionData actionData) {
    }
    /**
     * The text the browser posted, with its CRLF line ends turned into the LF a text component holds.
     */
    protected static String postedText(Object value) {
        return value != null ? ((String)value).replace("\r\n", "\n") : null;
    }
    protected SnapshotUpdater snapshotUpdater = new SnapshotUpdater();        
}
