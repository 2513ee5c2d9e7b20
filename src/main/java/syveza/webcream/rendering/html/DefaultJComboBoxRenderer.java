/*
 * Renders a JComboBox as HTML and throws a WebCreamException for any other object. A non-editable
 * combo becomes a select whose option values are item indices. An editable combo becomes nested
 * absolutely positioned divs holding a text input and a button image; when it is not disabled, its
 * pull-down item list goes into the window footer rather than inline, linked by the id
 * "<componentName>_items". Both paths turn items into text with WindowUpdater.getItemString.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.WindowUpdater;

import java.awt.Rectangle;

import javax.swing.JComboBox;

public class DefaultJComboBoxRenderer
	extends AbstractHTMLComponentRenderer
{
    public void renderComponent(HTMLPage page, Object component) throws Exception {
        if (component instanceof javax.swing.JComboBox) {
            JComboBox comp = (JComboBox) component;

            // Only an editable combo gets the text input plus pull-down layout. Every other combo
            // is rendered as a plain select.
            if (comp.isEditable()) 
                renderComboBox( page, comp);
            else {
            	// Render a selector
                page.append("<select name=");
                page.append(page.getComponentName(comp));
                page.append(" class=choice");
    			if (WebCreamUIManager.dynamicEventsEnabled( page, comp))
                    page.appendEventHandler( "onChange", comp);
                // Disabled state comes from shouldDisable, not directly from the combo.
                if (shouldDisable( page, comp))
                	page.append( " disabled");
                page.getPageRenderer().appendComponentStyle( page, comp, false);
                page.appendln(">");           
                page.increaseIndent();            
                for (int ix = 0; ix < comp.getItemCount(); ix++) {
                    page.append("<option");
                    if (ix==comp.getSelectedIndex())
                        page.append(" selected");
                    // As in the AWT Choice rendering, the submitted value is the index: picking
                    // the first item sends 0.
                    page.append(" value=");
                    page.append(ix);
                    page.append(">");
                    
                    String item = WindowUpdater.getItemString( comp.getItemAt( ix));
                    page.appendText( item, false, true);
                    
                    page.appendln("</option>");                
                }            
                page.decreaseIndent();        
                page.appendln("</select>");
            }      
            
        } else
            throw new WebCreamException(
                "Internal error in DefaultJComboBoxRenderer.renderComponent - incorrect component type "
                    + component.getClass().getName());
    }
    
    /**
     * Render the combo box component.
     *  
     */
    protected void renderComboBox(HTMLPage page, JComboBox component) throws Exception {
      	// Width in pixels reserved for the button image. For a 120px-wide combo, the text input
      	// gets 104px and the image starts at left 105.
      	int imageWidth = 16;
    	
        // Render the parent div
        page.append( "<div style=\"");
        // The style text goes inside an open style attribute, followed by a z-index of 5 on the
        // outer div.
        page.getPageRenderer().appendComponentStyle( page, component, true);
        page.appendln( ";z-index:5\">");
        
        page.appendln( "<div style=\"position:absolute;left:0px;top:0px;width:100%;height:100%;padding:0\">");

        page.increaseIndent();
        page.appendln("<div style=\"position:absolute;left:0px;top:0px;width:100%;height:100%;padding:0\" class=\"menuButton\">");
        page.increaseIndent();
        
        // The component's rectangle sizes both the text input and the image position below.
        Rectangle rect = page.getPageRenderer().getComponentRect( page, component);
        page.append( "<");
        
        // The input's initial value is the editor's current item converted with toString.
        renderInput( page, "text", component, component.getEditor().getItem().toString());
      
        page.append( " style=\"position:absolute;left:0px;top:0px;width:");
        page.append((int)rect.getWidth()-imageWidth);
        page.append("px;height:");
        page.append((int)rect.getHeight());
        page.append("px\"");
        
		if (WebCreamUIManager.dynamicEventsEnabled( page, component))
			page.appendEventHandler( "onChange", component);
        page.appendln(">");
        
        page.append("<img src=\"");
        page.append( page.getThemeDocsURL());
        page.append( "/images/webcream/comboButton.gif\" border=0");
        page.append(" style=\"position:absolute;top:0px;left:");
    	page.append((int)rect.getWidth()-imageWidth+1); 
     	page.append("px\"");
        // Click and mouseover handlers refer to the footer div id built in appendComboItems. They
        // are emitted only in the same not-disabled case in which that div is written.
        if (!shouldDisable(page, component)) {
        	page.append( " onClick=\"return buttonClick(offsetParent, '"+(page.getComponentName(component)+"_items")+"');");
        	page.append( "\" onmouseover=\"buttonMouseover(offsetParent, '"+(page.getComponentName(component)+"_items")+"');");
        	page.append( "\"");
        }
        page.append(">");
        page.newLine();
        
        if (!shouldDisable(page, component)) {
	        appendComboItems( page, component, rect);
		}
        
        // The closing tags mirror the three divs opened above, inner ones first.
        page.decreaseIndent();

        page.appendln( "</div>");
        
        page.decreaseIndent();
        page.appendln( "</div>");
        
        page.appendln( "</div>");
    }
        
    /*
     * Append the pull-down list of combo box items to the window footer.
     */
    protected void appendComboItems( HTMLPage page, JComboBox comp, Rectangle rect)
    {
    	// The items go into the window footer buffer rather than the page body, so the pull-down
    	// list sits outside the combo's positioned divs.
    	FormattedStringBuffer buf = page.getWindowFooter();
    	
    	buf.append( "<div id=\"");
    	buf.append(page.getComponentName(comp)+"_items");
    	buf.append( "\" class=\"wcPulldownMenu\" style=\"width:");
    	buf.append((int)rect.getWidth());
    	buf.append( "px;height:");
    	// The list height allows 14px per visible row. For example, a maximum row count of 8 gives
    	// a 112px-tall list that scrolls vertically for more items.
    	buf.append( comp.getMaximumRowCount()*14);
    	buf.append( "px;overflow-x:hidden; overflow-y:auto\">");
    	buf.newLine();
        buf.increaseIndent();
    	for (int ix = 0; ix < comp.getItemCount(); ix++) {
    		buf.append( "<a href=\"#\" onclick=\"setComboValue('");
            buf.append( page.getComponentName( comp));
            buf.append( "', '");
    		
            String item = WindowUpdater.getItemString( comp.getItemAt( ix));
            // Each item is written twice: once as the setComboValue argument using the
            // four-argument appendText, and once as the visible link text.
            buf.appendText( item, false, true, true);
    		
    		buf.append( "');\" class=menuText>");
    		buf.appendText( item, false, true);
    		buf.append("</a>");
    		buf.newLine();
        }            
        buf.decreaseIndent();        
        buf.appendln( "</div>");
    }
}
