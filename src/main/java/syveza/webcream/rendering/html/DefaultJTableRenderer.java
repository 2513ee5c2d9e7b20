/*
 * Turns a Swing JTable into an HTML table. renderComponent first builds the table's id and CSS
 * class list from the "sortable" and "filtered" window properties. It then writes hidden inputs
 * that carry the stored sort and filter state, followed by column widths, the header, one tr per
 * row and a footer. While rows are written, several render-context fields are saved and
 * overridden, so that cell components rendered through the page renderer see table mode; they are
 * restored afterwards. Selection appears in one of two ways: in single-row mode each row gets a
 * click handler, otherwise each row starts with a checkbox or radio cell.
 */
package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.WindowUpdater;

import java.awt.AWTHelper;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingHelper;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * Default implementation of the renderer used for JTable.
 */
public class DefaultJTableRenderer extends AbstractHTMLComponentRenderer  {
  /**
   * Main method for rendering the table component.
   */
  public void renderComponent(HTMLPage page, Object component) throws Exception {

    // Every later step casts the component and calls JTable methods, so any other type is rejected
    // here.
    if (!(component instanceof JTable))
        throw new WebCreamException("DefaultJTableRenderer error: given component is not JTable");

    JTable table = (JTable)component;

    page.getComponentName(table);

    TableColumnModel colModel = table.getColumnModel();

    // props must be built before the two helpers below, because they detect the sortable and
    // filtered modes by searching this string.
    String props = getTableProps(page, table);

    // is this table set to be filtered?

    appendTableFilterHiddens(page, table, props);

    // is this table set to be sortable?

    appendTableSortHiddens(page, table, props); 

    // preserveHeight is forced on only for the opening table tag and is put back straight after
    // it.
    boolean oldPreserveHeight = page.getRenderContext().preserveHeight;
    page.getRenderContext().preserveHeight = true;

    page.beginTable(1, 0, props, component);

    page.getRenderContext().preserveHeight = oldPreserveHeight;

    // The col elements must line up with the cells in each row, including the extra leading
    // selection column.
    appendColumnWidths(page, table);

    if (table.getTableHeader() != null) {
        appendTableHeader(page, table);
    }

    // The indent is zeroed for the row output and restored before endTable. The context fields
    // saved here are restored only after the footer. In between, cells render with no background
    // colour and no component names, and the context points at this table.
    int oldIndent = page.getIndent();
    page.setIndent(0);
    boolean oldPosition = page.getRenderContext().positionComponents;
    boolean oldIgnoreBackgroundColor = page.getRenderContext().ignoreBackgroundColor;
    boolean oldUseComponentNames = page.getRenderContext().useComponentNames;
    JTable oldTableObject = page.getRenderContext().tableObject;
    String oldTableName = page.getRenderContext().tableName;
    page.getRenderContext().ignoreBackgroundColor = true;
    page.getRenderContext().useComponentNames = false;
    page.getRenderContext().tableObject = table;
    page.getRenderContext().tableName = WindowUpdater.getComponentName(table);

    // Both values are computed once and reused in the click handler of every row.
    boolean dynamicEventsEnabled = WebCreamUIManager.dynamicEventsEnabled(page, table);

    boolean hasListeners = checkTableEventListeners(page, table);

    if (TraceMgr.getCutoffLevel() > 5)
      TraceMgr.trace("Rendering table " + page.getComponentName(table) +
        ", dynamicEventsEnabled = " + dynamicEventsEnabled + 
        ", hasListeners = " + hasListeners);

    // rows/cols loop

    for (int r = 0; r < table.getRowCount(); r++) {

      // Row ids have the form name_row_r, for example grid_row_3 for a table named grid.
      page.append("<tr id=\"");
      page.append(page.getComponentName(table));
      page.append("_row_");
      page.append(r);
      page.append("\"");

      if (table.isRowSelected(r))
        page.append(" class=tableSelRow");

      // The last argument to selectTableRow is true only when listeners exist and dynamic events
      // are enabled for the table.
      if (isSingleRowSelection(table)) {
        page.append(" onClick=\"selectTableRow('");
        page.append(page.getComponentName(table));
        page.append("', this, ");
        page.append(r);
        page.append(", ");
        if (hasListeners && dynamicEventsEnabled) // dynamic events
          page.append("true");
        else page.append("false");
        page.append(")\"");
      }

      // The row height is written in pixels, for example getRowHeight 16 gives height:16px.
      page.append(" style=\"height:" + table.getRowHeight()); 
      page.append("px\"");

      page.appendln(">");

      // Starting at -1 reserves one pass for the leading selection cell. That pass writes the cell
      // only outside single-row mode and always skips renderCell, so renderCell sees only view
      // indexes from 0 upward.
      for (int c = -1; c < colModel.getColumnCount(); c++) {
        if (c == -1) { // selection control
          if (!isSingleRowSelection(table))
            appendSelectionControl(page, table, r, c, hasListeners);
          continue;
        }

        renderCell(page, table, r, c);
      }
      page.endTableRow();
    }
    page.setIndent(oldIndent);

    page.endTable();

    // The footer is written after endTable, so its hidden input and filter script sit outside the
    // table element.
    appendTableFooter(page, table);

    page.getRenderContext().positionComponents = oldPosition;
    page.getRenderContext().ignoreBackgroundColor = oldIgnoreBackgroundColor;
    page.getRenderContext().useComponentNames = oldUseComponentNames;
    page.getRenderContext().tableName = oldTableName;
    page.getRenderContext().tableObject = oldTableObject;
  }

