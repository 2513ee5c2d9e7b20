package syveza.webcream.core;

import syveza.webcream.rendering.html.RenderContext;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * Object of this class contains all the information necessary to perform an action
 * on a JComponent in the Swing application
 */
public class ActionData {

  /**
   * True once an action object or a parameter is set. An action string alone does not count.
   */
  public boolean isInitialized() {
    return actionObject != null || getActionParam() != null;
  }

  public boolean isProcessed() {
    return isProcessed;
  }

  public void setProcessed(boolean isProcessed) {
    this.isProcessed = isProcessed;
  }

  /**
   * returns the action object from the Swing application
   * @return the object that defines an action to be performed
   */
  public Object getActionObject() {
    return actionObject;
  }

  /**
   * sets the action object and takes the current table, row and column
   * from the render context of the current client agent
   *
   * @param actionObject the object that defines an action to be performed
   */
  public void setActionObject(Object actionObject) {
    // This also overwrites the table, row and column with the current client agent's render
    // context. Explicit table settings must therefore come after this call.
    this.actionObject = actionObject;
    // Requires a current ClientAgent instance that has an HTML page.
    RenderContext ctx = ClientAgent.getCurrentInstance().getHTMLPage().getRenderContext();
    setTableObject(ctx.tableObject);
    setTableRow(ctx.tableRow);
    setTableCol(ctx.tableCol);
  }

  /**
   * sets the JTable to be worked with
   * @param tableObject the JTable that will be worked with
   */
  public void setTableObject(JTable tableObject) {
    this.tableObject = tableObject;
  }

  /**
   * returns the associated JTable object
   * @return the JTable to work with
   */
  public JTable getTableObject() {
    return tableObject;
  }

  /**
   * sets the String object - the action to be performed
   *
   * @param actionString the human-readable string representing an action to be performed
   * on the JComponent. This object is NOT an ActionEvent.
   */
  public void setActionString(String actionString) {
    this.actionString = actionString;
  }

  /**
   * returns the human-readable string representing the action to be performed
   * on the component
   *
   * @return the human-readable string for an action on the component
   */
  public String getActionString() {
    return actionString;
  }

  /**
   * sets the object that currently owns the focus in the Swing client
   *
   * @param focusOwner the component that owns the focus
   */
  public void setFocusOwner(Component focusOwner) {
    this.focusOwner = focusOwner;
  }

  /**
   * returns the object that currently owns the focus in the Swing client
   *
   * @return the component that owns the focus
   */
  public Component getFocusOwner() {
    return focusOwner;
  }

  /**
   * sets the object that will be passed to the method/action handler
   *
   * @param param the object that will be passed to the method/action handler
   */
  public void setActionParam(Object param) {
    this.actionParam = param;
  }

  /**
   * returns the object that will be passed to the method/action handler
   *
   * @return the object that will be passed to the method/action handler
   */
  public Object getActionParam() {
    return actionParam;
  }

  /**
   * sets the table's row for this action
   *
   * @param row the row in JTable that this action is aimed at
   */
  public void setTableRow(int row) {
    tableRow = row;
  }

  /**
   * returns the table's row for this action
   *
   * @return the row in JTable that this action is aimed at, or -1
   */
  public int getTableRow() {
    return tableRow;
  }

  /**
   * sets the table's column for this action
   *
   * @param col the column in JTable that this action is aimed at
   */
  public void setTableCol(int col) {
    tableCol = col;
  }

  /**
   * returns the table's column for this action
   *
   * @return the column in JTable that this action is aimed at, or -1
   */
  public int getTableCol() {
    return tableCol;
  }

  /**
   * Holds extra per-action data. It starts as an empty HashMap, and setActionContext replaces the
   * whole map.
   */
  public Map getActionContext() {
    return actionContext;
  }

  public void setActionContext(Map context) {
    actionContext = context;
  }

  protected Map actionContext = new HashMap();

  protected Object actionParam; // object passed to the action
  protected Component focusOwner; // object that currently owns the focus
  protected String actionString; // textual representation of the action
  protected boolean isProcessed;
  protected Object actionObject;
  protected JTable tableObject;
  /**
   * -1 means the action is not aimed at a specific table row or column.
   */
  protected int tableRow = -1;
  protected int tableCol = -1;
}
