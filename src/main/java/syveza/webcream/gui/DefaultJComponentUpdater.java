/*
 * Copies the values posted in an HTTP request back into Swing components and records in ActionData
 * which component the request's action targets. updateComponent chooses a branch by component
 * type: tab, menu, button, window and table-header actions are matched against the action path,
 * while posted field values go through setValue, which calls emulateFocus to send synthetic focus
 * events before it changes a component. Window geometry is parsed into a WindowUpdateContext, and
 * z-orders are collected per desktop pane in the action context. postUpdateComponent on that pane
 * then restacks the frames, so the frames must be updated first. Table cells are updated by
 * passing each cell editor's component back through the WindowUpdater while the RenderContext
 * points at that cell.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.ActionData;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.rendering.AbstractDocumentRenderer;
import syveza.webcream.rendering.html.AbstractMenuRenderer;
import syveza.webcream.rendering.html.DefaultJTableRenderer;
import syveza.webcream.rendering.html.RenderContext;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingHelper;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * Handles the Swing types listed in its branches itself and passes any other component to
 * DefaultComponentUpdater, in both updateComponent and setValue.
 */
public class DefaultJComponentUpdater extends DefaultComponentUpdater {
	
	/**
	 * One tree updater serves every JTree; setValue hands it the tree, the posted string and the
	 * request.
	 */
	protected DefaultJTreeUpdater treeUpdater = new DefaultJTreeUpdater();	

	public DefaultJComponentUpdater() {
		super();
	}