  /**
   * Writes one unsized leading col when a selection column is present. It then writes one col per
   * view column, using TableColumn.getWidth, for example width="75".
   */
  protected void appendColumnWidths(HTMLPage page, JTable table) {
    TableColumnModel model = table.getColumnModel();
    page.appendln("<colgroup>");
    page.increaseIndent();
    if (!isSingleRowSelection(table)) // selection control
      page.appendln("<col>");

    for (int c = 0; c < model.getColumnCount(); c++) {   
      TableColumn column = model.getColumn(c);
      page.append("<col width=\"");
      page.append(column.getWidth());
      page.appendln("\">");
    }
    page.decreaseIndent();
  }

  /**
   * Builds a string such as ` id=grid class="table sortable filtered"`. A flag is added when its
   * window property, keyed by table plus suffix, is neither null nor "false" in any letter case.
   * Because classes starts as "table", the class attribute is always written.
   */
  private String getTableProps(HTMLPage page, JTable table) {

    String props = " id=" + page.getComponentName(table);
    String classes = "table";
    String key = WebCreamUIManager.getComponentKeyName(page, table, ".sortable");
    String value = page.getClientAgent().getWindowProperty(page.getTitle(), key);

    if (TraceMgr.getCutoffLevel()>1)
      TraceMgr.trace(this, "Key "+key+" was determined to have value "+value);

    if (value == null || "false".equalsIgnoreCase(value)) {}
    else classes += " sortable";

    key = WebCreamUIManager.getComponentKeyName(page, table, ".filtered");
    value = page.getClientAgent().getWindowProperty(page.getTitle(), key);

    if (value == null || "false".equalsIgnoreCase(value)) {}
    else classes += " filtered";
    
    if (classes.length() != 0)
        props += " class=\"" + classes + "\"";

    return props;
  }

