/*
 * Converts a Swing/AWT container's layout into HTML by choosing a routine from the type of its
 * layout manager and passing each child to the page renderer's renderComponent. Flow-like layouts
 * (flow, viewport, scroll pane, the option-pane button area and card) write children one after
 * another. Box, border, grid and grid-bag layouts write tables whose cell sizes come from
 * component sizes or constraint weights. The page's render context holds horizontal and vertical
 * fill flags and a positionComponents flag that are in force while children render; each routine
 * sets them before its children, and renderLayout puts the caller's values back at the end. Most
 * width, height and positioning markup is left out when the client's browser ID equals BROWSER_NS.
 */
package syveza.webcream.rendering.html.structured;

import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.rendering.html.LayoutRenderer;

import java.awt.AWTHelper;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JRootPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingHelper;
import javax.swing.ViewportLayout;
import javax.swing.plaf.basic.BasicOptionPaneUI;

public class StructuredLayoutRenderer implements LayoutRenderer
{
    
    /**
     * Maximum-size thresholds: a child whose maximum width is above 640, or whose maximum height
     * is above 480, is treated as filling along that axis in box layouts.
     */
    public static final int COMPONENT_WIDTH_FOR_FILL = 640;
    public static final int COMPONENT_HEIGHT_FOR_FILL = 480;
    
    /**
     * Layout types are tested in the order written, and the first instanceof match decides. A
     * JRootPane is handled only when its layout matches none of the listed types, and then only
     * its content pane is rendered. Any other container falls through to renderUnknownLayout.
     */
    public void renderLayout(HTMLPage page, Container cont) throws Exception
    {
        LayoutManager layout = cont.getLayout();
        // Saved so that the fill flags a routine sets for its own children are put back for the
        // caller; the restore happens after the dispatch.
        boolean oldHorizontalFill = page.getRenderContext().horizontalFill;
        boolean oldVerticalFill = page.getRenderContext().verticalFill;
        boolean oldPositionComponents = page.getRenderContext().positionComponents;
        // Children are placed by table or flow markup rather than by position. Only
        // renderNullLayout turns positioning on, and only while its own children render.
        page.getRenderContext().positionComponents = false;
        if (layout == null)
            renderNullLayout(page, cont);
        else if (layout instanceof FlowLayout)
            renderFlowLayout(page, cont);
        else if (layout instanceof BorderLayout)
            renderBorderLayout(page, cont);
        else if (layout instanceof GridLayout)
            renderGridLayout(page, cont);
        else if (layout instanceof GridBagLayout)
            renderGridBagLayout(page, cont);
        else if (layout instanceof BoxLayout)
            renderBoxLayout(page, cont);
        else if (layout instanceof CardLayout)
            renderCardLayout(page, cont);
        else if (layout instanceof ViewportLayout)
            renderViewportLayout(page, cont);
        else if (layout instanceof ScrollPaneLayout)
            renderScrollPaneLayout(page, cont);
        else if (layout instanceof BasicOptionPaneUI.ButtonAreaLayout)
            renderButtonAreaLayout(page, cont);
        else if (cont instanceof JRootPane)
        {
            JRootPane rootPane = (JRootPane)cont;
            page.getPageRenderer().renderComponent(page, rootPane.getContentPane());
        }
        else
            renderUnknownLayout(page, cont);
        // Restores the caller's fill and positioning state in the reverse order of the save above.
        page.getRenderContext().setFill(page, oldHorizontalFill, oldVerticalFill);
        page.getRenderContext().positionComponents = oldPositionComponents;
    }
    
    
    /* ---------------------------------------------- */
    
    protected void renderFlowLayout(HTMLPage page, Container cont) throws Exception
    {
        // Flow children keep their own sizes, so no fill is passed down to them.
        page.getRenderContext().setFill(page, false, false);

        FlowLayout layout = (FlowLayout)cont.getLayout();
        doRenderFlowLayout(page, cont, layout.getAlignment());
    }

    protected void renderViewportLayout(HTMLPage page, Container cont) throws Exception
    {
        // A viewport fills its whole area, so its children are told to fill both ways. Alignment 0
        // is FlowLayout.LEFT, which adds no wrapper.
        page.getRenderContext().setFill(page, true, true);
        doRenderFlowLayout(page, cont, 0);
    }