	/**
	 * Looks up the request parameter named after the component and applies it according to the
	 * component's type. It returns false for a JMenuBar when the action is not a menu action, and
	 * always for a JComboBox. It returns true for the other branches handled here, including a
	 * component that was just disabled, and otherwise returns the superclass result.
	 */
	public boolean updateComponent(Component comp, HttpRequestData data, ActionData actionData) throws Exception {
		
		// The level check keeps the name lookup and string building out of the path unless level
		// 10 tracing is on.
		if (TraceMgr.getCutoffLevel() >= 10) {
			String compName = WindowUpdater.getComponentName(comp);
			TraceMgr.trace(this, "updateComponent for " + comp.getClass().getName() + ", name = " + compName, 10);
		}
		
		//if component was just disabled - ignore its value, unless disabled state is configured to be ignored
		if (ClientAgent.getCurrentInstance().getHTMLPage().getRenderContext().wasDisabled(comp) && !ClientAgent.getCurrentInstance().getProps().ignoreDisabledState) {
			return true;
		}
		
		// The value is whatever the params map holds for this name, or null when nothing was
		// posted; the branches below cast it to String, except setListValue, which also accepts
		// String[].
		String compName = WindowUpdater.getComponentName(comp);
		
		/**
		 * Search HTTP parameters for component value
		 * If found - copy this value into comp
		 */
		Object value = data.getParams().get(compName);
		
		// Tab actions have the form "/tab/<pane>/<param>": for "/tab/tabs1/2" the name is "tabs1"
		// and the param is "2". Only the pane whose name matches becomes the action object, and
		// the action needs a slash after the pane name.
		if (comp instanceof JTabbedPane) {
			String action = data.getAction();
			if (!action.startsWith("/tab/")){
				return true;
			}
			TraceMgr.trace(this, "updateComponent for JTabbedPane, action = " + action);
			int paneNameEnd = action.indexOf('/', "/tab/".length());
			String name = data.getAction().substring("/tab/".length(), paneNameEnd);
			if (compName.equals(name)) {
				actionData.setActionObject(comp);
				actionData.setActionParam(action.substring(paneNameEnd + 1));
			}
		} else if (comp instanceof JInternalFrame || comp instanceof Window) {
			// Both internal frames and top-level windows go through one parser, which can also
			// record a "/window/" action.
			updateWindow(comp, (String) value, data, actionData);
		} else if (comp instanceof JScrollPane) {			
			String sValue = (String) value;
			JViewport viewport = ((JScrollPane) comp).getViewport();
			if (value != null && sValue.indexOf(',') != -1 && viewport != null){
				// The value is "x,y" in page units, for example "120,40", fractional in a zoomed
				// page; it is converted back only under a positioned renderer.
				int commaIndex = sValue.indexOf(',');
				int x = (int) Double.parseDouble(sValue.substring(0, commaIndex));
				int y = (int) Double.parseDouble(sValue.substring(commaIndex + 1));
				ClientAgent agent = ClientAgent.getCurrentInstance();				
				if (agent.getHTMLPage().getPageRenderer() instanceof PositionedPageRenderer) {
					PositionedPageRenderer pageRenderer = ((PositionedPageRenderer) agent.getHTMLPage().getPageRenderer());
					x = pageRenderer.getDeflatedWidth(x);
					y = pageRenderer.getDeflatedHeight(y);
				}				
				// Without a positioned renderer, the truncated numbers are used as pixel positions
				// unchanged.
				viewport.setViewPosition(new Point(x, y));
			}
		} else if (comp instanceof JMenuBar) {
			String action = data.getAction();
			if (!action.startsWith("/menu/")){
				return false;
			}
			TraceMgr.trace(this, "updateComponent for JMenuBar, action = " + action);
			// Menu actions have the form "/menu/<bar>/<path>"; everything after the bar name is
			// handed to findJMenuElement, and whatever it returns becomes the action object.
			int nameEnd = action.indexOf('/', "/menu/".length());
			String name = data.getAction().substring("/menu/".length(), nameEnd);
			if (compName.equals(name)) {
				String menuString = data.getAction().substring(nameEnd + 1);
				Object object = AbstractMenuRenderer.findJMenuElement(((JMenuBar) comp).getSubElements(), menuString);
				actionData.setActionObject(object);
			}
		} else if (comp instanceof AbstractButton) {
			/**
			 * Check for image button click
			 */
			boolean imageClicked = false;
			// An image button posts no value, only the action "/button/<name>"; the whole
			// remainder must equal the component name. A matched click skips the value handling
			// below.
			if (data.getAction().startsWith("/button/")){
				String actionStr = data.getAction().substring("/button/".length());
				TraceMgr.trace(this, "updateComponent for AbstractButton, action = " + actionStr);
				if (compName.equals(actionStr)){
					actionData.setActionObject(comp);
					imageClicked = true;
				}
			}
			if (!imageClicked){
				if (comp instanceof JButton) {
					//a submitted button value means the button was clicked
		            if (value != null) {
		            	actionData.setActionObject(comp);
		            }
				} else if (comp instanceof JRadioButton || (comp instanceof JToggleButton && !(comp instanceof JCheckBox))) {
					/*
					 * If comp is a radio button - find group and set proper value
					 */
					ButtonGroup group = SwingHelper.getButtonGroup((JToggleButton) comp);
					// Grouped toggle buttons read the group's parameter instead of their own, so
					// setValue compares the group's posted selection with this button's name.
					if (group != null) {
						value = data.getParams().get(WindowUpdater.getComponentName(group));
					}
			        setValue(comp, value, data, actionData);
				} else {
					setValue(comp, value, data, actionData);
				}
			}
		} else if (comp instanceof JComboBox) {
			JComboBox combo = (JComboBox) comp;
			if (combo.isEditable()){
	            // A missing parameter is treated as empty text for an editable combo.
	            if (value == null) {
	                value = "";
	            }
	            // The identity test, then equals, means focus events and editor updates happen
	            // only when the posted text differs from the current selection.
	            if (value != combo.getSelectedItem() && !value.equals(combo.getSelectedItem())) {
	            	emulateFocus(comp, actionData);
					combo.getEditor().setItem(value);
					combo.setSelectedItem(value);
				}
			} else {
				if (value != null){
					// A non-editable combo posts its selected index; -1 clears the selection,
					// indices outside the item range are ignored, and a non-numeric value makes
					// parseInt throw.
					int selIndex = Integer.parseInt((String)value);
					if (selIndex >= -1 && selIndex < combo.getItemCount() && combo.getSelectedIndex() != selIndex) {
						emulateFocus(comp, actionData);
						combo.setSelectedIndex(selIndex);
					}
				}				
			}
			// This branch returns false, whether or not the selection changed.
			return false;
		} else if (comp instanceof JTable) {
			// Table updates cover editable cells, row selection and header-click actions.
			updateJTable((JTable) comp, data, actionData, compName);
		} else {
			return super.updateComponent(comp, data, actionData);
		}
		return true;
	}