  /**
   * Editable cells use the editor from prepareEditor and are marked editable; all other cells use
   * the renderer from prepareRenderer and are made read-only. If neither yields a component, a raw
   * Component or Icon value goes to the page renderer, and anything else is written as text.
   */
  protected void renderCell(HTMLPage page, JTable table, int r, int c) throws Exception {
    TableColumn tableColumn = table.getColumnModel().getColumn(c);
    // Only the column is mapped from view to model index; the row r reaches the model unchanged.
    int modelCol = tableColumn.getModelIndex();
    Object value = table.getModel().getValueAt(r, modelCol);

    Component cellComponent = null;

    // This flag stays set only while this one cell is being rendered.
    page.getRenderContext().renderingTableCell = true;

    if (table.isCellEditable(r, c)) {
      CellEditor editor = table.getCellEditor(r, c);
      if (editor != null) {
        if (editor instanceof TableCellEditor) {
          TableCellEditor tableEditor = (TableCellEditor)editor;
          cellComponent = table.prepareEditor(tableEditor, r, c);
          setComponentEditable(cellComponent, true);
        }
        else {
       	  // A non-TableCellEditor editor leaves cellComponent null, so the cell falls through to
       	  // rendering the raw value.
       	  TraceMgr.trace(this, "*** WARNING: unknown cell editor class " +
                           editor.getClass().getName(), 2);
        }
      }
    }
    else {
      TableCellRenderer renderer = table.getCellRenderer(r, c);
      if (renderer != null) {
        cellComponent = table.prepareRenderer(renderer, r, c);

        setComponentEditable(cellComponent, false);
      }
    }

    if (cellComponent != null) {
      renderCellComponent(page, table, r, c, cellComponent);
    }
    else if ((value instanceof Component) || (value instanceof Icon)) {
      page.getPageRenderer().renderComponent(page, value);
    }
    else {
      renderCellValue(page, table, r, c, value);
    }

    page.getRenderContext().renderingTableCell = false;
  }

