/*
 * Renders an AWT List as an HTML select form field whose option values are item indexes, marking
 * the list's current selection. The visible row count is the list's rows raised to a client
 * minimum. Multiple mode enables multi-select, and dynamic events attach an onChange handler.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;

import java.awt.List;

public class DefaultListRenderer extends AbstractHTMLComponentRenderer{

    @Override
    public void renderComponent(HTMLPage page, Object component) throws java.lang.Exception {
        if ( !(component instanceof List)) throw new WebCreamException("Internal error in DefaultListRenderer.renderComponent - incorrect component type "
                +component.getClass().getName());
        List comp = (List) component;
        page.append("<select name=\"");
        page.append(page.getComponentName(comp));
        
        // The client property html.minListVisibleRowCount, default 4, sets a floor: a list with 2
        // rows renders with size=4, one with 8 rows with size=8.
        int minRowCount = page.getClientAgent().getProps().getIntProperty("html.minListVisibleRowCount",4);
        int rowCount = Math.max(comp.getRows(), minRowCount);
        
        page.append("\" size=" + rowCount);
        if ( comp.isMultipleMode() ) page.append(" multiple");
        if ( WebCreamUIManager.dynamicEventsEnabled(page, comp) )
            page.appendEventHandler("onChange", comp);
        page.getPageRenderer().appendComponentStyle(page, comp, false);
        page.appendln(" class=list>");
        int[] sel = null;
        // Selected indexes are fetched once and only in multiple mode; single mode compares each
        // index with getSelectedIndex.
        if ( comp.isMultipleMode() ) sel = comp.getSelectedIndexes();
        page.increaseIndent();
        for (int i=0; i < comp.getItemCount(); i++){
            page.append("<option");
            if ( comp.isMultipleMode() ){
                for (int c=0; c < sel.length; c++)
                    if ( i == sel[c] ){
                        page.append(" selected");
                        break;
                    }
            } else {
                if ( i == comp.getSelectedIndex() )
                    page.append(" selected");
            }

            // The option value is the item index, not its text, e.g. the third item posts 2.
            page.append(" value=");
            page.append(i);
            page.append('>');
            page.appendText(comp.getItem(i), false, false);
            page.appendln("</option>");
        }
        
        page.decreaseIndent();
        page.appendln("</select>");
    }
}
