package syveza.webcream.rendering.html;

/**
 * Renders one component into an HTML page.
 */
public interface HTMLComponentRenderer
{
    public void renderComponent(HTMLPage page, Object component) throws Exception;
}