  /**
   * The component is sized to its cell rectangle moved to 0,0, so it is laid out relative to the
   * cell, and validate lays out its children. For an editable JComboBox, absolute positioning is
   * switched on, the height is raised to at least 22 (18 becomes 22) and a trailing &nbsp; is
   * added. positionComponents is restored at the end.
   */
  protected void renderCellComponent(HTMLPage page, JTable table,
				     int r, int c, Component comp) throws Exception {
    Rectangle cellRect = table.getCellRect(r, c, false);

    cellRect.setLocation(0, 0);

    boolean oldPositionComponents = page.getRenderContext().positionComponents;
    if (comp instanceof JComboBox &&
	((JComboBox)comp).isEditable()) {
      page.getRenderContext().positionComponents = true;
      if (cellRect.height < 22)
        cellRect.height = 22;
    }
    comp.setBounds(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

    comp.validate();

    page.beginTableCell();
    // Row and column are stored in the context before delegating, so the nested renderer knows
    // which cell it is drawing.
    page.getRenderContext().tableRow = r;
    page.getRenderContext().tableCol = c;
    page.getPageRenderer().renderComponent(page, comp);
    if (comp instanceof JComboBox &&
	((JComboBox)comp).isEditable()) {
      page.append("&nbsp;");
    }
    page.endTableCell();

    page.getRenderContext().positionComponents = oldPositionComponents;
  }
  
  /**
   * A null value, or one that is blank after trim (for example "  "), becomes &nbsp; so the cell
   * is never empty. Any other value is written as its trimmed toString through appendText.
   */
  protected void renderCellValue(HTMLPage page, JTable table,
				 int r, int c, Object value) {
    page.beginTableCell();
    if (value == null) {
      page.append("&nbsp;");
    }
    else {
      String sValue = value.toString().trim();
      if (sValue.length() == 0) {
        page.append("&nbsp;");
      }
      else {
        page.appendText(sValue);
      }
    }
    page.endTableCell();
  }

  /**
   * The table counts as having listeners when its DefaultListSelectionModel holds more than one
   * ListSelectionListener; other model types start as false. If the ".listeners" window property
   * is present, it overrides the count: "true" in any letter case gives true, and any other value
   * gives false.
   */
  protected boolean checkTableEventListeners(HTMLPage page, JTable table) {
    boolean hasListeners = false;

    if (table.getSelectionModel() instanceof DefaultListSelectionModel) {
      DefaultListSelectionModel selectionModel = (DefaultListSelectionModel)table.getSelectionModel();
      EventListenerList listeners = SwingHelper.getEventListeners(selectionModel);
      if (listeners.getListenerCount(ListSelectionListener.class) > 1)
        hasListeners = true;
    }

    String key = WebCreamUIManager.getComponentKeyName(page, table, ".listeners");
    String override = page.getClientAgent().getWindowProperty(page.getTitle(), key);
    if (TraceMgr.getCutoffLevel() > 5)
      TraceMgr.trace(this, "Looked up listener override for page " + page.getTitle() +
                     " under key " + key + " and got: " + override, 6);
    if (override != null)
      hasListeners = (override.equalsIgnoreCase("true"));
    return hasListeners;
  }

   /**
    * Writes a thead with a single row. A leading &nbsp; th matches the selection column in the
    * rows.
    */
   protected void appendTableHeader(HTMLPage page, JTable table) {
    page.appendln("<thead>");
    page.beginTableRow(" class=\"tableHeader\"");

    JTableHeader header = table.getTableHeader();
    TableColumnModel model = header.getColumnModel();

    for (int c = -1; c < model.getColumnCount(); c++) {   
      if (c == -1) { // selection
        if (!isSingleRowSelection(table))
          page.appendln("<th>&nbsp;</th>");
        continue;
      }
    
      // Only the Netscape browser ID gets the tableHeader class on the th itself.
      if(page.getClientAgent().getBrowserID()==AgentInitData.BROWSER_NS)
            page.append("<th nowrap class=\"tableHeader\">");
        else
            page.append("<th nowrap>");
        
        // The relative div gives an anchor to the link or span, which appendHeaderStyle positions
        // absolutely.
        if (page.getRenderContext().positionComponents)
            page.append("<div style=\"position:relative;width:100%;height:100%\">");

      String headerText = "&nbsp;";
      Object value = model.getColumn(c).getHeaderValue();
      // A null header value leaves &nbsp;. With a header renderer, the text comes from a JLabel,
      // AbstractButton or JTextComponent, and other component types leave &nbsp;. Without a
      // renderer, the text comes from a JLabel value's text or from toString.
      if (value != null) {
        TableCellRenderer renderer = model.getColumn(c).getHeaderRenderer();
        if (renderer != null) {
          Component comp = renderer.getTableCellRendererComponent(table, value, false,
                           false, -1, c);
          if (comp instanceof JLabel)
            headerText = ((JLabel)comp).getText();
          else if (comp instanceof AbstractButton)
            headerText = ((AbstractButton)comp).getText();
          else if (comp instanceof JTextComponent)
            headerText = ((JTextComponent)comp).getText();
        }
        else {
          if (value instanceof JLabel)
            headerText = ((JLabel)value).getText();
          else
            headerText = value.toString();
        }
      }

      // A header link depends on the mouse listeners of the header, and processSortable can still
      // switch it off for sortable tables.
      boolean renderLink = AWTHelper.hasMoreThenTwoMouseListeners(header);
      
      renderLink = processSortable(page, table, renderLink);

      if (renderLink) {
        // The link submits the view column index, for example /tableHeaderClick/grid/2 for column
        // 2.
        page.append("<a href=\"javascript:doSubmit('/tableHeaderClick/");
        page.append(page.getComponentName(table));
        page.append('/');
        page.append(c);
        page.append("')\"");
        appendHeaderStyle(page, table, model.getColumn(c));
        page.append(">");
      }
      else
        {
          page.append("<span");
          appendHeaderStyle(page, table, model.getColumn(c));
          page.append(">");
        }
      page.appendText(headerText, false, false);
      if (renderLink)
        page.append("</a>");
      else page.append("</span>");
      if (page.getRenderContext().positionComponents)
        page.append("</div>");
      page.appendln("</th>");
    }
    page.endTableRow();
    page.appendln("</thead>");
  }

  /**
   * Places the element absolutely at 0,0, with the column's width in pixels and a fixed height of
   * 16px.
   */
  protected void appendHeaderStyle(HTMLPage page, JTable table,
                                   TableColumn column) {
    page.append(" style=\"position:absolute;left:0px;top:0px;width:");
    page.append(column.getWidth());
    page.append("px;height:16px\" class=\"tableHeader\"");
  }

  /**
   * Uses the same sortable rule as getTableProps. When the mode is on, it includes the sort script
   * and stylesheet and returns false, so no header link is written. This method runs once for each
   * header column.
   */
  private boolean processSortable(HTMLPage page, JTable table, boolean renderLink) {
    String key = WebCreamUIManager.getComponentKeyName(page, table, ".sortable");
    String value = page.getClientAgent().getWindowProperty(page.getTitle(), key);
    if (value != null && !"false".equalsIgnoreCase(value)) {
        renderLink = false;
        page.includeJavaScript(page.getDocsURL() + "/scripts/webcream/wa_sorttable_std.js");
        page.includeStylesheet(page.getThemeDocsURL() + "/css/wa_filtertable.css");
    }
    return renderLink;
  }

  /**
   * In single-row mode, a hidden input named after the table carries the selected row index, and
   * the value is left out when getSelectedRow is -1. For filtered tables, the raw property value
   * is inserted as the body of a script object literal. For a table named grid, this gives var
   * grid_props = {...} followed by setFilterGrid("grid",grid_props);.
   */
  protected void appendTableFooter(HTMLPage page, JTable table) {
    if (isSingleRowSelection(table)) {
      page.append("<input type=hidden name=\"");
      page.append(page.getComponentName(table));
      if (table.getSelectedRow() != -1) {
        page.append("\" value=\"");
        page.append(table.getSelectedRow());
      }
      page.appendln("\">");
    }

    String key = WebCreamUIManager.getComponentKeyName(page, table, ".filtered");
    String value = page.getClientAgent().getWindowProperty(page.getTitle(), key);
    
    if (value == null || "false".equalsIgnoreCase(value)) {}
    else {
      String compName = page.getComponentName(table);
      page.includeJavaScript(page.getDocsURL() + "/scripts/webcream/wa_filtertable.js");
      page.includeStylesheet(page.getDocsURL() + "/scripts/webcream/wa_filtertable.css");
      page.appendln("<script type=\"text/javascript\">");
      page.append("var ");
      page.append(compName);
      page.append("_props = {");
      page.append(value);
      page.appendln("}");

      page.append("setFilterGrid(\"");
      page.append(compName);
      page.append("\",");
      page.append(compName);
      page.appendln("_props);");

      page.appendln("</script>");
    }
  }

  /**
   * Returns true only when a selection model exists, row selection is allowed and the mode is
   * SINGLE_SELECTION. The colgroup, header, rows and footer all test this, so their column counts
   * stay consistent.
   */
  public static boolean isSingleRowSelection(JTable table) {
    if (table.getSelectionModel() == null || !table.getRowSelectionAllowed()
        || table.getSelectionModel().getSelectionMode()!= ListSelectionModel.SINGLE_SELECTION) 
        return false;
    return true;
  }

  /**
   * Writes ids of the form name_r, for example grid_4.
   */
  protected void appendSelectionControlId(HTMLPage page, JTable table, int r) {
    page.append(page.getComponentName(table));
    page.append("_");
    page.append(r);
  }

  /**
   * This method is called only outside single-row mode. The radio branch therefore runs when the
   * mode is SINGLE_SELECTION but row selection is off. Its radios share the table name and carry
   * the row as their value. Otherwise each row gets its own checkbox named name-r, for example
   * grid-4.
   */
  protected void appendSelectionControl(HTMLPage page, JTable table,
				        int r, int c, boolean hasListeners) {
    page.setNoBreak(true);
    if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
      page.append("<td><input type=\"radio\" value=\"");
      page.append(r);
      page.append("\" id=\"");
      appendSelectionControlId(page, table, r);
      page.append("\" name=\"");
      page.append(page.getComponentName(table));
      page.append("\"");
      if (hasListeners &&
          WebCreamUIManager.dynamicEventsEnabled(page, table)) {
        page.appendEventHandler("onClick", table);
      }
    }
    else {
      page.append("<td><input type=\"checkbox\" name=\"");
      page.append(page.getComponentName(table));
      page.append('-');
      page.append(r);
      page.append("\" id=\"");
      appendSelectionControlId(page, table, r);
      page.append("\"");
      if (hasListeners &&
          WebCreamUIManager.dynamicEventsEnabled(page, table)) {
        page.appendEventHandler("onClick", table);
      }
    }
    if (table.isRowSelected(r))
      page.append(" checked");
    page.append(">");

    // Inside a JFileChooser, the column 0 value is resolved against the current directory. A
    // directory gets an icon link that submits /doubleClick/ with the escaped name.
    JFileChooser parentFileChooser = (JFileChooser)SwingUtilities.getAncestorOfClass(JFileChooser.class, table);
    if (parentFileChooser != null) {
      // we will put directory glyph icon for it...
      String itemValue = WindowUpdater.getItemString(table.getModel().getValueAt(r, 0));
      boolean isDirectory = (new File(parentFileChooser.getCurrentDirectory(),itemValue)).isDirectory();

      if (isDirectory) {
        page.append("<a href=\"javascript:doSubmit('/doubleClick/");
        page.append(JavaScript.escapeString(itemValue));
        page.append("')\">");
        page.append("<img src=\"");
        page.append(page.getThemeDocsURL());
        page.append("/images/java/Directory.gif\" alt=\"Directory\" title=\"Directory\" border=0>");
        page.appendln("</a>");
      }
    }    
    page.appendln("</td>");
    page.setNoBreak(false);
  }