    protected void renderScrollPaneLayout(HTMLPage page, Container cont) throws Exception
    {
        // Handled the same way as the viewport: fill both ways, then children in sequence with no
        // alignment wrapper.
        page.getRenderContext().setFill(page, true, true);
        doRenderFlowLayout(page, cont, 0);
    }

    /**
     * Alignments other than CENTER and RIGHT (LEFT, LEADING, TRAILING) get no wrapper. The closing
     * tests repeat the opening ones exactly, so a wrapper tag is always closed.
     */
    protected void doRenderFlowLayout(HTMLPage page, Container cont, int alignment) throws Exception
    {
        if (alignment == FlowLayout.CENTER)
            page.append("<center>");
        else if (alignment == FlowLayout.RIGHT)
            page.append("<div align=right>");
        
        for (int i=0; i<cont.getComponentCount(); i++)
        {
            page.getPageRenderer().renderComponent(page, cont.getComponent(i));
            // Puts each child on its own source line; the whitespace also lets the browser wrap
            // between inline children.
            page.appendln("");
        }
        
        if (alignment == FlowLayout.CENTER)
            page.append("</center>");
        else if (alignment == FlowLayout.RIGHT)
            page.append("</div>");
            
    }
    
    
    /* --- This guy is specific of JOptionPane ------------ */
    
    protected void renderButtonAreaLayout(HTMLPage page, Container cont) throws Exception
    {
        BasicOptionPaneUI.ButtonAreaLayout layout = (BasicOptionPaneUI.ButtonAreaLayout)cont.getLayout();
        page.getRenderContext().setFill(page, false, false);
        // A centred button area maps to CENTER; any other area maps to LEFT, which writes no
        // wrapper.
        if (layout.getCentersChildren())
            doRenderFlowLayout(page, cont, FlowLayout.CENTER);
        else
            doRenderFlowLayout(page, cont, FlowLayout.LEFT);
    }
    
    
    /* ---------------------------------------------- */
    
    protected void renderBoxLayout(HTMLPage page, Container cont) throws Exception
    {
        BoxLayout layout = (BoxLayout)cont.getLayout();
        int axis = SwingHelper.getBoxLayoutAxis(cont, layout);
        
        // special case: if there's only one component, just render it - no table
        if (cont.getComponentCount() == 1)
        {
            // A single child has nothing to share space with, so its fill follows its own maximum
            // size and no table is written.
            Component comp = cont.getComponent(0);
            setBoxLayoutFill(page, comp);
            page.getPageRenderer().renderComponent(page, comp);
            return;
        }
        
        // compute fill counters and total width and height
        Dimension fills = new Dimension();
        Totals totals = new Totals();
        // fills counts the children that exceed the fill thresholds. totals adds up their current
        // pixel sizes and is the base for the percentages in appendFillAttributes.
        computeFillsAndTotals(cont.getComponents(), fills, totals);
        
        if (axis == BoxLayout.X_AXIS)
        {
            TraceMgr.trace(this, "Rendering horizontal box layout");
            
            // One row, with one cell per child.
            page.beginTable(0,1);
            page.beginTableRow();
            for (int i=0; i<cont.getComponentCount(); i++)
            {
                Component comp = cont.getComponent(i);
                // Must come before appendFillAttributes, which reads the flags set here, so that
                // the cell's percentage attributes match this child.
                setBoxLayoutFill(page, comp);
                
                page.append("<td");
                appendFillAttributes(page, comp, totals);
                
                // if no component has fill, let last TD (always) absorb all the horizontal gap
                if (fills.width == 0 && i == cont.getComponentCount()-1)
                    page.append(" width=100%");
                    
                page.append('>');
                page.getPageRenderer().renderComponent(page, comp);
                page.appendln("</td>");
            }
            page.endTableRow();
            page.endTable();
        }
        else
        {
            TraceMgr.trace(this, "Rendering vertical box layout");
            
            // One row per child, each row holding a single cell.
            page.beginTable(0,1);
            for (int i=0; i<cont.getComponentCount(); i++)
            {
                setBoxLayoutFill(page, cont.getComponent(i));
                page.beginTableRow();
                page.append("<td");
                appendFillAttributes(page, cont.getComponent(i), totals);
                page.append('>');
                page.getPageRenderer().renderComponent(page, cont.getComponent(i));
                page.appendln("</td>");
                page.endTableRow();
            }
            page.endTable();
        }

    }
    