	/**
	 * Applies one posted value to a component, calling emulateFocus before each change. The text,
	 * toggle-button, slider, split-pane and scroll-bar branches change nothing when the value is
	 * absent or already current, while the list and tree branches always send focus events and
	 * delegate.
	 */
	public void setValue(Component comp, Object value, HttpRequestData data, ActionData actionData) throws Exception {        
        String compName = WindowUpdater.getComponentName(comp);
        // Tracing of set values is guarded at level 5, so it appears at a lower cutoff than the
        // level 10 trace in updateComponent.
        if (TraceMgr.getCutoffLevel() >= 5) {
        	TraceMgr.trace(this, "setValue, name = " + compName + ", value = " + value);
        }
        ClientAgent agent = ClientAgent.getCurrentInstance();
        
		//if component was just disabled - ignore its value,
        //unless disabled state is configured to be ignored
        if (agent.getHTMLPage().getRenderContext().wasDisabled(comp) && !agent.getProps().ignoreDisabledState) {    			
			return;
		}            
        
        if (comp instanceof JTextComponent) {
		    JTextComponent tc = (JTextComponent) comp;
		    // Posted text is applied only to editable components that are rendered enabled, so
		    // read-only fields keep their text whatever arrives.
		    if (tc.isEditable() && WebCreamUIManager.shouldRenderEnabled(agent, comp)) {                
                String text = postedText(value);
                // Setting text only when it differs avoids focus and document events for untouched
                // fields.
                if (!tc.getText().equals(text)) {                	
                	emulateFocus(comp, actionData);
                	tc.setText(text);
				}
			}            	
        } else if (comp instanceof JToggleButton) {
			JToggleButton button = ((JToggleButton) comp);
			ButtonGroup group = SwingHelper.getButtonGroup(button);
			if (group != null) {
				//Radio button always have text value being equal to name, set button selected only if its name equals to value
				//and button is not selected
				if (compName.equals(value) && !button.isSelected()) {
					emulateFocus(comp, actionData);
					// doClick(0) presses the button with no delay, firing its action listeners as
					// a user click would; the ButtonGroup then deselects the group's other button.
					button.doClick(0);  
				}
			} else {
				//button is selected when a value was submitted for it
				boolean isSelected = value != null;
				if (button.getIcon() == null) {
					//set toggle state only when click() is not used by JWebCream
					if (button.isSelected() != isSelected) {
						emulateFocus(comp, actionData);
		            	button.doClick(0);
					}
				}
			}
		            	
		} else if (comp instanceof JList) {
			emulateFocus(comp, actionData);
			// Focus is emulated for a list even when its selection ends up unchanged.
			setListValue((JList)comp, value);
		} else if (comp instanceof JSlider) {
			if (value != null) {
				emulateFocus(comp, actionData);
				JSlider c = (JSlider)comp;
				// Out-of-range values are clamped rather than rejected; convertRangedValue throws
				// only for text that is not an integer.
				c.setValue(convertRangedValue((String)value, c.getMinimum(), c.getMaximum()));
			}
		} else if (comp instanceof JSplitPane) {
			String pos = (String) value;            	
			if (pos != null && pos.length() > 0) {
				JSplitPane pane = (JSplitPane) comp;
				// The divider position arrives in page units and is deflated along the split's
				// axis: by width for a horizontal split, by height for a vertical one. Non-numeric
				// text makes parseInt throw.
				int newLocation = Integer.parseInt(pos);
				//adjust divider location to number of columns
				if (pane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
					newLocation = agent.getPageRenderer().getDeflatedWidth(newLocation);
				} else {
					newLocation = agent.getPageRenderer().getDeflatedHeight(newLocation);
				}												
				emulateFocus(comp, actionData);
				pane.setDividerLocation(newLocation);
			}
		} else if (comp instanceof JScrollBar) {
			if (value != null) {
				emulateFocus(comp, actionData);
				JScrollBar c = (JScrollBar)comp;
				c.setValue(convertRangedValue((String)value, c.getMinimum(), c.getMaximum()));
			}
		} else if (comp instanceof JTree) {
			emulateFocus(comp, actionData);
			// Tree selection parsing is left wholly to treeUpdater.
			treeUpdater.setTreeValue((JTree)comp, (String)value, data);
		} else {
			// Other component types use the superclass rules.
			super.setValue(comp, value, data, actionData);
        }
    }
	