  /**
   * Buttons, Choice and JComboBox are enabled or disabled, while TextField and JTextField are made
   * editable or read-only. Components of any other type are left unchanged.
   */
  public static void setComponentEditable(Component comp, boolean editable) {
    if (comp instanceof AbstractButton)
      ((AbstractButton)comp).setEnabled(editable);
    else if (comp instanceof TextField)
      ((TextField)comp).setEditable(editable);
    else if (comp instanceof JTextField)
      ((JTextField)comp).setEditable(editable);
    else if (comp instanceof Choice)
      ((Choice)comp).setEnabled(editable);
    else if (comp instanceof JComboBox)
      ((JComboBox)comp).setEnabled(editable);
  }

    /**
     * When props contains "filtered", this writes one hidden input per view column, named
     * fltC_name_hidden (for example flt0_grid_hidden). Each input is prefilled, escaped, from the
     * session entry with the same key.
     */
    private void appendTableFilterHiddens(HTMLPage page, JTable table, String props) {
        
        if (props == null)
            return;

        if (props.indexOf("filtered") > -1) {
            TableColumnModel colModel = table.getColumnModel();
            ClientAgent agent = page.getClientAgent();
            for (int colIndex=0; colIndex<colModel.getColumnCount(); colIndex++) {
                String filterHiddenName = "flt" + colIndex + "_" + page.getComponentName(table) + "_hidden";
                page.append("<input type='hidden' id='" + filterHiddenName + "' name='" + filterHiddenName + "' ");
                if (agent.getSession().containsKey(filterHiddenName))
                    page.append(" value = '" + escapeAttribute(agent.getSession().get(filterHiddenName)) + "' ");
                page.appendln(" class='hidden' >");
            }
        } 
    }

