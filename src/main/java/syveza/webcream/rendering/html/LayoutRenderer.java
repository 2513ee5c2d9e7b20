package syveza.webcream.rendering.html;

import java.awt.Container;

/**
 * Interface reqruied to be implemented by objects responsible for rendering
 * specific layouts.
 */
public interface LayoutRenderer {
  /**
   * Renders the container's children into the page for one layout type.
   */
  public void renderLayout(HTMLPage page, Container container) throws Exception;
}
