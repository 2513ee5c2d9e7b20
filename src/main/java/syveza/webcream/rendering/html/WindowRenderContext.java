/*
 * Plain holder that a window renderer fills through the setters and reads back through the
 * getters; it does no rendering or checking of its own. Each field starts as null or false until
 * it is set, so an untouched context reports no title, no content pane and no title bar controls.
 */
package syveza.webcream.rendering.html;

import java.awt.Container;

/**
 * What a window renderer needs to know of a window: its title bar controls and the container
 * holding its components.
 */
public class WindowRenderContext {

    private String title;
    private Container contentPane;
    private boolean closable;
    private boolean resizable;
    private boolean maximizable;
    /**
     * Whether the window is maximized right now, as opposed to maximizable, which says only
     * whether it may be.
     */
    private boolean maximum;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public Container getContentPane() { return contentPane; }
    public void setContentPane(Container contentPane) { this.contentPane = contentPane; }

    public boolean isClosable() { return closable; }
    public void setClosable(boolean closable) { this.closable = closable; }

    public boolean isResizable() { return resizable; }
    public void setResizable(boolean resizable) { this.resizable = resizable; }

    public boolean isMaximizable() { return maximizable; }
    public void setMaximizable(boolean maximizable) { this.maximizable = maximizable; }

    public boolean isMaximum() { return maximum; }
    public void setMaximum(boolean maximum) { this.maximum = maximum; }
}