    /**
     * Writes two hidden inputs, srtIdx_name_hidden and srtDir_name_hidden. Each is prefilled,
     * escaped, from the session entry with the same key.
     */
    private void appendTableSortHiddens(HTMLPage page, JTable table, String props) {
   
        if (props == null)
            return;

        if (props.indexOf("sortable") > -1) {
            ClientAgent agent = page.getClientAgent();
            String sortIndexHiddenName = "srtIdx_" + page.getComponentName(table) + "_hidden";    
            page.append("<input type='hidden' id='" + sortIndexHiddenName + "' name='" + sortIndexHiddenName + "' ");
            if (agent.getSession().containsKey(sortIndexHiddenName))
                    page.append(" value = '" + escapeAttribute(agent.getSession().get(sortIndexHiddenName)) + "' ");
            page.appendln(" class='hidden' >");
                
            String sortDirHiddenName = "srtDir_" + page.getComponentName(table) + "_hidden";    
            page.append("<input type='hidden' id='" + sortDirHiddenName + "' name='" + sortDirHiddenName + "' ");
            if (agent.getSession().containsKey(sortDirHiddenName))
                    page.append(" value = '" + escapeAttribute(agent.getSession().get(sortDirHiddenName)) + "' ");
            page.appendln(" class='hidden' >");
            
        }

    }

    /**
     * String.valueOf turns null into "null". Escaping the single quote keeps a stored value from
     * ending the single-quoted attribute early, so it's becomes it&#39;s.
     */
    private static String escapeAttribute(Object value) {
        String text = String.valueOf(value);
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