    /**
     * Example: a child whose maximum size is 1000x300 fills horizontally (1000 > 640) but not
     * vertically (300 ≤ 480).
     */
    protected void setBoxLayoutFill(HTMLPage page, Component comp)
    {
        boolean horizontalFill = comp.getMaximumSize().width     > COMPONENT_WIDTH_FOR_FILL;
        boolean verticalFill   = comp.getMaximumSize().height    > COMPONENT_HEIGHT_FOR_FILL;
        page.getRenderContext().setFill(page, horizontalFill, verticalFill);
    }
    
    /**
     * Sums of the children's pixel sizes. They are doubles so that the percentage division in
     * appendFillAttributes is done in floating point.
     */
    static class Totals
    {
        double width;
        double height;
    }
    
    /**
     * Both outputs are cleared first, so the objects passed in can be reused. The fill counts use
     * the same thresholds as setBoxLayoutFill.
     */
    protected void computeFillsAndTotals(Component[] comps, Dimension fills, Totals totals)
    {
        totals.width = 0.0;
        totals.height = 0.0;
        fills.setSize(0, 0);
        for (int i=0; i<comps.length; i++)
        {
            // Uses the current bounds rather than preferred sizes, so the percentages follow the
            // sizes Swing last laid out.
            totals.width += (double)comps[i].getWidth();
            totals.height += (double) comps[i].getHeight();
            if (comps[i].getMaximumSize().getWidth() > (double) COMPONENT_WIDTH_FOR_FILL)
                fills.width++;
            if (comps[i].getMaximumSize().getHeight() > (double)COMPONENT_HEIGHT_FOR_FILL)
                fills.height++;
        }
    }

    // Note: we give widths as percentages corresponding with the actual widths/height
    protected void appendFillAttributes(HTMLPage page, Component comp, Totals totals)
    {
        // BROWSER_NS gets no size attributes
        if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
        {
            // Example: with horizontal fill on, a 200-pixel child among children totalling 800
            // pixels gets width=25%. The int cast truncates, so a third becomes 33%.
            if (page.getRenderContext().horizontalFill)
            {
                // width
                page.append(" width=");
                page.append((int)(comp.getWidth()*100/totals.width));
                page.append('%');
            }
            if (page.getRenderContext().verticalFill)
            {
                // height
                page.append(" height=");
                page.append((int)(comp.getHeight()*100/totals.height));
                page.append('%');
            }
        }
    }


    /* -------------------------------------------------------------- */
    
    protected void renderBorderLayout(HTMLPage page, Container cont) throws Exception
    {
        BorderLayout borderLayout = (BorderLayout)cont.getLayout();
        // Finds each region's child by its BorderLayout constraint string; a region with no child
        // yields null.
        Component north =  AWTHelper.getBorderLayoutComponent(borderLayout, "North");
        Component west =   AWTHelper.getBorderLayoutComponent(borderLayout, "West");
        Component center = AWTHelper.getBorderLayoutComponent(borderLayout, "Center");
        Component south =  AWTHelper.getBorderLayoutComponent(borderLayout, "South");
        Component east =   AWTHelper.getBorderLayoutComponent(borderLayout, "East");
        
        // A single child is rendered without a table, and its fill follows its region: center
        // fills both ways, north or south fills horizontally, west or east fills vertically. If
        // none of the five lookups found it, the fill flags stay as the caller left them.
        if (cont.getComponentCount() == 1)
        {
            if (center != null)
                page.getRenderContext().setFill(page, true, true);
            else if (north != null || south != null)
                page.getRenderContext().setFill(page, true, false);
            else if (west != null || east != null)
                page.getRenderContext().setFill(page, false, true);

            page.getPageRenderer().renderComponent(page, cont.getComponent(0));
            return;
        }
        
        // A three-column table. The north and south rows span all three columns, and the middle
        // row holds west, center and east.
        page.beginTable(0,1);
        if (north != null)
        {
            page.beginTableRow();
            page.append("<td colspan=3 valign=top>");
            // An edge band stretches across the table but keeps its own height.
            page.getRenderContext().setFill(page, true, false);
            page.getPageRenderer().renderComponent(page, north);
            page.getRenderContext().resetFill();
            page.append("</td>");
            page.endTableRow();
        }
        // The middle row is written when any of its three regions exists, always with all three
        // cells, so its column count matches the colspan=3 rows.
        if (west != null || center != null || east != null)
        {
            // The row and the center cell claim 100%, so the center takes the spare space and west
            // and east shrink to fit their content.
            if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
                page.beginTableRow(" width=100% height=100%");
            else
                page.beginTableRow();
            page.append("<td valign=top>");
            page.getPageRenderer().renderComponent(page, west);
            page.append("</td>");
            if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
                page.append("<td align=center valign=top width=100%>");
            else
                page.append("<td align=center valign=top>");
            // The center region fills both ways.
            page.getRenderContext().setFill(page, true, true);
            page.getPageRenderer().renderComponent(page, center);
            page.getRenderContext().resetFill();
            page.append("</td>");
            page.append("<td valign=top>");
            page.getPageRenderer().renderComponent(page, east);
            page.append("</td>");
            page.endTableRow();
        }
        if (south != null)
        {
            page.beginTableRow();
            page.append("<td colspan=3 valign=top>");
            page.getRenderContext().setFill(page, true, false);
            page.getPageRenderer().renderComponent(page, south);
            page.getRenderContext().resetFill();
            page.append("</td>");
            page.endTableRow();
        }
        page.endTable();
        
    }


    
    /* --------------------------------------------------- */
    
