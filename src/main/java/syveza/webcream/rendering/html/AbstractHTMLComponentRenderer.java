/*
 * Base class for the HTML renderers: the generic renderComponent casts the document to an HTMLPage
 * and passes it to the subclass's page-typed overload, and the protected helpers append markup
 * fragments to that page. renderInput writes the attributes of an input tag using
 * renderComponentName and shouldDisable. getComponentValidation returns a run of extra attributes
 * read by the _validateElement call it puts in onBlur. Every helper appends straight to the page,
 * so the order of calls sets the order of attributes.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.rendering.ComponentRenderer;
import syveza.webcream.rendering.Document;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;
import syveza.webcream.validation.Validatable;
import syveza.webcream.validation.ValidatableDate;
import syveza.webcream.validation.ValidatableFloat;
import syveza.webcream.validation.ValidatableInt;

import java.awt.Component;

public abstract class AbstractHTMLComponentRenderer implements ComponentRenderer, HTMLComponentRenderer {

//METHOD
/** @see ComponentRenderer#renderComponent*/
public void renderComponent(Document doc, Object comp) throws Exception {
   // A document that is not an HTMLPage fails here with a ClassCastException before any subclass
   // code runs.
   this.renderComponent((HTMLPage) doc, comp);
}//PUBLIC-METHOD

//METHOD
/** @see HTMLComponentRenderer#renderComponent*/
public abstract void renderComponent(HTMLPage page, Object comp) throws Exception;

//METHOD
protected static boolean shouldDisable(HTMLPage page, Component comp) {

	// Disabled output happens only under the positioned page renderer; under any other page
	// renderer this returns false, even for a component that the UI manager says should not render
	// enabled.
	if (
	(page.getPageRenderer() instanceof PositionedPageRenderer) &&
	 !WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(), comp) ) 
	{
		return true;
	} else {
		return false;
	}
}//METHOD

//METHOD
protected void renderInput(HTMLPage page, String inputType, Component component, String value) throws Exception {
   // Writes neither the opening '<' nor the closing '>', so the caller opens the tag first and can
   // add more attributes, such as the validation run, before closing it.
   page.append("input type=\"");
   page.append(inputType);
   page.append("\"");
   renderComponentName(page, component);
   // A null or empty value leaves out the value attribute entirely.
   if (value != null && value.length() != 0) { // non blank values
      page.append(" value=\"");
      if (inputType.equalsIgnoreCase("submit") || inputType.equalsIgnoreCase("button")) {
         page.appendText(value, false, true);
      } else {
         page.appendText(value, false, false);
      }
      page.append('"');
   }
   page.append(" class=\"");
   // Password inputs share the CSS class "text" with text fields; every other type uses its own
   // name as its class, e.g. "checkbox".
   if (inputType.equals("password")) {
      page.append("text");
   } else {
      page.append(inputType);
   }
   page.append("\"");
   //render current disabled state
   if (shouldDisable(page, component)) {
      page.append(" disabled");
   }
   RenderUtils.renderContextMenu(page, component);
}//METHOD-END

//METHOD
protected void renderComponentName(HTMLPage page, Component component) {

   // id and name both get the same value from page.getComponentName.
   page.append(" id=\"");
   page.append(page.getComponentName(component));
   page.append('"');
   page.append(" name=\"");
   page.append(page.getComponentName(component));
   page.append('"');
}//METHOD-END