    /**
     * For JTextField of FileChooserUI$1 we should not emulate focus
     * For known document containers focus events are skipped too
     * @param comp
     * @param actionData
     */
    protected void emulateFocus(Component comp, ActionData actionData) {
    	boolean emulateFocus = true;
    	if (comp instanceof JTextField && comp.getClass().getName().indexOf("FileChooserUI$") != -1){
    		emulateFocus = false;
    	}
		if (AbstractDocumentRenderer.knownContainer(comp)) {
			emulateFocus = false;
		}
    	
    	if (emulateFocus) {    		
	        // Nothing is sent when comp already owns focus, so several changes to one component
	        // send a single FOCUS_GAINED. Otherwise the previous owner gets FOCUS_LOST before comp
	        // gets FOCUS_GAINED, and comp is stored as the owner for later calls that share this
	        // actionData.
	        if (actionData.getFocusOwner() != comp) {
	            if (actionData.getFocusOwner() != null) {
	                FocusEvent event = new FocusEvent(actionData.getFocusOwner(), FocusEvent.FOCUS_LOST);
	                actionData.getFocusOwner().dispatchEvent(event);
	            }
	            FocusEvent event = new FocusEvent(comp, FocusEvent.FOCUS_GAINED);     
	            comp.dispatchEvent(event);
	            actionData.setFocusOwner(comp);
	        }        
    	}
    }
	
	/**
	 * Brings the list selection in line with the posted indices, changing only what differs from
	 * the current selection.
	 */
	private void setListValue(JList list, Object value) {
		String[] sel = null;
		if (value instanceof String[]){
			sel = (String[]) value;
		} else if (value instanceof String){
			sel = new String[]{ (String) value };
		} else if (value == null){
			// a list with nothing selected submits nothing
			sel = new String[0];
		}
		// A value of any other type leaves the list untouched.
		if (sel != null){
			/**
			 * We can't call list.clearSelection() - because for execution of this method we suppose that
			 * values in browser are correct (its code after this method).
			 * So - take values that are already selected in JList and remove from it what is not in value
			 */
			if (list.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
				// After the loop, curSel holds the selected indices that were not posted, and
				// these are deselected, while addSel holds posted indices to add. Example:
				// selection {3,7}, posted {"3","5"}: 3 is found and dropped from curSel, 5 goes to
				// addSel, so 7 is removed and 5 added, giving {3,5}.
				ArrayList curSel = new ArrayList(sel.length);
				ArrayList addSel = new ArrayList(sel.length);
				int[] currentSel = list.getSelectedIndices();
				for (int i = 0; i < currentSel.length; i++) {					
					curSel.add(new Integer(currentSel[i]));
				}			
				for (int i = 0; i < sel.length; i++) {				
					// Posted entries must be numeric, or the Integer constructor throws; indices
					// outside the model are skipped.
					Integer selIndex = new Integer(sel[i]);
					if (!isListIndex(list, selIndex.intValue())) {
						continue;
					}
					int c = 0;
					for (; c < curSel.size(); c++) {
						if (selIndex.equals((Integer)curSel.get(c))){
							curSel.remove(c);
							break;
						}
					}
					if (c == curSel.size()){
						//item was not found in selected list
						addSel.add(selIndex);
					}
				}
				//do not change selection if both arrays are empty
				if (!(curSel.size() == 0 && addSel.size() == 0)){
					// Bracketing the removals and additions with valueIsAdjusting lets listeners
					// treat them as one change.
					list.setValueIsAdjusting(true);
					for (int i = 0; i < curSel.size(); i++) {
						int index = ((Integer)curSel.get(i)).intValue();
						list.getSelectionModel().removeSelectionInterval(index, index);
					}
					for (int i = 0; i < addSel.size(); i++) {
						int index = ((Integer)addSel.get(i)).intValue();
						list.getSelectionModel().addSelectionInterval(index, index);
					}
					list.setValueIsAdjusting(false);
				}
			} else {
				/**
				 * Since JList is single or single interval selection - we can calculate interval minimum
				 * and maximum!
				 */
				int min = Integer.MAX_VALUE;
				// In single or single-interval mode the posted indices are reduced to one span:
				// {"4","2"} gives setSelectionInterval(2,4). An empty posting leaves min at
				// MAX_VALUE, so the current selection is kept rather than cleared.
				int max = 0;
				for (int i = 0; i < sel.length; i++) {					
					int selIndex = Integer.parseInt(sel[i]);
					if (!isListIndex(list, selIndex)) {
						continue;
					}
					if (selIndex < min) {
						min = selIndex;
					}
					if (selIndex > max) {
						max = selIndex;
					}
				}				
				// The interval is reset only when its ends differ from the current selection.
				if (min != Integer.MAX_VALUE && (min != list.getMinSelectionIndex() || max != list.getMaxSelectionIndex())) {
					list.setSelectionInterval(min, max);
				}
			}
		}
	}
	