    protected void renderNullLayout(HTMLPage page, Container cont) throws Exception
    {
        // Children keep their own sizes, so fill is turned off.
        page.getRenderContext().setFill(page, false, false);
        
        if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
        {
            // positionComponents is on only while the children render inside this relatively
            // positioned span, which is sized to the container's width and height.
            page.getRenderContext().positionComponents = true;
            page.append("<span style=\"position:relative;width:");
            page.append(cont.getWidth());
            page.append(";height:");
            page.append(cont.getHeight());
            page.appendln("\">");
            // The indent is raised here and lowered before the closing span, so the two stay
            // paired.
            page.increaseIndent();
        }
        for (int i=0; i<cont.getComponentCount(); i++)
        {
            page.getPageRenderer().renderComponent(page, cont.getComponent(i));
            page.appendln("");
        }
        if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
        {
            page.decreaseIndent();
            page.append("</span>");
            page.getRenderContext().positionComponents = false;
        }
    }
        
    
    /* --------------------------------------------------- */

    protected void renderGridLayout(HTMLPage page, Container cont) throws Exception
    {
        // A single child takes the whole grid, so it fills both ways and no table is written.
        if (cont.getComponentCount() == 1)
        {
            page.getRenderContext().setFill(page, true, true);
            page.getPageRenderer().renderComponent(page, cont.getComponent(0));
            return;
        }
                
        GridLayout layout = (GridLayout)cont.getLayout();

        int ncomponents = cont.getComponentCount();
        // With no children there is nothing to place, so no empty table is written.
        if (ncomponents == 0)
            return;
        int nrows = layout.getRows();
        int ncols = layout.getColumns();
        
        // A non-zero row count takes precedence and the column count is derived from it. Example:
        // 5 children with rows=2 give ncols=(5+2-1)/2=3. With rows=0 and cols=4 they give
        // nrows=(5+4-1)/4=2.
        if (nrows > 0)
            ncols = (ncomponents + nrows - 1) / nrows;
        else
            nrows = (ncomponents + ncols - 1) / ncols;
        page.beginTable(0,1,null);
        // Every cell fills both ways, because grid cells share the container equally.
        page.getRenderContext().setFill(page, true, true);
        for (int row=0; row<nrows; row++)
        {
            page.beginTableRow();
            // One opening tag is built per row and reused for each cell, so all cells in a row get
            // the same width and height.
            String td = "<td valign=top";
            if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
            {
                // Integer percentage: with 3 columns each cell gets width=33%.
                td += (" width=" + (100/ncols) + '%');
                
                // compute max height for this row, so that we can specify it for all cells
                int rowHeight = 0;
                // The row height is the tallest minimum height in the row. If every height in the
                // row is 0, no height attribute is written.
                for (int col=0; col < ncols; col++)
                {
                    int i = row*ncols + col;
                    if (i < ncomponents)
                        rowHeight = Math.max(rowHeight, (int)(cont.getComponent(i).getMinimumSize().getHeight()));
                }
                if (rowHeight != 0)
                    td += (" height=" + rowHeight);
            }
            td += '>';
            for (int col=0; col < ncols; col++)
            {
                page.append(td);
                int i = row*ncols + col;
                // Positions after the last child still get an empty cell, so every row has ncols
                // cells.
                if (i < ncomponents)
                    page.getPageRenderer().renderComponent(page, cont.getComponent(i));
                page.appendln("</td>");
            }
            page.endTableRow();
        }
        page.endTable();
        
    }
    
    
    /* --------------------------------------------------- */
    
