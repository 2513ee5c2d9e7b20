/*
 * Supplies script snippets and script includes for a page: common functions and library includes,
 * tree setup and update calls, submenu code whose form depends on whether the client is
 * BROWSER_IE, and escapeString for placing text in script string literals. Every method is static
 * and returns text for the caller to append.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.webcream.core.AgentInitData;

public class JavaScript {

  /**
   * The IE variant adds up offsetLeft and offsetTop along the offsetParent chain until it reaches
   * the document body, then opens the menu height plus 2 pixels below that point.
   */
  private static final String ShowSubMenu_IE =
    "function showSubMenu(menu, event, height, leftOffset) {\n" +
    "  var obj = event.srcElement;\n" +
    "  var x = 0, y = 0;\n" +
		"  do {\n" +
		"    x += obj.offsetLeft;\n" +
	  "    y += obj.offsetTop;\n" +
	  "    obj = obj.offsetParent;\n" +
	  "  } while(obj != window.document.body);\n" +
		"  window.showMenu(menu, x + leftOffset, y + height + 2)\n" +
    "}\n\n";

  /**
   * The other variant reads the target's x and y directly and opens the menu height plus 1 pixel
   * below.
   */
  private static final String ShowSubMenu_NS =
    "function showSubMenu(menu, event, height, leftOffset) {\n" +
    "  window.showMenu(menu, event.target.x + leftOffset, event.target.y + height + 1);\n" +
    "}\n\n";

  public static String getIncludeTree(HTMLPage page) {
	return "<script type=\"text/javascript\" src=\"" + page.getDocsURL() + "/scripts/webcream/WebCream_tree.js\"></script>\n\n";
  }

  public static String getInitializeTreeDocument(HTMLPage page) {
    return "initializeDocument();\n\n";
  }

  /**
   * Emits an inline script that defines getDocsURL, which returns the theme docs URL, and
   * getSubmitURL, plus an onbeforeunload handler that passes the event, or window.event when none
   * is given, to disableAllActions.
   */
  public static String getCommonScripts(HTMLPage page) {
    FormattedStringBuffer buffer = new FormattedStringBuffer(200);

    // basic four methods
    buffer.appendln("<script type=\"text/javascript\">");
    buffer.appendln("function getDocsURL() {");
    buffer.increaseIndent();
    buffer.append("return '");
    buffer.append(page.getThemeDocsURL());
    buffer.appendln("';");
    buffer.decreaseIndent();
    buffer.appendln("}");

    buffer.appendln("function getSubmitURL() {");
    buffer.increaseIndent();
    buffer.append("return '");
    buffer.append(page.getSubmitURL());
    buffer.appendln("';");
    buffer.decreaseIndent();
    buffer.appendln("}");

    buffer.appendln("window.onbeforeunload = function(event) {");
    buffer.appendln("    if(!event) event = window.event;");
    buffer.appendln("    disableAllActions(event);");
    buffer.appendln("}");
    buffer.appendln(" ");
    
    buffer.appendln("</script>\n");

    // The script files after the inline block load from the plain docs URL, not the theme URL that
    // getDocsURL returns.
    buffer.appendln("<script type=\"text/javascript\" src=\"" + page.getDocsURL() + "/scripts/webcream/WebCream_misc.js\"></script>\n");
    buffer.appendln("<script type=\"text/javascript\" src=\"" + page.getDocsURL() + "/scripts/custom.js\"></script>\n");

    buffer.appendln("<script type=\"text/javascript\" src=\"" + page.getDocsURL() + "/scripts/webcream/validation.js\"></script>\n\n");

    //we are including jquery.blockUI jquery.js
    buffer.appendln("<script type=\"text/javascript\" src=\"" + page.getDocsURL() + "/scripts/webcream/jquery.js\"></script>\n\n");
    // jquery.blockUI.js is included after jquery.js, which this plugin needs to be loaded first.
    buffer.appendln("<script type=\"text/javascript\" src=\"" + page.getDocsURL() + "/scripts/webcream/jquery.blockUI.js\"></script>\n\n");

    return (buffer.toString());
  }

  /**
   * For treeName tree1 this gives   tree1.updateData(document.WebCreamForm.tree1); where the form
   * field has the same name as the tree.
   */
  public static String getUpdateTreeData(HTMLPage page, String treeName) {
    return "  " + treeName + ".updateData(document.WebCreamForm." + treeName + ");\n";
  }

  /**
   * Builds the mouse-over call: for name File, offset 5 and an IE client it gives
   * showSubMenu(window.File, event, event.srcElement.offsetHeight, 5). Other browsers pass
   * document.MenuStyle.clip.height as the height.
   */
  public static String getMenuOnMouseOver(HTMLPage page, String name, int leftOffset) {
    StringBuffer script = new StringBuffer("showSubMenu(window.");
    script.append(name);
    script.append(", event, ");
    if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE)
      script.append("event.srcElement.offsetHeight");
    else 
      script.append("document.MenuStyle.clip.height");
    script.append(", ");
    script.append(leftOffset);
    script.append(")");
    return script.toString();	
  }

  /**
   * Only BROWSER_IE gets the offsetParent version and every other browser gets the other one,
   * whereas the stylesheet choice in HTMLPageRenderer singles out BROWSER_NS.
   */
  public static String getShowSubMenu(HTMLPage page) {
    if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE)
      return ShowSubMenu_IE;
    else
      return ShowSubMenu_NS;
  }

  /**
   * The text as the inside of a quoted script string, in a script block or an attribute: every
   * character but letters, digits and " ,.:/_-" becomes a backslash, "u" and its four hex digits,
   * so a quote or a markup character cannot end the string or the script. Null is returned as null.
   */
  public static String escapeString(String text) {
    if (text == null)
      return null;
    StringBuffer buffer = new StringBuffer(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // isLetterOrDigit also keeps non-ASCII letters such as é unchanged.
      if (Character.isLetterOrDigit(c) || " ,.:/_-".indexOf(c) != -1)
        buffer.append(c);
      else
        buffer.append(String.format("\\u%04x", (int) c));
    }
    return buffer.toString();
  }

}
