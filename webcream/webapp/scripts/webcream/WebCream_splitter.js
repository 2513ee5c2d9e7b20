// Split panes (DefaultJSplitPaneRenderer): a divider that can be dragged; its new location is
// posted in the pane's hidden field, and with dynamic events the page is submitted at once.

function WebCreamSplitter(name, x, y, width, height, horizontal, dividerSize, dividerLocation,
                          minSize, live, step, leftColor, rightColor, submitOnResize) {
  var pane = document.getElementById(name + "_Div");
  var divider = document.createElement("div");
  divider.className = "splitter";
  divider.style.cursor = horizontal ? "col-resize" : "row-resize";
  var place = function(location) {
    divider.style.left = (horizontal ? location : x) + "px";
    divider.style.top = (horizontal ? y : location) + "px";
    divider.style.width = (horizontal ? dividerSize : width) + "px";
    divider.style.height = (horizontal ? height : dividerSize) + "px";
  };
  place(dividerLocation);
  pane.appendChild(divider);

  divider.onmousedown = function(event) {
    var start = horizontal ? event.pageX : event.pageY;
    var location = dividerLocation;
    var max = (horizontal ? width : height) - minSize;
    document.onmousemove = function(e) {
      location = Math.max(minSize, Math.min(max, dividerLocation + (horizontal ? e.pageX : e.pageY) - start));
      place(location);
      return false;
    };
    document.onmouseup = function() {
      document.onmousemove = document.onmouseup = null;
      dividerLocation = location;
      document.WebCreamForm.elements[name].value = location;
      if (submitOnResize)
        doSubmit("update");
    };
    return false;
  };
}
