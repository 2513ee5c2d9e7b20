package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.gui.WebCreamUIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Builds inline CSS only for properties that differ from the UIManager defaults of the component's
 * known type.
 */
public class ColorFontMap {

   /**
    * Created once on first use by initMap.
    */
   static HashMap classMap  = null;
   /**
    * Reference panel whose background is treated as the default container background.
    */
   static JPanel defaultPanel = new JPanel();

   public static String getComponentStyle(HTMLPage page, Component comp) {
   if (comp==null) return null;

   // intialize the list of swing tags
   initMap();

   // containers only get a background style
   if (page.getPageRenderer().knownContainer(comp)) {
      return getContainerStyle(page, comp);
   }

   // Components with no known class in their hierarchy get no style.
   String prefix = getComponentKnownClassName(comp);
   if (prefix==null) return null;

   // gets color and font currently set to UIManager
   // ultimately defining the "normal" appearance of this type of component
   Font  font = UIManager.getFont(prefix + ".font");
   Color foreground = UIManager.getColor(prefix + ".foreground");
   Color background = UIManager.getColor(prefix + ".background");

   // if user set font differ from what should be default set:
   // set its style
   StringBuffer style = null;
   // first pick the foreground color if component has one assigned
   if (!page.getRenderContext().ignoreForegroundColor) {
	   // A disabled component is always grayed to #808080, whatever its own foreground.
	   if (!WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(),comp)) {
	       // if component is disabled - gray out its foreground color
	        if (style == null)  {
	          style = new StringBuffer();
	       }  
	       else {
	          style.append(';');
	       }
	      style.append("color:#808080");
	   } else {
	       // This is a reference comparison. An equal but distinct Color object is still emitted.
	       if (comp.getForeground()!=null && comp.getForeground()!=foreground) {
		        if (style == null)  {
		          style = new StringBuffer();
		       }  
		       else {
		          style.append(';');
		       }
		      style.append("color:#");
		      appendHexColor(style,comp.getForeground());
	     }
	   }
   }

   // pick the background color - it might be ignored due to
   // the html.ignoreBackgroundColors preference
   boolean ignoreBackground 
   = page.getClientAgent().getProps().getBooleanProperty("html.ignoreBackgroundColors", false);

   // otherwise the render context decides
   if (!ignoreBackground) 
       ignoreBackground = page.getRenderContext().ignoreBackgroundColor;

   // Only opaque components emit a background. The preference and the render context can each
   // suppress it.
   if (comp.isOpaque() && comp.getBackground()!=null && comp.getBackground()!=background && !ignoreBackground) {
       if (style == null)  {
          style = new StringBuffer();
       }  
       else {
          style.append(';');
       }
      style.append("background-color:#");
      appendHexColor(style,comp.getBackground());
   }

   // also if any special font was set
   if (comp.getFont()!=null && comp.getFont()!=font) {
       // Font entries always begin with ';'. A style holding only font settings therefore starts
       // with one.
       if (style == null) style = new StringBuffer();
       if (!comp.getFont().getName().equals(font.getName())) {
           style.append(";font-family:").append(comp.getFont().getName());
       }
       if (comp.getFont().getSize() != font.getSize()) {
           // BROWSER_NS gets the fontSize property name
           if( page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_NS ) {
               style.append(";fontSize:");
           }
           else {
               style.append(";font-size:"); 
           }
           // size in pixels: the AWT FontMetrics height reduced by a fifth
           FontMetrics fm = comp.getFontMetrics(comp.getFont());
           int height = fm.getHeight();
           style.append(height-(height/5));
           style.append("px");
       }
       // Bold and italic are only added, never reset to normal.
       if (comp.getFont().isBold() && !font.isBold()) style.append(";font-weight:bold");
       if (comp.getFont().isItalic() && !font.isItalic()) style.append(";font-style:italic");
   }

   if (style==null) return null;

   // finally return style constructed here
   return style.toString();

   }//METHOD-END


   public static String getContainerStyle(HTMLPage page, Component comp) {

   StringBuffer style = null;

   // the background color might be ignored due to the html.ignoreBackgroundColors preference
   if (!page.getClientAgent().getProps().getBooleanProperty("html.ignoreBackgroundColors", false)) {
      // pick the background color of the container if it differs from the default panel's
      if (comp.isOpaque() && comp.getBackground()!=null && comp.getBackground()!=defaultPanel.getBackground()) {
         style = new StringBuffer();
         style.append("background-color:#");
         appendHexColor(style,comp.getBackground());
      }
   }

   if (style==null) return null;

   // and return
   return style.toString();

   }//METHOD-END




   /** utility method*/
   public static  void appendHexColor(StringBuffer jspBuffer, Color color) {

	  // Writes six lowercase hex digits, e.g. Color(255,8,0) gives "ff0800". Alpha is not written.
	  appendHexValue(jspBuffer, color.getRed());
	  appendHexValue(jspBuffer, color.getGreen());
	  appendHexValue(jspBuffer, color.getBlue());

   }//METHOD-END


   public static  void appendHexValue(StringBuffer jspBuffer, int value) {

      // Keeps two digits for 0..255: 0 gives "00", 8 gives "08", 200 gives "c8".
      if (value == 0) {
         jspBuffer.append("00");
      } else {
         if (value < 16) {
            jspBuffer.append('0');
         }
         jspBuffer.append(Integer.toHexString(value));
      }

   }//METHOD-END

   /** creates the map of known component class names to their UIManager key prefixes */
   protected static void initMap() {

	  // The map is built only when classMap is still null.
	  if (classMap==null) {
         TraceMgr.trace("[ColorFontMap] Initializing the map...", 6);

		 classMap = new HashMap();

	      // AWT components
		  classMap.put("java.awt.Label","Label");
		  classMap.put("java.awt.Button","Button");
		  classMap.put("java.awt.Checkbox","CheckBox");
		  classMap.put("java.awt.TextField","TextField");
		  classMap.put("java.awt.TextArea","TextArea");
		  // AWT Choice uses the ComboBox UIManager keys.
		  classMap.put("java.awt.Choice","ComboBox");
		  classMap.put("java.awt.List","List");

	      // Swing components
		  classMap.put("javax.swing.JLabel","Label");
		  classMap.put("javax.swing.JButton","Button");
		  classMap.put("javax.swing.JCheckBox","CheckBox");
		  classMap.put("javax.swing.JRadioButton","RadioButton");
		  classMap.put("javax.swing.JTextField","TextField");
		  classMap.put("javax.swing.JTextArea","TextArea");
		  classMap.put("javax.swing.JComboBox","ComboBox");
		  classMap.put("javax.swing.JList","List");
		  classMap.put("javax.swing.JEditorPane","EditorPane");

	   }//IF-END

   } //METHOD-END


   /** returns the UIManager key prefix of the nearest known class of the component,
   or null if none of its classes is known
   */
   public static  String getComponentKnownClassName(Component comp) {

	  Class  compClass = comp.getClass();

	  String prefix = null;
	  // Walks up the superclasses, stopping before Component. A JButton subclass resolves to
	  // "Button". initMap must have run before this call.
	  while (compClass!=Component.class) {
		 prefix = (String) classMap.get(compClass.getName());
		 if (prefix!=null) return prefix;
		 compClass = compClass.getSuperclass();
	  }

	  // not found
	  return null;

   } //METHOD-END

}
