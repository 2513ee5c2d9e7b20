/*
 * Walks an AWT component tree depth first, calling the listener's processComponent before a
 * component's children and postProcessComponent after them. Invisible components are passed over
 * unless iterateInvisible is set, and because their processComponent step returns false, their
 * subtrees are never entered.
 */
package syveza.core.awt;

import java.awt.Component;
import java.awt.Container;

public class ContainerIterator {

  public interface Listener {

    /**
     * Returning false stops the walk from descending into comp's children, and any exception
     * thrown here leaves iterate at once.
     */
    public boolean processComponent(Component comp) throws Exception;

    public void postProcessComponent(Component comp);

  }

  public ContainerIterator(Listener listener) {
    this(listener, false);
  }

  public ContainerIterator(Listener listener, boolean iterateInvisible) {
    this.iterateInvisible = iterateInvisible;
    this.listener = listener;
  }

  public void iterate(Component comp) throws Exception {
    if (processComponent(comp)) {
      if (comp instanceof Container) {
        Container cont = (Container)comp;

        for (int i = 0; i < cont.getComponentCount(); i++) {
          iterate(cont.getComponent(i));
        }

      }

    }

    // This runs even when the children were skipped, so each visible component gets both calls.
    postProcessComponent(comp);

  }

  boolean processComponent(Component comp) throws Exception {
    if (!comp.isVisible() && !iterateInvisible) {
      return false;
    }

    return listener.processComponent(comp);
  }

  void postProcessComponent(Component comp) throws Exception {
    if (!comp.isVisible() && !iterateInvisible) {
      return;
    }

    listener.postProcessComponent(comp);
  }

  private Listener listener;
  private boolean iterateInvisible = false;

}
