/*
 * Holds the mutable rendering state for one page, which renderers read and set while they walk the
 * components. It covers fill and positioning flags, the current table cell, offsets, the root
 * container, components found disabled, free-form attributes and a pending error message. reset
 * clears most of it before each page.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.AgentInitData;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

public class RenderContext {

  public boolean horizontalFill;
  public boolean verticalFill;
  public boolean positionComponents;
  public boolean useComponentNames;
  public boolean ignoreForegroundColor;
  public boolean ignoreBackgroundColor;
  public boolean isContainerTable;
  public boolean tabbedPaneStylesAppended;
  public boolean treeStylesAppended;
  public boolean preserveWidthAndHeight;
  public boolean preserveWidth;
  public boolean preserveHeight;
  public boolean renderInvisibleComponents;
  public boolean renderingTableCell;
  public JTable tableObject;
  public int tableRow;
  public int tableCol;
  public String tableName;
  public int offsetX;
  public int offsetY;
  public int treesRendered;
  protected Container rootContainer;
  public String errorMessage;

  /**
   * The maps declared at the bottom are field initializers, which run before this constructor
   * body, so reset can already clear them here.
   */
  public RenderContext() {
    reset();
  }

  public Map getAttributes() {
    return attributes;
  }

  /**
   * Runs at the start of every renderDocument. It leaves isContainerTable and errorMessage as they
   * are, so an error set before rendering survives long enough to be shown in the body.
   */
  public void reset() {
    horizontalFill = false;
    verticalFill = false;
    positionComponents = false;
    useComponentNames = false;
    ignoreForegroundColor = false;
    ignoreBackgroundColor = false;
    renderingTableCell = false;
    // -1 means no table cell is being rendered.
    tableRow = -1;
    tableCol = -1;
    tableName = null;
    tableObject = null;
    tabbedPaneStylesAppended = false;
    treeStylesAppended = false;
    rootContainer = null;
    treesRendered = 0;
    offsetX = 0;
    offsetY = 0;
    preserveWidthAndHeight = false;
    preserveWidth = false;
    preserveHeight = false;
    renderInvisibleComponents = false;

    disabledComponents.clear();
    getAttributes().clear();
  }

  public Container getRootContainer() {
    return rootContainer;
  }

  public void setRootContainer(Container container) {
    rootContainer = container;
  }

  public void setFill(HTMLPage page, boolean horizontal, boolean vertical) {
    // For BROWSER_NS this does nothing, and the previous fill flags stay.
    if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS) {
      horizontalFill = horizontal;
      verticalFill = vertical;
    }
  }

  /**
   * Clears both flags for every browser, unlike setFill.
   */
  public void resetFill() {
    horizontalFill = false;
    verticalFill = false;
  }

  public boolean wasDisabled(Object comp) {
    if (disabledComponents.containsKey(comp))
      return true;
    return false;
  }

  /**
   * Each key and its value are the same component; wasDisabled checks only whether the key is
   * present.
   */
  public HashMap disabledComponents = new HashMap();
  protected Map attributes = new HashMap();
}