//METHOD
protected String getComponentValidation(HTMLPage page, Object comp) {

	// Each clause appends a space-padded attribute, so the result is either empty or a run of
	// attributes ready to insert; an empty result also skips the realname and onBlur block below.
	String retAttribs = "";

	if (comp instanceof Validatable) {
		if (((Validatable) comp).isRequired()) {
			retAttribs = " required=\"1\" ";
		}
		// The named masks map to predefined JSVAL_RX_ patterns; any other non-empty mask is
		// written as a literal /mask/ expression, and an empty mask adds nothing.
		if ("creditcard".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_CREDITCARD\" ";
		} else if ("email".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_EMAIL\" ";
		} else if ("money".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_MONEY\" ";
		} else if ("pc".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_PC\" ";
		} else if ("postalzip".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_POSTALZIP\" ";
		} else if ("tel".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_TEL\" ";
		} else if ("zip".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"JSVAL_RX_ZIP\" ";
		}
		else if (!"".equals(((Validatable) comp).getMask())) {
			retAttribs = retAttribs + " regexp=\"/" + ((Validatable) comp).getMask() + "/\" ";
		}
		// -1 means no length limit; e.g. min 3 with max -1 gives only minlength="3".
		if (-1 != ((Validatable) comp).getMinLength()) {
			retAttribs = retAttribs + " minlength=\"" + ((Validatable) comp).getMinLength() + "\" ";
		}
		if (-1 != ((Validatable) comp).getMaxLength()) {
			retAttribs = retAttribs + " maxlength=\"" + ((Validatable) comp).getMaxLength() + "\" ";
		}
	}
	// These type checks are separate from the mask check above, so a numeric component always gets
	// the JSVAL_RX_INT regexp, even after a mask regexp.
	if (comp instanceof ValidatableInt) {
		retAttribs = retAttribs + " regexp=\"JSVAL_RX_INT\" ";
		// ±999999999 mean the bound is unset; a set bound is written out and, if the component is
		// not already required, also adds required="1".
		if (-999999999 != ((ValidatableInt) comp).getMinValue()) {
			retAttribs = retAttribs + " intminvalue=\"" + ((ValidatableInt) comp).getMinValue() + "\" ";
			if (!((ValidatableInt) comp).isRequired()) {
				retAttribs = retAttribs + " required=\"1\" ";
			}
		}
		if (999999999 != ((ValidatableInt) comp).getMaxValue()) {
			retAttribs = retAttribs + " intmaxvalue=\"" + ((ValidatableInt) comp).getMaxValue() + "\" ";
			// The indexOf check stops a second required attribute when the min branch already
			// added one; e.g. min 0 and max 10 on a non-required field give intminvalue, required,
			// intmaxvalue, with one required.
			if( (!((ValidatableInt) comp).isRequired()) && (-1 == retAttribs.indexOf("required=")) ) {
				retAttribs = retAttribs + " required=\"1\" ";
			}
		}
	}
	if (comp instanceof ValidatableFloat) {
		retAttribs = retAttribs + " regexp=\"JSVAL_RX_FLOAT\" ";
		// The float bounds use ±1000000000.0f as unset markers, compared exactly.
		if (-1000000000.0f != ((ValidatableFloat) comp).getMinValue()) {
			retAttribs = retAttribs + " floatminvalue=\"" + ((ValidatableFloat) comp).getMinValue() + "\" ";
			if (!((ValidatableFloat) comp).isRequired()) {
				retAttribs = retAttribs + " required=\"1\" ";
			}
		}
		if (1000000000.0f != ((ValidatableFloat) comp).getMaxValue()) {
			retAttribs = retAttribs + " floatmaxvalue=\"" + ((ValidatableFloat) comp).getMaxValue() + "\" ";
			if( (!((ValidatableFloat) comp).isRequired()) && (-1 == retAttribs.indexOf("required=")) ) {
				retAttribs = retAttribs + " required=\"1\" ";
			}
		}
	}
	if (comp instanceof ValidatableDate) {
		retAttribs = retAttribs + " regexp=\"JSVAL_RX_DATE\" ";
			// The default bounds count as unset, however the string was built.
			if (!"01/01/0000".equals(((ValidatableDate) comp).getMinValue())) {
			retAttribs = retAttribs + " dateminvalue=\"" + ((ValidatableDate) comp).getMinValue() + "\" ";
			if (!((ValidatableDate) comp).isRequired()) {
				retAttribs = retAttribs + " required=\"1\" ";
			}
		}
		if (!"12/31/9999".equals(((ValidatableDate) comp).getMaxValue())) {
			retAttribs = retAttribs + " datemaxvalue=\"" + ((ValidatableDate) comp).getMaxValue() + "\" ";
			if( (!((ValidatableDate) comp).isRequired()) && (-1 == retAttribs.indexOf("required=")) ) {
				retAttribs = retAttribs + " required=\"1\" ";
			}
		}
	}

	// retainFocus comes from the client agent's validation.retainFOcus property (default "false")
	// and is passed as the third argument to _validateElement.
	if (!retAttribs.equals("")) {
		String retainFocus = page.getClientAgent().getProps().getProperty("validation.retainFOcus", "false");
		retAttribs = retAttribs + " realname=\"" + ((Validatable) comp).getDisplayName() + "\" " +
			" onBlur=\"_validateElement(this,'validationFailed', " + retainFocus + ");\" ";
		// err is added only when the error message is non-null and non-empty.
		if( ((Validatable) comp).getErrorMessage() != null && !((Validatable) comp).getErrorMessage().equals("") ) {
			retAttribs = retAttribs + " err=\"" + ((Validatable) comp).getErrorMessage() + "\" ";
		}
	}

	return retAttribs;

}//METHOD-END

}//CLASS-END