	/**
	 * Valid indices run from 0 to one less than the model size.
	 */
	private static boolean isListIndex(JList list, int index) {
		return index >= 0 && index < list.getModel().getSize();
	}
	
	/**
	 * For JInternalFrame and top-level window
	 * @param window
	 * @param value from HTTP Request
	 * @throws Exception
	 */
	protected void updateWindow(Component window, String value, HttpRequestData data, ActionData actionData) throws Exception {
		String compName = WindowUpdater.getComponentName(window);
		String action = data.getAction();
		TraceMgr.trace(this, "updateComponent for window, value = " + value);
		// Window actions have the form "/window/<name>/<param>"; the window whose name matches
		// becomes the action object and receives the remainder as its parameter.
		if (action.startsWith("/window/")){
			int windowNameStart = "/window/".length();
			int windowNameEnd = action.indexOf('/', windowNameStart);
			String name = data.getAction().substring(windowNameStart, windowNameEnd);
			if (compName.equals(name)) {
				actionData.setActionObject(window);
				actionData.setActionParam(action.substring(windowNameEnd + 1));
			}
		}
		// The value holds six comma-separated fields, "x,y,width,height,zIndex,maximum", such as
		// "10,20,300,200,3,false". An empty value only checks the action.
		if (value != null && value.length() > 0){
			WindowUpdateContext updateContext = new WindowUpdateContext();
			String[] attributes = value.split(",");
			updateContext.x = Integer.parseInt(attributes[0]);
			updateContext.y = Integer.parseInt(attributes[1]);
			updateContext.width = Integer.parseInt(attributes[2]);
			updateContext.height = Integer.parseInt(attributes[3]);
			// An empty z field gives -1, which the update methods treat as "do not restack".
			if (attributes[4] != null && attributes[4].length() != 0) {
				updateContext.zIndex = Integer.parseInt(attributes[4]);	
			} else {
				updateContext.zIndex = -1;
			}
			// Only the text "true", in any case, maximizes; anything else means normal size.
			updateContext.maximum = "true".equalsIgnoreCase(attributes[5]);			
			if (window instanceof JInternalFrame) {
				updateInternalFrame((JInternalFrame) window, actionData, updateContext);
			} else if (window instanceof Window) {
				updateWindow((Window) window, actionData, updateContext);
			} else {				
				throw new WebCreamException("Internal error, unsupported window type " + window);
			}
		}		
	}
	
