// Client-side validation of the fields that the engine marks with validation attributes
// (AbstractHTMLComponentRenderer.getComponentValidation): required, regexp, minlength, maxlength,
// intminvalue/intmaxvalue, floatminvalue/floatmaxvalue, dateminvalue/datemaxvalue (month/day/year),
// realname and err.

var JSVAL_RX_EMAIL = /^[\w.%+-]+@[\w.-]+\.[A-Za-z]{2,}$/;
var JSVAL_RX_TEL = /^\+?[\d\s().-]{7,}$/;
var JSVAL_RX_ZIP = /^\d{5}(-\d{4})?$/;
var JSVAL_RX_MONEY = /^-?\d+(\.\d{1,2})?$/;
var JSVAL_RX_CREDITCARD = /^\d{4}[\s-]?\d{4}[\s-]?\d{4}[\s-]?\d{4}$/;
var JSVAL_RX_POSTALZIP = /^(\d{5}(-\d{4})?|[A-Za-z]\d[A-Za-z]\s?\d[A-Za-z]\d)$/;
var JSVAL_RX_PC = /^[A-Za-z]\d[A-Za-z]\s?\d[A-Za-z]\d$/;
var JSVAL_RX_INT = /^[-+]?\d+$/;
var JSVAL_RX_FLOAT = /^[-+]?(\d+\.?\d*|\.\d+)([eE][-+]?\d+)?$/;
var JSVAL_RX_DATE = /^\d{1,2}\/\d{1,2}\/\d{1,4}$/;

var invalidElements = [];
var showingMessage = false;   // an alert takes the focus: the blur it causes is not checked

function _showMessage(message) {
  showingMessage = true;
  alert(message);
  showingMessage = false;
}

// month/day/year as a number that sorts like the date, or NaN for no valid date
function _dateValue(text) {
  var parts = String(text).split("/");
  var month = +parts[0], day = +parts[1], year = +parts[2];
  if (parts.length != 3 || !(month >= 1 && month <= 12) || !(day >= 1 && day <= 31) || isNaN(year))
    return NaN;
  var date = new Date(2000, month - 1, day);
  if (date.getDate() != day)
    return NaN;
  return year * 10000 + month * 100 + day;
}

// The message for a failed field, or null when its value is valid.
function _checkElement(element) {
  var value = element.value, attr = function(name) { return element.getAttribute(name); };
  var name = attr("realname") || element.name;
  var message = attr("err");
  if (value == "")
    return attr("required") == "1" ? (message || name + " is required") : null;
  var regexp = attr("regexp");
  if (regexp) {
    var pattern = regexp.charAt(0) == "/" ? new RegExp(regexp.substring(1, regexp.length - 1)) : window[regexp];
    if (pattern && !pattern.test(value))
      return message || name + " has an invalid value";
  }
  if ((attr("minlength") && value.length < +attr("minlength")) || (attr("maxlength") && value.length > +attr("maxlength")))
    return message || name + " has the wrong length";
  var number = parseFloat(value);
  if ((attr("intminvalue") && number < +attr("intminvalue")) || (attr("intmaxvalue") && number > +attr("intmaxvalue"))
      || (attr("floatminvalue") && number < +attr("floatminvalue")) || (attr("floatmaxvalue") && number > +attr("floatmaxvalue")))
    return message || name + " is out of range";
  if (attr("regexp") == "JSVAL_RX_DATE") {
    var date = _dateValue(value);
    if (isNaN(date) || (attr("dateminvalue") && date < _dateValue(attr("dateminvalue")))
        || (attr("datemaxvalue") && date > _dateValue(attr("datemaxvalue"))))
      return message || name + " is not a valid date in range";
  }
  return null;
}

// Checks a field as it loses the focus. A failure is shown, marks the page with the flag named
// by flagName, and with retainFocus takes the focus back to the field.
function _validateElement(element, flagName, retainFocus) {
  if (showingMessage)
    return true;
  var message = _checkElement(element);
  var index = invalidElements.indexOf(element);
  if (message == null) {
    if (index != -1)
      invalidElements.splice(index, 1);
  } else if (index == -1 || element.failedValue != element.value) {
    // a value already refused is not reported again each time the field loses the focus
    if (index == -1)
      invalidElements.push(element);
    element.failedValue = element.value;
    _showMessage(message);
    if (retainFocus)
      setTimeout(function() { element.focus(); }, 0);
  }
  window[flagName] = invalidElements.length > 0;
  return message == null;
}

// Checks again the fields that failed; false, with the first message shown, while any still fails.
function validateForm() {
  for (var i = 0; i < invalidElements.length; i++) {
    var message = _checkElement(invalidElements[i]);
    if (message != null) {
      _showMessage(message);
      invalidElements[i].focus();
      return false;
    }
  }
  invalidElements = [];
  window.validationFailed = false;
  return true;
}

// "required" is the engine's own attribute, checked above: the browser does not check it itself
// when a form is submitted natively (the file upload page).
document.addEventListener("DOMContentLoaded", function() {
  if (document.WebCreamForm)
    document.WebCreamForm.noValidate = true;
});
