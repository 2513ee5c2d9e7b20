/*
 * Gives the shared window renderer the settings for a JWindow: no title, no close or maximize
 * control, not maximized, but resizable.
 */
package syveza.webcream.rendering.html;

import java.awt.Container;

import javax.swing.JWindow;

/**
* Default javax.swing.JWindow renderer
**/
public class DefaultJWindowRenderer extends WindowRenderer{
    public DefaultJWindowRenderer(){
    }

    @Override
    protected WindowRenderContext getWindowRenderingContext(HTMLPage page, Container window){
        WindowRenderContext context = new WindowRenderContext();
        context.setTitle("");
        context.setClosable(false);
        context.setResizable(true);
        context.setMaximizable(false);
        context.setMaximum(false);
        // A JWindow contributes its content pane; any other container is used as its own content.
        if ( window instanceof javax.swing.JWindow )
            context.setContentPane(((JWindow) window).getContentPane());
        else
            context.setContentPane(window);
        return context;
    }
}