	protected void updateWindow(Window window, ActionData actionData, WindowUpdateContext updateContext) {
		// x, y are ignored, width and height are applied to top-level window
		ClientAgent agent = ClientAgent.getCurrentInstance();
		
		// Decorated windows other than Frames lose 22 pixels of height for the title bar.
		if (!WebCreamToolkit.isWindowUndecorated(window) && !(window instanceof Frame)) {
			updateContext.height -= 22; //title bar height is ignored
		}
		// With BROWSER_IE the height is reduced by a further 20 pixels.
		if (agent.getBrowserID() == AgentInitData.BROWSER_IE) {
			updateContext.height -= 20; //it has own title bar
		}
		// The posted size excludes the window insets, so they are added back: for a posted width
		// of 300 with insets of 4 on the left and right, the width becomes 308.
		if (window.getInsets() != null) {
			Insets insets = window.getInsets();
			updateContext.width += insets.left + insets.right;
			updateContext.height += insets.top + insets.bottom;
		}
		Rectangle bounds = window.getBounds();
		
		// The window's current bounds are passed to adjustBounds with the corrected sizes and then
		// set back on the window.
		updateContext.adjustBounds(agent, bounds);
		window.setBounds(bounds);
		
		// Windows are stored by z index in a per-parent map in the action context, for
		// postUpdateComponent to restack; two windows posting the same z index in one request
		// leave only the later one.
		if (updateContext.zIndex != -1 && window.getParent() instanceof JLayeredPane) {
			JDesktopPane parent = (JDesktopPane) window.getParent();
			Map framesZIndexes = (Map) actionData.getActionContext().get(parent);
			if (framesZIndexes == null) {
				framesZIndexes = new HashMap();
				actionData.getActionContext().put(parent, framesZIndexes);
			}
			//add JInternal frame here to have correct z-order 
			framesZIndexes.put(new Integer(updateContext.zIndex), window);
		}
	}
	
	/**
	 * Corrects the posted size for title bar and border, updates the normal bounds, applies the
	 * maximum state, and queues the frame for restacking.
	 */
	protected void updateInternalFrame(JInternalFrame frame, ActionData actionData, WindowUpdateContext updateContext) {
		ClientAgent agent = ClientAgent.getCurrentInstance();		
		if (Boolean.TRUE.equals(frame.getClientProperty("JInternalFrame.isPalette"))) {
			updateContext.height -= 10; //palette title height is ignored
		} else {
			updateContext.height -= 2; //2 px due to title bar get out of borders - and ugly view
		}		
		// Example: a non-palette frame posted as 300x200 with border insets of 5 on every side
		// gets width 300-2+10=308 and height 200-2+10=208.
		updateContext.width -= 2; //2 px due to title bar get out of borders - and ugly view
				
		//frames with a non-empty border get the border insets added
		if (frame.getBorder() != null && !(frame.getBorder() instanceof EmptyBorder)) {
			Insets insets = frame.getInsets();
			updateContext.width += insets.left + insets.right;
			updateContext.height += insets.top + insets.bottom;
		}
				
		// Writing the normal bounds records the restored size even when the frame stays maximized.
		Rectangle bounds = frame.getNormalBounds();
		updateContext.adjustBounds(agent, bounds);		
		frame.setNormalBounds(bounds);
		
		try {
			// A maximized frame only gets the flag; otherwise it is unmaximized first and the
			// bounds are applied directly. A vetoed change is traced and the request carries on.
			if (updateContext.maximum) {
				frame.setMaximum(true);
			} else {
				frame.setMaximum(false);
				frame.setBounds(bounds);
			}
		} catch (PropertyVetoException e) {
			TraceMgr.trace(this, "Warning, setMaximum() failed", e);
		}
		
		// Frames are queued under their desktop pane in the same map that postUpdateComponent
		// reads.
		if (updateContext.zIndex != -1 && frame.getParent() instanceof JDesktopPane) {
			JDesktopPane parent = (JDesktopPane) frame.getParent();
			Map framesZIndexes = (Map) actionData.getActionContext().get(parent);
			if (framesZIndexes == null) {
				framesZIndexes = new HashMap();
				actionData.getActionContext().put(parent, framesZIndexes);
			}
			//add JInternal frame here to have correct z-order 
			framesZIndexes.put(new Integer(updateContext.zIndex), frame);
		}
	}
	
