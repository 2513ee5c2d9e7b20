// Dialog windows and internal frames on the page (WindowRenderer): their new bounds go back in
// each window's hidden field as "x,y,width,height,zIndex,maximum", and a modal dialog covers
// everything behind it. The windows themselves are xFenster objects (x.js).

var webCreamModalWindow = false;

// Called as the form is submitted: writes the state of each window the user has moved, resized
// or maximized. Windows left alone post nothing and keep their size.
function processWebCreamWindows() {
  for (var i = 0; i < webCreamWindows.length; i++) {
    var w = webCreamWindows[i];
    if (!w.changed)
      continue;
    var name = w.id.substring(0, w.id.length - "Window".length);
    document.WebCreamForm.elements[name].value = [w.element.offsetLeft, w.element.offsetTop,
      w.element.offsetWidth, w.element.offsetHeight, w.element.style.zIndex, w.maximized].join(",");
  }
}

// Called after a page with a focused modal dialog has loaded: a layer between the dialog and the
// rest of the page takes every click.
function postRenderWebCreamWindows() {
  var windows = document.querySelectorAll("[modal=true]");
  if (windows.length == 0)
    return;
  var dialog = windows[windows.length - 1];
  var cover = document.createElement("div");
  cover.style.cssText = "position:absolute;left:0;top:0;width:100%;height:100%;background:#808080;opacity:0.2";
  cover.style.zIndex = 5000;
  dialog.parentNode.insertBefore(cover, dialog);
  dialog.style.zIndex = 5001;
}
