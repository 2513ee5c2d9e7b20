/*
 * Turns an AWT-side object into HTML on an HTMLPage by picking a rendering path from its runtime
 * type. renderComponent is the entry point: it drops null and invisible components, wraps the work
 * in the page renderer's before/after hooks, and tries renderKnownComponent first, then container
 * rendering, then renderUnknown. Labels, text fields, text areas and buttons are not written
 * directly: the Swing delegate of their peer is fetched and passed back through renderComponent.
 * Checkboxes, radio buttons and choices are written as HTML here, while lists, menu bars and
 * unsupported types go to the renderer instances held in the fields at the end.
 */
package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.peer.WebCreamButtonPeer;
import syveza.webcream.gui.peer.WebCreamLabelPeer;
import syveza.webcream.gui.peer.WebCreamTextAreaPeer;
import syveza.webcream.gui.peer.WebCreamTextFieldPeer;

import java.awt.AWTHelper;
import java.awt.Component;
import java.awt.List;
import java.awt.MenuBar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This class is responsible for rendering simple UI components such as buttons, edit fields.
 * 
 */
public class DefaultComponentRenderer extends AbstractHTMLComponentRenderer
{	
	/**
	 * Render a component defined as an argument.  This method tries to deduce the correct renderer or
	 * component type and call a relevant method for this component type.
	 */
	public void renderComponent( HTMLPage page, Object comp)
		throws Exception
	{		
		// A null object produces no output and no before/after hook calls, because both hooks sit
		// below this return.
		if (comp == null)
			return;
		TraceMgr.trace( this, "renderComponent = "+comp.getClass().getName());
		
		// Skip invisible component!
		if (comp instanceof Component)
			if (!((Component)comp).isVisible())
				if (!page.getRenderContext().renderInvisibleComponents) {
					// Invisible AWT Components are skipped completely, hooks included, unless the
					// page's render context sets renderInvisibleComponents. Objects that are not
					// Components, such as a MenuBar, never take this check.
					TraceMgr.trace( this, "renderComponent, skipping invisible");
					return;
				}
		
		// Paired with afterRenderComponent below. If a render step throws, the exception
		// propagates and the after hook is not called.
		page.getPageRenderer().beforeRenderComponent( page, comp );
		
		// Type dispatch comes first. Only objects it rejects are tried as containers, and only
		// those rejected again reach the unsupported-component fallback.
		if (!renderKnownComponent( page, comp)) {
			if (HTMLPageRenderer.knownContainer( comp))
				page.getPageRenderer().renderContainer( page, (java.awt.Container) comp);
			else 
				renderUnknown( page, comp );
		}
		
		page.getPageRenderer().afterRenderComponent( page, comp);
	}
	
	/**
	 * Render a known component, if component not known then
	 * return false.
	 */
	public boolean renderKnownComponent( HTMLPage page, Object comp)
		throws Exception
	{		
 		// Each branch casts and delegates to one routine. Reaching the final true tells
 		// renderComponent not to try container or unknown rendering.
 		if (comp instanceof java.awt.Label) {
            renderLabel( page, (java.awt.Label) comp );
        }
		else if (comp instanceof java.awt.TextField) {
			renderTextField( page, (java.awt.TextField) comp );
		}
		else if (comp instanceof java.awt.TextArea) {
			renderTextArea( page, (java.awt.TextArea) comp );
		}
		else if (comp instanceof java.awt.Button) {
			renderButton( page, (java.awt.Button) comp );
		}
        else if (comp instanceof java.awt.Checkbox) {
            renderCheckbox( page, (java.awt.Checkbox) comp );
        }
        else if (comp instanceof java.awt.Choice) {
            renderChoice( page, (java.awt.Choice) comp );
        }
        else if (comp instanceof java.awt.List) {
            renderList( page, (java.awt.List) comp );
        }
		else if (comp instanceof java.awt.MenuBar) {
			renderMenuBar( page, (java.awt.MenuBar) comp);
		}
		else return false;
		
		return true;
	}
	
	protected void renderMenuBar( HTMLPage page, MenuBar comp)
		throws Exception
	{
		// Menu bars are handled entirely by the menuBarRenderer instance owned by this renderer.
		menuBarRenderer.renderComponent( page, comp);
	}
		
    /**
     * Render a label by rendering the JLabel delegate of its peer.
     */
    protected void renderLabel( HTMLPage page, java.awt.Label comp )
    	throws Exception
    {    
        // The peer must be a WebCreamLabelPeer whose delegate is a JLabel, or a ClassCastException
        // propagates. Unlike the text field, text area and button paths, no name is copied onto
        // the delegate.
        JLabel label = (JLabel)(((WebCreamLabelPeer)AWTHelper.getPeer(comp)).getDelegateComponent());
    	// Re-entering renderComponent gives the JLabel its own visibility check and before/after
    	// hooks, nested inside those of the AWT label.
    	renderComponent( page, label);
    }
           
	protected void renderTextField( HTMLPage page, java.awt.TextField comp)
		throws Exception
	{
		String componentName = page.getComponentName(comp);
		JTextField field = (JTextField)(((WebCreamTextFieldPeer)AWTHelper.getPeer(comp)).getDelegateComponent());
		// The delegate is renamed to the AWT component's page name before rendering, so the HTML
		// for the Swing field carries the AWT component's name.
		field.setName( componentName);
		renderComponent( page, field);
	}
	
	protected void renderTextArea( HTMLPage page, java.awt.TextArea comp)
		throws Exception
	{
		String componentName = page.getComponentName(comp);
        JTextArea area = (JTextArea)(((WebCreamTextAreaPeer)AWTHelper.getPeer(comp)).getDelegateComponent());
        area.setName( componentName);        
		renderComponent( page, area);
	}	
	