	/**
	 * Runs after the pane's frames were updated and restacks them by sorted z index, bringing each
	 * one to front in turn, so the highest index ends on top. Example: {3:A, 1:B, 2:C} moves B,
	 * then C, then A to front.
	 */
	public void postUpdateComponent(Component comp, HttpRequestData data, ActionData actionData) {
		super.postUpdateComponent(comp, data, actionData);
		if (comp instanceof JDesktopPane) {
			JDesktopPane pane = (JDesktopPane) comp;
			Map framesZIndexes = (Map) actionData.getActionContext().get(comp);
			if (framesZIndexes != null) {
				Collection indexes = framesZIndexes.keySet();
				List indexList = new ArrayList(indexes);
				Collections.sort(indexList);				
				for (int i = 0; i < indexList.size(); i++) {
					JInternalFrame frame = (JInternalFrame) framesZIndexes.get(indexList.get(i));
					pane.moveToFront(frame);
				}
			}
		}
	}
	
	/**
	 * Cell values are applied first, then row selection from the request.
	 */
	protected void updateJTable(JTable table, HttpRequestData data, ActionData actionData, String tableName) throws Exception{
		TraceMgr.trace(this, "updateJTable");
		
		// 1. set values for each editable cell 
		setTableValues(table, tableName, data, actionData);
		
		//2. set table row selection		
		String compName = WindowUpdater.getComponentName(table);
		// In single-selection mode the table's own parameter holds the selected row; empty or
		// out-of-range values leave the selection unchanged.
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_SELECTION){			
			String value = (String) data.getParams().get(compName);
			if (value != null && value.length() > 0){
				int selRow = Integer.parseInt(value);
				if (selRow >= 0 && selRow < table.getRowCount()) {
					table.getSelectionModel().setSelectionInterval(selRow, selRow);
				}
			}
		} else {
			// In other modes the selection is cleared and rebuilt from parameters named
			// "<table>-<row>", such as "orders-3" for row 3; any parameter with that prefix must
			// end in an integer, or parseInt throws.
			table.getSelectionModel().clearSelection();
			Iterator params = data.getParams().keySet().iterator();
			String namePrefix = compName + "-";			
			while (params.hasNext()) {
				String param = (String) params.next();
				if (param.startsWith(namePrefix)) {
					String rowNum = param.substring(namePrefix.length(), param.length());
					int i = Integer.parseInt(rowNum);
					if (i >= 0 && i < table.getRowCount()) {
						table.getSelectionModel().addSelectionInterval(i, i); 
					}
				}				
			}
		}		
	}
	
	/**
	 * Pushes posted values into every editable cell by loading its editor, updating the editor
	 * component from the request and committing the editor value to the table, then checks for a
	 * header click.
	 */
	void setTableValues(JTable table, String compName, HttpRequestData data, ActionData actionData) throws Exception {
		RenderContext ctx = ClientAgent.getCurrentInstance().getHTMLPage().getRenderContext();
		
		//for each editable cell - get its value with help of stopCellEditing()
		//!!! cell editor value is taken from current HTTP params		
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
				if (table.isCellEditable(row, col)) {
					TableColumn tableColumn = table.getColumnModel().getColumn(col);
					// The model is read through the column's model index, because view columns can
					// be reordered.
					int modelCol = tableColumn.getModelIndex();					
					//initial value in model					
					Object oldValue = table.getModel().getValueAt(row, modelCol);
					Component cellComponent = null;					
					CellEditor editor = table.getCellEditor(row, col);
					if (editor != null) {
						if (editor instanceof TableCellEditor) {
							TableCellEditor tableEditor = (TableCellEditor) editor;
							// prepareEditor returns the editor component loaded with the current
							// cell value.
							cellComponent = table.prepareEditor(tableEditor, row, col);
							//set component enabled, so update methods can get correct enabled status, 
							//see DefaultJTableRenderer.renderCellComponent()
							DefaultJTableRenderer.setComponentEditable(cellComponent, true);
						} else {
							TraceMgr.trace(this, "*** WARNING: unknown cell editor class " + editor.getClass().getName(), 2);
						}					
					}
					if (cellComponent != null) {
						// These RenderContext fields tell the nested component updates which table
						// cell they are handling; the loop clears renderingTableCell after each
						// cell.
						ctx.tableObject = table;
						ctx.tableName = WindowUpdater.getComponentName(table);
						ctx.tableRow = row;
						ctx.tableCol = col;
						ctx.renderingTableCell = true;
						
						// The editing row and column are set so the table treats this cell as the
						// one being edited while its editor stops.
						table.setEditingRow(row);
						table.setEditingColumn(col);
						
						/*
						 * data and actionData are preserved when calling updateComponentTreeData(cellComponent)
						 */
						WindowUpdater updater = ClientAgent.getCurrentInstance().getWindowUpdater();
						// The editor component is updated through the normal component path,
						// sharing data and actionData, so any focus owner or action object it sets
						// belongs to this request.
						updater.updateComponentTreeData(cellComponent, data, actionData);
						// A value is committed only when the editor accepts stopping; otherwise
						// the model keeps its old value.
						if (editor.stopCellEditing()) {
							//only if editing stop is ok!!!
							Object newValue = editor.getCellEditorValue();
							if (TraceMgr.getCutoffLevel() >= 10) {
								TraceMgr.trace(this, "Checking cell values for [" + row + ":" + col + "], old = " + oldValue + ", new = " + newValue, 10);
							}
							// The comparison handles null on either side, so a cell is written
							// only when the value changed, including from null to a value.
							if ((oldValue != null && !oldValue.equals(newValue)) ||
								(oldValue == null && newValue != null)) {
								table.setValueAt(newValue, row, col);
							}
						}
						
						ctx.renderingTableCell = false;						
					} else if (oldValue instanceof Component) {
						/*
						 * Update component stored as a cell value
						 */
						WindowUpdater updater = ClientAgent.getCurrentInstance().getWindowUpdater();
						// A cell with no prepared editor component but holding a Component as its
						// value is updated directly.
						updater.updateComponentTreeData((Component) oldValue, data, actionData);
					}
				}
			}
		}
		
		// The context is reset once all cells are done, with -1 meaning no cell, so later
		// component updates are not treated as cell updates.
		ctx.tableObject = null;
		ctx.tableName = null;
		ctx.tableRow = -1;
		ctx.tableCol = -1;
		ctx.renderingTableCell = false;
		table.setEditingRow(-1);
		table.setEditingColumn(-1);		
		
		// Header clicks arrive as "/tableHeaderClick/<table>/<param>"; the matching table becomes
		// the action object with the remainder as its parameter.
		if (data.getAction().startsWith("/tableHeaderClick/")){
			int tableNameStart = "/tableHeaderClick/".length();
			int tableNameEnd = data.getAction().indexOf('/', tableNameStart);
			String tableName = data.getAction().substring(tableNameStart, tableNameEnd);
			if (compName.equals(tableName)) {
				actionData.setActionObject(table);
				actionData.setActionParam(data.getAction().substring(tableNameEnd + 1));
			}
		}
	}
	
	/**
	 * Parses an integer and clamps it into [min, max]: "150" with 0..100 gives 100, and "-5" gives
	 * 0. Text that is not an integer, null included, raises WebCreamException.
	 */
	int convertRangedValue(String value, int min, int max) throws WebCreamException {
		int v = 0;
		try {
			v = Integer.parseInt(value);
		} catch (NumberFormatException x) {
			throw new WebCreamException("Input error, invalid integer " + value);
		}
		
		v = Math.min(v, max);
		v = Math.max(v, min);
		return v;		
	}
}
