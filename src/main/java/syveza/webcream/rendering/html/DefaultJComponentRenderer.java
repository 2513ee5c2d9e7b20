/*
 * Turns Swing components into HTML that is appended to an HTMLPage. renderKnownComponent picks a
 * branch by instanceof. Complex components go to delegate renderer objects held in fields, while
 * labels of simple controls, buttons, check boxes, radio buttons, sliders, scroll bars, fillers
 * and icons are written inline here. Types it does not match go to the superclass. Several methods
 * briefly change flags on the page's render context and restore them before returning. Enabled
 * buttons submit through doSubmit('/button/<component name>').
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.WindowUpdater;
import syveza.webcream.rendering.html.structured.StructuredPageRenderer;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingHelper;

public class DefaultJComponentRenderer extends DefaultComponentRenderer{

	/**
	 * Branch order matters: JRadioButton and JCheckBox extend JToggleButton, so they are tested
	 * first, and a plain JToggleButton then goes to renderJRadioButton. The method returns true
	 * for every branch handled here, including the BasicOptionPaneUI inner classes, which write
	 * nothing. It returns whatever the superclass returns for anything else.
	 */
	public boolean renderKnownComponent(HTMLPage page, Object comp) throws Exception {
		if(comp instanceof javax.swing.JLabel){
			renderJLabel(page,(javax.swing.JLabel)comp);
		}else if(comp instanceof javax.swing.JTextField){
			renderJTextField(page,(javax.swing.JTextField)comp);
		}else if(comp instanceof javax.swing.JTextArea){
			renderJTextArea(page,(javax.swing.JTextArea)comp);
		}else if(comp instanceof javax.swing.JEditorPane){
			renderJEditorPane(page,(javax.swing.JEditorPane)comp);
		}else if(comp instanceof javax.swing.JButton){
			renderJButton(page,(javax.swing.JButton)comp);
		}else if(comp instanceof javax.swing.JRadioButton){
			renderJRadioButton(page,(javax.swing.JRadioButton)comp);
		}else if(comp instanceof javax.swing.JCheckBox){
			renderJCheckBox(page,(javax.swing.JCheckBox)comp);
		}else if(comp instanceof javax.swing.JToggleButton){
			renderJRadioButton(page,(javax.swing.JToggleButton)comp);
		} else if(comp instanceof javax.swing.JComboBox){
			renderJComboBox(page,(javax.swing.JComboBox)comp);
		}else if(comp instanceof javax.swing.JSeparator){
			renderJSeparator(page,(javax.swing.JSeparator)comp);
		}else if(comp instanceof javax.swing.JList){
			renderJList(page,(javax.swing.JList)comp);
		}else if(comp instanceof javax.swing.JScrollPane){
			renderJScrollPane(page,(javax.swing.JScrollPane)comp);
		}else if(comp instanceof javax.swing.JProgressBar){
			renderJProgressBar(page,( javax.swing.JProgressBar)comp);
		}else if(comp instanceof javax.swing.JSlider ){
			renderJSlider(page,(javax.swing.JSlider)comp);
		}else if(comp instanceof javax.swing.JScrollBar){
			renderJScrollBar(page,( javax.swing.JScrollBar)comp);
		}else if(comp instanceof javax.swing.JTable){
			renderJTable(page,( javax.swing.JTable)comp);
		}else if(comp instanceof javax.swing.JTabbedPane){
			renderJTabbedPane(page,(javax.swing.JTabbedPane)comp);
		}else if(comp instanceof javax.swing.JSplitPane){
			renderJSplitPane(page,(javax.swing.JSplitPane)comp);
		}else if(comp instanceof javax.swing.JMenuBar){
			renderJMenuBar(page,(javax.swing.JMenuBar)comp);
		}else if(comp instanceof javax.swing.JPopupMenu){
			jPopupMenuRenderer.renderComponent(page,comp);
		}else if(comp instanceof javax.swing.JTree ){
			renderJTree(page,(javax.swing.JTree)comp);
		}else if(comp instanceof javax.swing.JInternalFrame ){
			renderJInternalFrame(page,(javax.swing.JInternalFrame)comp);
		}else if(comp instanceof javax.swing.Box.Filler){
			renderFiller(page,(javax.swing.Box.Filler)comp);
		}else if(comp instanceof javax.swing.Icon ){
			// An object that is also an Icon is drawn as an image, with the root container passed
			// as the component used to build its URL.
			renderIcon(page,(javax.swing.Icon)comp,page.getRenderContext().getRootContainer());
		}else if (comp.getClass().getName().startsWith("javax.help.")){ 		//Java help
			// renderJavaHelp always throws, so finding any javax.help class stops rendering of the
			// page.
			renderJavaHelp(page);
		}else if (comp.getClass().getName().startsWith("javax.swing.plaf.basic.BasicOptionPaneUI$")){ 		//OptionPane
			//Do Nothing, should be taken care of by the dialog
		}else{
			return super.renderKnownComponent(page,comp);
		}

		return true;

	}

	protected void renderJScrollPane(HTMLPage page,javax.swing.JScrollPane comp) throws Exception {
		jScrollPaneRenderer.renderComponent(page, comp);
	}

	protected void renderJTable(HTMLPage page,javax.swing.JTable comp) throws Exception {
		jTableRenderer.renderComponent(page, comp);
	}
	protected void renderJTabbedPane(HTMLPage page,javax.swing.JTabbedPane comp) throws Exception {
		jTabbedPaneRenderer.renderComponent(page, comp);
	}

	protected void renderJSplitPane(HTMLPage page,javax.swing.JSplitPane comp) throws Exception {
		jSplitPaneRenderer.renderComponent(page, comp);
	}
	protected void renderJMenuBar(HTMLPage page,javax.swing.JMenuBar comp) throws Exception {
		jMenuBarRenderer.renderComponent(page, comp);
	}
	protected void renderJTree(HTMLPage page,javax.swing.JTree comp) throws Exception {
		jTreeRenderer.renderComponent(page, comp);
	}
	protected void renderJInternalFrame(HTMLPage page,javax.swing.JInternalFrame comp) throws Exception {
		jInternalFrameRenderer.renderComponent(page, comp);
	}

	//JavaHelp rendering
	protected void renderJavaHelp(HTMLPage page) throws Exception {
			// The angle brackets are written as entities so the placeholder shows literally in the
			// HTML error message.
			String keyName = "window.&lt;WindowTitle&gt;.";
			// The rest of the key comes from the action of the current request, so the message
			// names the menu item that was used.
			keyName = keyName +WindowUpdater.getMenuItemKeyName(page.getClientAgent().getRequestData().getAction());
			String message = "The top level window contains JavaHelp component." +
					"<br>WebCream supports JavaHelp thru overridden actions that display the help in a new window" +
					"<br>For menu items add key " + keyName +
					" with the value of your help URL as described in <b>" +
					"<a href=\"http://vendor.example/webcream/doc/OverridingActions.html\">Overriding Actions</a></b>";
			throw new WebCreamException(message);
	}
	/**
	 * Style attributes are written inside the img tag, before the closing '>'.
	 */
	protected void renderIcon(HTMLPage page,Icon icon,Component comp)throws Exception{
		page.append("<img src=\"");
		page.append(page.getImageUrl(icon,comp));
		page.append("\" border=0");
		page.getPageRenderer().appendComponentStyle(page,icon,false);
		page.append('>');
	}

	protected void renderJProgressBar(HTMLPage page, JProgressBar comp) throws Exception {
		// a progress bar has no HTML control, so it is shown as a snapshot
		snapshotRenderer.renderComponent(page, comp);
	}

	protected void renderJSlider(HTMLPage page, JSlider comp) throws Exception {
		// Any orientation other than HORIZONTAL is laid out as vertical by renderAdjustable.
		boolean horizontal = (comp.getOrientation()==SwingConstants.HORIZONTAL);
		renderAdjustable(page,comp,comp.getMinimum(), comp.getMaximum(), comp.getValue(), horizontal);
	}

	protected void renderJScrollBar(HTMLPage page, JScrollBar comp) throws Exception {
		// Scroll bars whose class name starts with javax.swing.JScrollPane, such as its inner
		// ScrollBar class, produce no output here.
		if (comp.getClass().getName().startsWith("javax.swing.JScrollPane")) return;
		boolean horizontal = (comp.getOrientation()==SwingConstants.HORIZONTAL);
		renderAdjustable(page,comp,comp.getMinimum(), comp.getMaximum(), comp.getValue(), horizontal);
	}
	/**
	 * Example: an enabled horizontal slider with min 0, max 100 and value 40 gives a text input
	 * with value 40 and size=3, followed by "(min:0,max:100)". A vertical one puts a line break
	 * before the range and between min and max. A disabled one prints only "40" in place of the
	 * input.
	 */
	protected void renderAdjustable(HTMLPage page, JComponent comp, int min, int max, int val, boolean horizontal) throws Exception{
		String value = String.valueOf(val);
		// When positioning is on, the span carries the position style and the adjustable class, so
		// the input and the range text move together.
		if(page.getRenderContext().positionComponents){
			page.append("<span style=\"");
			page.getPageRenderer().appendComponentStyle(page,comp,true);
			page.append("\" class=adjustable>");
		}
		//read only & disabled
		if (!WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(), comp)){
			page.append(value);
		}else{
			// renderInput completes the tag opened by this '<', and the '>' below closes it.
			page.append("<");
			renderInput(page,"text",comp,value);
			page.append(" size=");
			// The field width is the digit count of max, so max 100 gives size 3. A negative max
			// such as -5 gives 2, because the sign is counted.
			value = String.valueOf(max);
			page.append(value.length());
			page.append(">");
		}
		if (!horizontal) page.append("<br>");
		page.append("(min:");
		page.append(min);
		if (horizontal)
			page.append(",");
		else
			page.append("<br>");
		page.append("max:");
		page.append(max);
		page.append(")");
		if(page.getRenderContext().positionComponents){
			page.append("</span>");
		}
	}

	protected void renderJTextField(HTMLPage page,javax.swing.JTextField comp) throws Exception{
		jTextFieldRenderer.renderComponent(page, comp);
	}

	/**
	 * Rows always come from html.defaultTextComponentRows (default 5), whatever the component's
	 * own row count.
	 */
	protected void renderJTextArea(HTMLPage page, javax.swing.JTextArea comp){
		page.append("<textarea");
		renderComponentName(page,comp);
		int rows = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentRows",5);
		page.append(" rows="+rows);
		//cols
		int columns=comp.getColumns();
		// A column count of 0 means unset in Swing, so the html.defaultTextComponentColumns
		// property (default 20) is used in its place.
		if (columns==0)
			columns=page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentColumns",20);
		page.append(" cols="+columns);
		page.getPageRenderer().appendComponentStyle(page,comp,false);
		if(!comp.isEditable()){
			page.append(" readonly");
		}
		if(!comp.isEnabled())
			page.append(" disabled");

		page.append(" class=text>");
		// The text is escaped so markup in the text area's content shows as characters and cannot
		// close the textarea tag.
		page.append(escapeTextAreaContent(comp.getText()));
		page.append("</textarea>");
	}

	/**
	 * Each character is checked once, so an existing "&amp;" becomes "&amp;amp;" rather than being
	 * left as is. Example: a<b becomes a&lt;b. Null input returns null.
	 */
	private static String escapeTextAreaContent(String text){
		if (text == null) return null;
		// The extra 16 characters leave room for a few entity expansions before the buffer has to
		// grow.
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch (c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * An editable pane becomes a textarea whose size comes only from the two properties. A
	 * read-only pane has its text passed through appendHTMLText into a left-aligned div.
	 */
	protected void renderJEditorPane(HTMLPage page, javax.swing.JEditorPane comp){
		if(comp.isEditable()){
			page.append("<textarea");
			renderComponentName(page,comp);
			int rows = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentRows",5);
			page.append(" rows="+rows);
			//cols
			int columns = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentColumns",20);;
			page.append(" cols="+columns);
			page.getPageRenderer().appendComponentStyle(page,comp,false);
			page.append(" class=text>");
			page.append(escapeTextAreaContent(comp.getText()));
			page.append("</textarea>");
		}else{
			page.append("<div style=\"text-align:left");
			page.getPageRenderer().appendComponentStyle(page,comp,true);
			page.append("\"> ");
			page.appendHTMLText(comp.getText(),false);
			page.append("</div> ");

		}
	}

	/**
	 * Only a horizontal separator writes a non-breaking space; a vertical one writes nothing.
	 */
	protected void renderJSeparator(HTMLPage page, javax.swing.JSeparator comp) {
		if(comp.getOrientation()==SwingConstants.HORIZONTAL)
			page.append("&nbsp;");
	}

	/**
	 * Icon-only buttons become a linked image. Plain text without an icon becomes an input
	 * element. Any other mix of icon, text or HTML text goes to renderIconAndText.
	 */
	protected void renderJButton(HTMLPage page, javax.swing.JButton comp) throws Exception{
		page.getComponentName(comp);
		boolean hasIcon=comp.getIcon()!=null;
		// Text counts as present only when it is non-null and non-empty.
		boolean hasText=(comp.getText()!=null)&&(comp.getText().length()!=0);

		if(!hasText && hasIcon){
			renderButtonIcon(page,comp,false,true);
		}else{
			boolean noBreak=true;
			// Only texts longer than six characters are checked, so a text that is exactly
			// "<html>" keeps noBreak true. "<HTML>x" sets it to false.
			if (comp.getText().length()>6){
				String start=comp.getText().substring(0,6);
				if (start.equalsIgnoreCase("<html>")) noBreak=false;
			}
			// text & button without icon or noBreak
			if (!hasIcon && noBreak){
				JButton defaultButton = null;
				// The default button is looked up only when the root is a JFrame or JDialog. Under
				// any other root it stays null, so no button is written as a submit.
				if(page.getRenderContext().getRootContainer() instanceof javax.swing.JFrame){
					defaultButton = ((javax.swing.JFrame) page.getRenderContext().getRootContainer()).getRootPane().getDefaultButton();
				}else if(page.getRenderContext().getRootContainer() instanceof javax.swing.JDialog){
					defaultButton = ((javax.swing.JDialog) page.getRenderContext().getRootContainer()).getRootPane().getDefaultButton();
				}

				boolean enabled = WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(), comp);
				page.append("<");
				// The enabled default button becomes a submit input with no onClick. All other
				// buttons become a plain button input.
				if(enabled && comp==defaultButton)
					renderInput(page,"submit",comp,comp.getText());
				else {
					renderInput(page,"button",comp,comp.getText());
					if (enabled) {
						page.append(" onClick=\"javascript:doSubmit('/button/");
						page.append(page.getComponentName(comp));
						page.append("')\"");
					}
					else
						page.append(" onClick=\"alert('This&nbsp;button&nbsp;is&nbsp;disabled')\"");
				}
				page.getPageRenderer().appendComponentStyle(page,comp,false);
				page.append(">");
			}else{
				renderIconAndText(page, comp, hasIcon, noBreak);
			}
		}
	}
	/**
	 * An outer one-cell table with an outset border forms the button face, and carries the
	 * doSubmit onclick when the button is enabled. An inner table lays out icon and text. If the
	 * icon's vertical text position is not CENTER, the two sit in separate rows, text on top for
	 * TOP and icon on top otherwise. If not, they share one row: text before icon for LEFT or
	 * LEADING, icon before text for anything else.
	 */
	void  renderIconAndText(HTMLPage page,JButton comp,boolean hasIcon,boolean noBreak) throws Exception{
			StringBuffer props=new StringBuffer(50);
			props.append(" class=\"button\"");
			if (WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp))
				props.append(" onclick=\"doSubmit('/button/").append(page.getComponentName(comp)).append("')\"");

			page.beginTable(0,2,props.toString(),comp,"border-width:1px;border-style:outset");
			page.beginTableRow();
			page.beginTableCell(" align=center");

			boolean oldPositionComponents = page.getRenderContext().positionComponents;
			// Positioning is switched off for the inner table so its cells do not get component
			// position styles. It is restored before the outer cell closes.
			page.getRenderContext().positionComponents=false;
			page.beginTable(0);
			page.beginTableRow();
			if((comp.getVerticalTextPosition()!=AbstractButton.CENTER)&&(hasIcon) ){
				// Left-aligned and leading buttons leave this null, so the cell is opened with no
				// align attribute.
				String strTD=null;
				if ((comp.getHorizontalAlignment()==SwingConstants.RIGHT)||
						(comp.getHorizontalAlignment()==SwingConstants.TRAILING)){
					strTD=" align=right";
				}else if (comp.getHorizontalAlignment()==SwingConstants.CENTER){
					strTD=" align=center";
				}
				page.beginTableCell(strTD);
				if(comp.getVerticalTextPosition()==AbstractButton.TOP){
					renderButtonText(page,comp,false,noBreak);
				}else{
					renderButtonIcon(page,comp,false,false);
				}
				page.endTableCell();
				page.endTableRow();
				page.beginTableRow();
				page.beginTableCell(strTD);
				if(comp.getVerticalTextPosition()==AbstractButton.TOP){
					renderButtonIcon(page,comp,false,false);
				}else{
					renderButtonText(page,comp,false,noBreak);
				}
				page.endTableCell();
			}else if ((comp.getHorizontalTextPosition()==AbstractButton.LEFT)||(comp.getHorizontalTextPosition()==SwingConstants.LEADING) ){
				page.beginTableCell();
				renderButtonText(page,comp,false,noBreak);
				page.endTableCell();
				if(hasIcon){
					page.beginTableCell();
					renderButtonIcon(page,comp,false,false);
					page.endTableCell();
				}
			}else {// TEXT AT RIGHT/CENTER
				if(hasIcon){
					page.beginTableCell();
					renderButtonIcon(page,comp,false,false);
					page.endTableCell();
				}
				page.beginTableCell();
				renderButtonText(page,comp,false,noBreak);
				page.endTableCell();
			}
			 page.endTableRow();
			 page.endTable();
			 page.getRenderContext().positionComponents=oldPositionComponents;
			 page.endTableCell();
			 page.endTableRow();
			 page.endTable();
	}
	/**
	 * Enabled buttons get a javascript doSubmit link, and disabled ones get a grey span. The
	 * enabled check runs again when closing, so it must give the same answer both times for the
	 * tags to match.
	 */
	protected void renderButtonText(HTMLPage page,AbstractButton comp,boolean renderProperties,boolean noBreak) {
		if (WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp)){
			page.append("<a href=\"javascript:doSubmit('");
			page.append("/button/");
			page.append(page.getComponentName(comp));
			page.append("')\"");
		}else{
			page.append("<span style=\"color:#808080\"");
		}
		if (renderProperties)
			page.getPageRenderer().appendComponentStyle(page,comp,false);
		page.append(">");
		page.appendText(comp.getText(),noBreak,comp);

		if (WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp))
			page.append("</a>");
		else{
			page.append("</span>");
		}
	}

	/**
	 * The plain icon is replaced by the selected icon when selected is true and one exists. The
	 * disabled icon, checked last, then wins over both when the button is not enabled. If no icon
	 * results, nothing at all is written.
	 */
	protected void renderButtonIcon(HTMLPage page,AbstractButton comp,boolean selected,boolean renderProperties) throws Exception {
		Icon icon = comp.getIcon();
		boolean renderEnabled = WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp);

		if(selected && comp.getSelectedIcon()!=null)
			icon = comp.getSelectedIcon();
		if (!renderEnabled && comp.getDisabledIcon()!=null)
			icon= comp.getDisabledIcon();
		if(icon!=null){
			if (renderEnabled){
				page.append("<a href=\"javascript:doSubmit('");
				page.append("/button/");
				page.append(page.getComponentName(comp));
				page.append("')\">");
			}
			page.append("<img src=\"");
			page.append(page.getImageUrl(icon,comp));
			page.append('\"');
			// A selected button without its own selected icon is marked with the imgSel class in
			// its place.
			if(selected&&comp.getSelectedIcon()==null)
				page.append(" class=imgSel");
			// The tooltip, when set, replaces the action command as both alt and title text.
			String tip = comp.getActionCommand();
			if(comp.getToolTipText()!=null)
				tip=comp.getToolTipText();
			page.append(" alt=\"");
			page.append(tip);
			page.append("\" title=\"");
			page.append(tip);
			page.append("\"");
			if(renderProperties){
				boolean oldPreserve = page.getRenderContext().preserveWidthAndHeight;
				// Width and height are forced to be kept while the style is written, then the
				// caller's setting is put back.
				page.getRenderContext().preserveWidthAndHeight = true;
				page.getPageRenderer().appendComponentStyle(page,comp,false);
				page.getRenderContext().preserveWidthAndHeight = oldPreserve;
			}
			page.append(" border=0>");
			if (renderEnabled)
				page.append("</a>");
		}
	}

	/**
	 * The preferred height becomes the font size and the preferred width the width, both without
	 * units. A 10x5 filler gives "font-size:5;width:10", followed by the component style in the
	 * same attribute.
	 */
	protected void renderFiller(HTMLPage page,javax.swing.Box.Filler comp){
		page.append("<span style=\"font-size:");
		page.append(comp.getPreferredSize().height);
		page.append(";width:");
		page.append(comp.getPreferredSize().width);
		page.getPageRenderer().appendComponentStyle(page,comp,true);
		page.append("\"");
		page.append(">&nbsp;</span>");
	}
	/**
	 * It takes a JToggleButton so renderJRadioButton can fall back to it for ungrouped buttons. A
	 * non-empty text makes the check box compound: a styled span wraps the control and the text,
	 * and the text may then wrap.
	 */
	protected void renderJCheckBox(HTMLPage page, javax.swing.JToggleButton comp) throws Exception {
		boolean compoundCheckbox = comp.getText()!=null && comp.getText().length()>0;
		if(compoundCheckbox)
		{
			page.append("<span style=\"text-align:left");
			page.getPageRenderer().appendComponentStyle(page,comp,true);
			page.append("\" class=\"radio\">");
		}
		boolean shouldRenderEnabled = WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp);
		if(comp.getIcon()==null){
			// A disabled check box under a StructuredPageRenderer is drawn as a checked or
			// unchecked theme image in place of an input.
			if ((shouldRenderEnabled)||!(page.getPageRenderer() instanceof StructuredPageRenderer)){
				page.append("<");
				renderInput(page,"checkbox",comp,null);
				if(comp.isSelected())
					page.append(" checked");
				// The onClick handler is added only for an enabled box with dynamic events on.
				if (shouldRenderEnabled && WebCreamUIManager.dynamicEventsEnabled(page, comp)) {
					page.appendEventHandler("onClick",comp);
				}
				boolean oldIgnoreForegroundColor=page.getRenderContext().ignoreForegroundColor;
				// For BROWSER_NS clients, a disabled checkbox ignores the foreground colour.
				// The previous flag value is restored after the style is written.
				if (!shouldRenderEnabled && page.getClientAgent().getInitData().browserID==AgentInitData.BROWSER_NS){
					page.getRenderContext().ignoreForegroundColor=true;
				}
				if (!compoundCheckbox){
					page.getPageRenderer().appendComponentStyle(page,comp,false);
				}else {
					// In the compound case the outer span already carries the component style, so
					// the input gets only the colour and font style, and only when there is one.
					String colorStyle=ColorFontMap.getComponentStyle(page,comp);
					if (colorStyle!=null) {
						page.append(" style=\"");
						page.append(colorStyle);
						page.append("\"");
					}
				}
				page.getRenderContext().ignoreForegroundColor=oldIgnoreForegroundColor;
				page.append(">");
			}else {
				page.append("<left><img src=\"");
				page.append(page.getThemeDocsURL());
				if(comp.isSelected())
					page.append("/images/webcream/chkbx_ch.gif");
				else
					page.append("/images/webcream/chkbx_un.gif");
				page.append("\"");
				if (!compoundCheckbox){
					page.getPageRenderer().appendComponentStyle(page,comp,false);
				}
				page.append("></left>");
			}
			page.appendText(comp.getText(),!compoundCheckbox,comp);
		}else if((comp.getHorizontalTextPosition()!=AbstractButton.RIGHT)&&
				(comp.getHorizontalTextPosition()!=SwingConstants.TRAILING)){
			page.appendText(comp.getText(),!compoundCheckbox,comp);
			renderButtonIcon(page,comp,comp.isSelected(),!compoundCheckbox);
		}else{
			renderButtonIcon(page,comp,comp.isSelected(),!compoundCheckbox);
			page.appendText(comp.getText(),!compoundCheckbox,comp);
		}
		if(compoundCheckbox)
			page.append("</span>");
	}

	/**
	 * A toggle button that is not in a ButtonGroup is drawn as a check box. A grouped button is
	 * kept on one line with nobr.
	 */
	protected void renderJRadioButton(HTMLPage page, javax.swing.JToggleButton comp) throws Exception {
		ButtonGroup group = SwingHelper.getButtonGroup(comp);
		if(group==null)
			renderJCheckBox(page,comp);
		else{
			page.append("<nobr>");
			if( comp.getIcon()!=null ){
				renderButtonIcon(page,comp,comp.isSelected(),true);
			}else{
				//No Icon
				page.append("<span ");
				boolean oldPreserve = page.getRenderContext().preserveWidthAndHeight;
				page.getRenderContext().preserveWidthAndHeight = true;
				page.getPageRenderer().appendComponentStyle(page,comp,false);
				page.getRenderContext().preserveWidthAndHeight = oldPreserve;
				page.append(" class=\"radio\">");

				// The value is the button's own name, while the name attribute is the group's
				// name. The browser therefore treats the group's buttons as one radio set and
				// submits the chosen button's name.
				page.append("<input type=\"radio\"");
				page.append(" value=\"");
				page.append(page.getComponentName(comp));
				page.append('\"');
				if(comp.isSelected())
					page.append(" checked");
				// Unlike in check boxes, the event handler here depends only on dynamic events,
				// not on whether the button is enabled.
				if (WebCreamUIManager.dynamicEventsEnabled(page, comp)) {
					page.appendEventHandler("onClick",comp);
				}
				page.append(" name=\"");
				page.append(WindowUpdater.getComponentName(group));
				page.append("\" class=\"radio\"");
				if (WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp))
					page.append(">");
				else {
					page.append(" disabled");
					page.append(">");
				}
				page.appendText(comp.getText(),false,comp);
				page.append("</span>");
			}
			page.append("</nobr>");
		}
	}


	protected void renderJComboBox(HTMLPage page, javax.swing.JComboBox comp) throws Exception {
		jComboBoxRenderer.renderComponent(page, comp);
	}

	protected void renderJList(HTMLPage page, javax.swing.JList comp) throws Exception {
		jListRenderer.renderComponent(page, comp);
	}

	protected void renderJLabel(HTMLPage page, javax.swing.JLabel comp) throws Exception {
		jLabelRenderer.renderComponent(page, comp);
	}

	/**
	 * Each delegate renderer is created once per instance of this class. The fields are protected,
	 * so a subclass can assign a different renderer for any type.
	 */
	protected DefaultJComboBoxRenderer jComboBoxRenderer=new DefaultJComboBoxRenderer();
	protected DefaultJLabelRenderer jLabelRenderer=new DefaultJLabelRenderer();
	protected DefaultJListRenderer jListRenderer=new DefaultJListRenderer();
	protected DefaultJTableRenderer jTableRenderer=new DefaultJTableRenderer();
	protected DefaultJTabbedPaneRenderer jTabbedPaneRenderer=new DefaultJTabbedPaneRenderer();
	protected DefaultJSplitPaneRenderer jSplitPaneRenderer = new DefaultJSplitPaneRenderer();
	protected DefaultJMenuBarRenderer jMenuBarRenderer=new DefaultJMenuBarRenderer();
	protected DefaultJPopupMenuRenderer jPopupMenuRenderer = new DefaultJPopupMenuRenderer();
	protected DefaultJTreeRenderer jTreeRenderer = new DefaultJTreeRenderer();
	protected DefaultJInternalFrameRenderer jInternalFrameRenderer=new DefaultJInternalFrameRenderer();
	protected DefaultJScrollPaneRenderer jScrollPaneRenderer=new DefaultJScrollPaneRenderer();
	protected DefaultJTextFieldRenderer   jTextFieldRenderer=new DefaultJTextFieldRenderer();

}