    protected void renderGridBagLayout(HTMLPage page, Container cont) throws Exception
    {
        GridBagLayout layout = (GridBagLayout)cont.getLayout();
        
        // build a 2d array of comps and constraints
        
        Dimension dim = AWTHelper.getGridBagLayoutSize(layout, cont);
        TraceMgr.trace(this, "renderGridBagLayout, dim = " + dim);
        // The grid is sized from the layout's dimensions. Each visible child goes in the cell at
        // its top-left corner, with its constraints beside it. The other cells it spans are marked
        // covered, so that no td is written for them and the spanning td's colspan or rowspan
        // fills them.
        Component[][] comps = new Component[dim.height][dim.width];
        GridBagConstraints[][] constraints = new GridBagConstraints[dim.height][dim.width];
        boolean[][] covered = new boolean[dim.height][dim.width];
        boolean hasWeight = false;
        
        for (int i=0; i<cont.getComponentCount(); i++)
        {
            Component comp = cont.getComponent(i);
            // An invisible child is left out entirely, so its cells stay empty and uncovered.
            if (comp != null && comp.isVisible())
            {
                GridBagConstraints cons = layout.getConstraints(cont.getComponent(i));
                // The copy gets the cells the layout gave the component, so RELATIVE positions and
                // REMAINDER spans are resolved.
                Rectangle cell = AWTHelper.getGridBagCell(layout, comp);
                cons.gridwidth = cell.width;
                cons.gridheight = cell.height;
                // clamp the grid coordinates to the table bounds
                int gridy = Math.max(0, Math.min(comps.length,    cell.y));
                int gridx = Math.max(0, Math.min(comps[0].length, cell.x));
                // If two children share a top-left cell, the later child in container order
                // replaces the earlier one.
                comps[gridy][gridx] = comp;
                // the cells a span covers get no cell of their own
                for (int y = gridy; y < gridy + cell.height && y < comps.length; y++)
                    for (int x = gridx; x < gridx + cell.width && x < comps[0].length; x++)
                        covered[y][x] = (y != gridy || x != gridx);
                
                constraints[gridy][gridx] = cons;
                if (cons.weightx != 0.0)
                    hasWeight = true;
            }
        }
        
        // A row's vertical weight is its largest cell weight, and a cell's height is its share of
        // the rows' total.
        double totalWeightY = 0;
        // Example: rows whose largest weighty values are 1.0, 0.0 and 3.0 give totalWeightY=4.0,
        // so a cell with weighty 1.0 gets height=25%.
        for (int row=0; row<dim.height; row++)
        {
            double rowWeightY = 0;
            for (int col=0; col < dim.width; col++)
                if (constraints[row][col] != null)
                    rowWeightY = Math.max(rowWeightY, constraints[row][col].weighty);
            totalWeightY += rowWeightY;
        }

        // The grid table is centred as a whole.
        page.newLine();
        page.appendln("<center>");
        page.beginTable(0, 1);
        for (int row=0; row<dim.height; row++)
        {
            page.beginTableRow();

            // Horizontal weights are totalled per row, so each cell's weight becomes a share of
            // its own row.
            double totalWeightX = 0;
            // Only top-left cells hold constraints, so a child that spans several rows counts
            // towards the first row's total only.
            for (int col=0; col < dim.width; col++)
            {
                if (constraints[row][col] != null)
                {
                    totalWeightX += constraints[row][col].weightx;
                }
            }

            // Covered cells are skipped. An uncovered cell with no child still writes a td with
            // null constraints, which keeps the row's column count.
            for (int col=0; col<dim.width; col++)
                if (!covered[row][col])
                    renderGridBagCell(page, comps[row][col], constraints[row][col], dim, totalWeightX, totalWeightY);
            page.endTableRow();
        }
        page.endTable();
        page.appendln("</center>");
    }
    
    
    /**
     * Writes one td whose span, alignment, relative size and fill come from the constraints. A
     * null constraint gives a bare td, and then, as under BROWSER_NS, the fill flags stay as they
     * were set before this cell.
     */
    protected void renderGridBagCell(HTMLPage page, Component comp, GridBagConstraints cons, Dimension gridDim, double totalWeightX, double totalWeightY) throws Exception
    {

        page.append("<td");
        if (cons != null)
        {
            // Spans arrive already resolved to cell counts; a REMAINDER span, if still present,
            // covers the whole grid width.
            if (cons.gridwidth > 1)
                page.append(" colspan=\"" + cons.gridwidth + "\"");
            else if (cons.gridwidth == GridBagConstraints.REMAINDER)
                page.append(" colspan=\"" + gridDim.width + "\"");

            if (cons.gridheight > 1)
                page.append(" rowspan=\"" + cons.gridheight + "\"");
                
            String align = null;
            String valign = null;
            
            // A vertically filling child is pinned to the top of its cell; an anchor handled below
            // can change this valign.
            if (cons.fill == GridBagConstraints.VERTICAL || cons.fill == GridBagConstraints.BOTH)
                valign = "top";

            // anchors in the north row get valign=top, in the south row valign=bottom
            // east anchors get align=right, center/north/south anchors align=center
            
                // define local consts for convenience
            final int NORTH          = GridBagConstraints.NORTH;
            final int NORTHEAST      = GridBagConstraints.NORTHEAST;
            final int EAST           = GridBagConstraints.EAST;
            final int SOUTHEAST      = GridBagConstraints.SOUTHEAST;
            final int SOUTH          = GridBagConstraints.SOUTH;
            final int SOUTHWEST      = GridBagConstraints.SOUTHWEST;
            final int NORTHWEST      = GridBagConstraints.NORTHWEST;
            final int CENTER         = GridBagConstraints.CENTER;
            // Example: NORTHEAST gives align=right valign=top. WEST, and any anchor not listed
            // here, sets no align, which leaves the browser's default.
            switch (cons.anchor)
            {
                case CENTER:    align = "center";
                            break;
                case NORTH:     align = "center";       valign = "top";
                            break;
                case NORTHEAST: align = "right";        valign = "top";
                            break;
                case EAST:      align = "right";
                            break;
                case SOUTHEAST: align = "right";        valign = "bottom";
                            break;
                case SOUTH:     align = "center";       valign = "bottom";
                            break;
                // The left-hand anchors set only valign, so horizontal alignment is left to the
                // browser's default.
                case SOUTHWEST: valign = "bottom";
                            break;
                case NORTHWEST: valign = "top";
                            break;
                default:
                            break;
            }
            
            if (align != null)
            {
                page.append(" align=");
                page.append(align);
            }
            if (valign != null)
            {
                page.append(" valign=");
                page.append(valign);
            }
            
            if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS)
            {
                if (cons.weightx != 0)
                {
                    // The width is this cell's share of its own row's total weightx. Example: 1.0
                    // in a row totalling 3.0 gives width=33%.
                    page.append(" width=" + (int)((cons.weightx/totalWeightX)*100) + "%");
                }

                if (cons.weighty != 0)
                {
                    page.append(" height=" + (int)((cons.weighty/totalWeightY)*100) + "%");
                }
                
                // print fill either for just this cell, or something else...
                boolean horizontalFill = false;
                boolean verticalFill   = false;
                // HORIZONTAL, VERTICAL and BOTH map to the two fill flags that are in force while
                // this child renders; NONE clears both flags.
                if (cons.fill == GridBagConstraints.BOTH || cons.fill == GridBagConstraints.HORIZONTAL)
                    horizontalFill = true;
                if (cons.fill == GridBagConstraints.BOTH || cons.fill == GridBagConstraints.VERTICAL)
                    verticalFill = true;
                // this sets horizontal/verticalFill
                page.getRenderContext().setFill(page, horizontalFill, verticalFill);
            }
        }
        
        page.append(">");
        page.getPageRenderer().renderComponent(page, comp);
        page.appendln("</td>");
    }
    
    
    /* --------------------------------------------------- */
        
    protected void renderUnknownLayout(HTMLPage page, Container cont) throws Exception
    {
        // Logs a warning at trace level 3, then places the children as for a null layout.
        TraceMgr.trace(this, "*** WARNING *** - rendering unknown layout " + cont.getLayout(), 3);
        renderNullLayout(page, cont);
    }
    
    /**
     * No fill is set here, so the children inherit the flags in force on entry. Alignment 0 adds
     * no wrapper.
     */
    protected void renderCardLayout(HTMLPage page, Container cont) throws Exception
    {
        // all cards are rendered one after another as a flow
        doRenderFlowLayout(page, cont, 0);
    }
}