    /**
     * Render a button by rendering the JButton delegate of its peer
     * under the button's component name.
     */
	protected void renderButton( HTMLPage page, java.awt.Button comp)
    	throws Exception
    {
        String componentName = page.getComponentName(comp);
        JButton button = (JButton)(((WebCreamButtonPeer)AWTHelper.getPeer(comp)).getDelegateComponent());
        // Same name transfer as for text fields, which changes the delegate JButton's name.
        button.setName( componentName);
        renderComponent( page, button);                
	}
   
    
    protected void renderCheckbox( HTMLPage page, java.awt.Checkbox comp )
       	throws Exception
    {
    	// A checkbox that belongs to a CheckboxGroup is rendered as a radio button, with no nobr
    	// wrapper.
    	if (comp.getCheckboxGroup() != null)
    		renderRadioButton( page, comp);
    	else {     	        		
	        page.append( "<nobr");
	        page.getPageRenderer().appendComponentStyle( page, comp, false);
	        page.append('>');
	        
    		// renderInput appends the rest of the opening input tag after this "<". The tag stays
    		// open for the checked flag and event handler and is closed further down.
    		page.append( "<");
    		renderInput( page, "checkbox", comp, null);
            if (comp.getState())
                page.append(" checked");
            if (WebCreamUIManager.dynamicEventsEnabled( page, comp))
        		page.appendEventHandler( "onClick", comp);
            page.append(">");
            page.appendText(comp.getLabel(), false, true);
            page.append( "</nobr>");
    	}
    }
    
    
    protected void renderRadioButton( HTMLPage page, java.awt.Checkbox comp)
    {
    	page.setNoBreak( true, comp);
        java.awt.CheckboxGroup cbgroup = comp.getCheckboxGroup();

    	// The radio's value is its own component name. Its name attribute comes from the group, so
    	// every member of one CheckboxGroup shares a name and the browser keeps them mutually
    	// exclusive.
    	page.append("<input type=radio class=\"radio\" value=\"");
    	page.append(page.getComponentName(comp));
    	page.append('"');
        if (comp.getState())
            page.append(" checked");    	
        page.append(" name=");
        page.append(HTMLPage.generateName(cbgroup));
		if (WebCreamUIManager.dynamicEventsEnabled( page, comp))
			page.appendEventHandler( "onClick", comp);
    	page.append(">");
        
        page.appendText(comp.getLabel(), comp);
        
        // Pairs with the setNoBreak(true, comp) call at the start of this method.
        page.setNoBreak( false);
    }  	
    
    
    protected void renderChoice( HTMLPage page, java.awt.Choice choice )
    {
        // Option values are item indices, not item text. For example, picking the third item
        // submits "2".
        page.append("<select name=\"");
        page.append(page.getComponentName(choice));
        page.append("\"");
		if (WebCreamUIManager.dynamicEventsEnabled( page, choice))
			page.appendEventHandler( "onChange", choice);
        page.append( " class=\"choice\"");
        page.getPageRenderer().appendComponentStyle( page, choice, false);
        page.appendln(">");
        
        page.increaseIndent();
      
        for (int ix = 0; ix < choice.getItemCount(); ix++) {
            page.append("<option");
            // Only the option whose index matches getSelectedIndex is marked. When nothing is
            // selected (-1), no option gets " selected".
            if (ix==choice.getSelectedIndex())
                page.append(" selected");
            page.append(" value=\"");
            page.append(ix);
            page.append("\">");
            page.appendText(choice.getItem(ix), false, true);
            page.appendln("</option>");                
        }

        page.decreaseIndent();
        page.appendln("</select>");
    }
    
    
    protected void renderList( HTMLPage page, List list) 
    	throws Exception
    {
        // Lists are rendered entirely by the listRenderer instance.
        listRenderer.renderComponent( page, list);
    }
    

	/**
	 * Render a component of an unsupported type, either as a snapshot
	 * or as a link to the unsupported class page.
	 * 
	 * @param page
	 * @param comp
	 * @throws Exception
	 */
	protected void renderUnknown( HTMLPage page, Object comp)
		throws Exception
	{		
    	TraceMgr.trace( this, "*** WARNING *** Unsupported component "+comp.getClass().getName(), 3);
        
        // Snapshot rendering is the default: the link below is used only when the client agent's
        // properties set html.snapshotRenderer.enable to false.
        if (page.getClientAgent().getProps().getBooleanProperty("html.snapshotRenderer.enable", true)) {
        	snapshotRenderer.renderComponent( page, comp);
        }
        else {
        	// The link passes the component's fully qualified class name as the classname query
        	// parameter.
        	page.append("<a href=\"/webcream/admin/WCUnsupportedClass.jsp?classname=");
        	page.append( comp.getClass().getName());
        	page.append("\"");
        	page.getPageRenderer().appendComponentStyle( page, comp, false);
        	page.append( ">unsupported class...</a>");
        }

    }

    // Exposes the snapshot renderer used for unsupported components.
	public SnapshotRenderer getSnapshotRenderer() {
		return snapshotRenderer;
	}
	
    /**
     * Each DefaultComponentRenderer creates and owns its own list, menu bar and snapshot
     * renderers.
     */
    protected DefaultListRenderer listRenderer = new DefaultListRenderer();
    protected DefaultMenuBarRenderer menuBarRenderer = new DefaultMenuBarRenderer();
  
    /**
     * Renderer used for components of unsupported types.
     */
    protected SnapshotRenderer snapshotRenderer = new SnapshotRenderer();
  
}
