/*
 * Acts as one shared peer for AWT menus, menu bars, popup menus and checkbox menu items. Every
 * method accepts its call and does nothing, so labels, enabled state, checked state, items and
 * popups are neither displayed nor tracked.
 */
package syveza.webcream.gui.peer;

import java.awt.Event;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.peer.CheckboxMenuItemPeer;
import java.awt.peer.MenuBarPeer;
import java.awt.peer.MenuPeer;
import java.awt.peer.PopupMenuPeer;

public class WebCreamMenuPeer implements MenuPeer, MenuBarPeer, PopupMenuPeer, CheckboxMenuItemPeer {

    /**
     * The owner component is not kept, so instances carry no state.
     */
    public WebCreamMenuPeer(MenuComponent ownerTarget) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public void setEnabled(boolean b) {
    }

    /**
     * enable and disable are not overrides and, like setEnabled, have no effect.
     */
    public void enable() {
    }

    public void disable() {
    }

    @Override
    public void setState(boolean t) {
    }

    public void addSeparator() {
    }

    @Override
    public void addItem(MenuItem mi) {
    }

    @Override
    public void delItem(int index) {
    }

    @Override
    public void show(Event e) {
    }

    @Override
    public void addMenu(Menu menu) {
    }

    @Override
    public void delMenu(int e) {
    }

    @Override
    public void addHelpMenu(Menu m) {
    }
    @Override
    public void setFont(Font f) {

    }
}
