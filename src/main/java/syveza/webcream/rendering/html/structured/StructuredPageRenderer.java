/*
 * Renders a container by choosing a layout renderer for its layout manager and framing the output
 * in an HTML table when the container has a Swing border other than an EmptyBorder. A renderer
 * registered under the layout's exact class name is used first; otherwise one shared
 * StructuredLayoutRenderer handles the container, including when it has no layout. The opening and
 * closing markup for a border are written by two methods that apply the same test to the same
 * container, so the table tags pair up around the layout output.
 */
package syveza.webcream.rendering.html.structured;

import syveza.core.TraceMgr;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.rendering.html.HTMLPageRenderer;
import syveza.webcream.rendering.html.LayoutRenderer;

import java.awt.Container;
import java.awt.LayoutManager;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class StructuredPageRenderer extends HTMLPageRenderer
{

    protected LayoutRenderer defaultLayoutRenderer = new StructuredLayoutRenderer();
    /**
     * Keys are exact class names, so a subclass of a registered layout class is not matched. The
     * key "null" picks the renderer for containers that have no layout.
     */
    protected Hashtable layoutMap = new Hashtable();    // LayoutManagerClassName (String) -> Renderer (LayoutRenderer)


    /**
     * A later registration under the same class name replaces the earlier one.
     */
    public void registerLayoutRenderer(String className, LayoutRenderer renderer)
    {
        layoutMap.put(className, renderer);
    }

    
    public void renderContainer(HTMLPage page, Container cont) throws Exception
    {
	    LayoutManager layout = cont.getLayout();
	    TraceMgr.trace(this, "renderContainer, layout = " + layout);
        LayoutRenderer renderer = getLayoutRenderer(layout);
        checkBeginBorder(page, cont);
        // An empty container still gets its border frame, with nothing inside it.
        if (cont.getComponentCount() > 0) // no point rendering a container set w/no components...
            renderer.renderLayout(page, cont);
        checkEndBorder(page, cont);
    }
    
    
    protected void checkBeginBorder(HTMLPage page, Object comp)
    {
        if (comp instanceof JComponent)
        {
            Border border = ((JComponent)comp).getBorder();
            // An EmptyBorder gets no frame. Any other border opens a single-cell table that
            // checkEndBorder closes.
            if (border != null && !(border instanceof EmptyBorder))
            {
                page.beginTable(1,0);
                page.beginTableRow();
                page.append("<td>");
                
                if (border instanceof TitledBorder)
                {
                    TitledBorder tborder = (TitledBorder)border;
                    page.append("<p style=\"margin-bottom: 0\" align=\"");
                    // LEADING, TRAILING and the default justification all fall through to left.
                    switch (tborder.getTitleJustification())
                    {
                        case TitledBorder.LEFT:   page.append("left"); break;
                        case TitledBorder.CENTER: page.append("center"); break;
                        case TitledBorder.RIGHT:  page.append("right"); break;
                        default: page.append("left"); break;
                    }
                    page.append("\">&nbsp;");
                    page.append(tborder.getTitle());
                    page.append("<p style=\"margin-top: 0\">");
                }
            }
        }
    }

    protected void checkEndBorder(HTMLPage page, Object comp)
    {
        if (comp instanceof JComponent)
        {
            Border border = ((JComponent)comp).getBorder();
            if (border != null && !(border instanceof EmptyBorder))
            {
                page.appendln("</td>");
                page.endTableRow();
                page.endTable();
            }
        }
    }
    
        
    /* ---------------------------------------------- */
    
    public LayoutRenderer getLayoutRenderer(LayoutManager layout) throws Exception
    {
        // Looks up the renderer by the layout's exact runtime class name.
        String layoutName = (layout != null) ? layout.getClass().getName() : "null";
        Object renderer = layoutMap.get(layoutName);
        if (renderer != null)
        {
            // registerLayoutRenderer only accepts a LayoutRenderer, so this check can fail only
            // for entries put straight into the protected map. Such an entry throws
            // WebCreamException rather than falling back to the default renderer.
            if (renderer instanceof LayoutRenderer)
                return (LayoutRenderer)renderer;
            else
                throw new WebCreamException("PageRenderer: renderer, registered for Layout class " + layoutName + " doesn't implement LayoutRenderer");
        }
        return getDefaultLayoutRenderer();
    }

    public LayoutRenderer getDefaultLayoutRenderer()
    {
        return defaultLayoutRenderer;
    }

}
