/*
 * Renders a JLabel as its text and optional icon image, ordered by the label's horizontal text
 * position. When the render context positions components, the output is wrapped in a span carrying
 * text alignment, component style and clipping; otherwise text and image are written bare. Text
 * that starts with an html tag may wrap, while plain text is written without breaks. The public
 * renderImage also centres the icon of an image-only label inside the component's rectangle.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * basic rendering of JLabel
 */
public  class DefaultJLabelRenderer  extends AbstractHTMLComponentRenderer
{
        public void renderComponent(HTMLPage page, Object component) throws Exception
        {
        	if (!(component instanceof JLabel))
        		throw new WebCreamException("Internal error in DefaultJLabelRenderer.renderComponent - incorrect component type "+component.getClass().getName());

        	JLabel comp=(JLabel)component;

        	boolean noBreak=true;
        	String text=comp.getText();
        	Icon icon=comp.getIcon();

			if (page.getRenderContext().positionComponents)
			{
	        	    page.append("<span style=\"");

	                // LEADING is treated as left and TRAILING as right; CENTER and any other value
	                // give center.
	                if (comp.getHorizontalAlignment()==SwingConstants.LEFT || comp.getHorizontalAlignment()==SwingConstants.LEADING)
	                     page.append("text-align:left");
	             else if (comp.getHorizontalAlignment()==SwingConstants.RIGHT || comp.getHorizontalAlignment()==SwingConstants.TRAILING)
	                    page.append("text-align:right");
	                 else
	                     page.append("text-align:center");

	                page.getPageRenderer().appendComponentStyle(page,comp,true);
					page.getPageRenderer().appendClippingClause(page,comp);

					page.append("\" class=\"label\">");
			}


        	// Only text longer than six characters whose first six match "<html>" in any case
        	// allows line breaks. A bare "<html>" keeps noBreak true.
        	if ( text !=null && text.length()>6)
        	{
        		String start=comp.getText().substring(0,6);
        		if (start.equalsIgnoreCase("<html>")) noBreak=false;
			}

			// TRAILING text: the image goes before the text
			if (comp.getHorizontalTextPosition()==SwingConstants.TRAILING)
			{
				// A null text marks the label as image-only, which lets renderImage centre the
				// icon.
				renderImage(page,icon,text==null,comp);
				page.appendText(text,noBreak,comp);
			}
			else 
			{
				page.appendText(text,noBreak,comp);
				renderImage(page,icon,text==null,comp);
			}


			if (page.getRenderContext().positionComponents) 
						page.append("</span>");
		}


        /**
         * Writes nothing when icon is null. Under positioned rendering it adds a 4px right margin,
         * and for an image-only label it adds absolute offsets that centre the icon. A 100x20
         * component with a 16x16 icon gives left 42 and top 2. The offsets go negative when the
         * icon is larger than the component.
         */
        public void renderImage(HTMLPage page, Icon icon, boolean onlyImage,Component comp) throws Exception
        {

			if (icon!=null)
			{

					page.append("<img src=\"");
					page.append(page.getImageUrl(icon,comp));
					page.append("\" border=0 align=\"absbottom\"");

					if (page.getRenderContext().positionComponents)
					{
						page.append(" style=\"margin-right:4px");
						   
						if (onlyImage )
						{
								Rectangle rect=page.getPageRenderer().getComponentRect(page,comp);
								int top=(rect.height-icon.getIconHeight())/2;
								int left=(rect.width-icon.getIconWidth())/2;
								page.append(";position:absolute;left:");
								page.append(left);
								page.append("px;top:");
								page.append(top);
								page.append("px");
						}
						page.append("\"");

					}
					page.append('>');

			}


        }

}
