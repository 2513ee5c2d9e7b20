/*
 * Stand-in for the outside library x.js that the engine's pages load for their dialog windows.
 * Only what the pages call: xFenster, a window on the page that is moved by its title bar,
 * resized by its corner button and maximized by its maximize button.
 */

function xFenster(id, x, y, maximized, dynamicEvents, barId, resizeId, maximizeId, closeId) {
  var w = this;
  this.id = id;
  this.element = document.getElementById(id);
  this.maximized = maximized;
  this.changed = false;   // the page places the window at x, y already

  var drag = function(handle, onMove) {
    if (!handle)
      return;
    handle.onmousedown = function(event) {
      var lastX = event.pageX, lastY = event.pageY;
      xFenster.zIndex = (xFenster.zIndex || 1000) + 1;
      w.element.style.zIndex = xFenster.zIndex;
      document.onmousemove = function(e) {
        onMove(e.pageX - lastX, e.pageY - lastY);
        lastX = e.pageX;
        lastY = e.pageY;
        w.changed = true;
        return false;
      };
      document.onmouseup = function() {
        document.onmousemove = document.onmouseup = null;
        if (onMove == w.resizeBy && dynamicEvents)
          doSubmit("update");
      };
      return false;
    };
  };
  this.moveBy = function(dx, dy) {
    w.element.style.left = (w.element.offsetLeft + dx) + "px";
    w.element.style.top = (w.element.offsetTop + dy) + "px";
  };
  this.resizeBy = function(dx, dy) {
    w.element.style.width = Math.max(50, w.element.offsetWidth + dx) + "px";
    w.element.style.height = Math.max(30, w.element.offsetHeight + dy) + "px";
  };
  drag(document.getElementById(barId), this.moveBy);
  drag(document.getElementById(resizeId), this.resizeBy);

  var maximize = document.getElementById(maximizeId);
  if (maximize)
    maximize.onclick = function() {
      w.maximized = !w.maximized;
      w.changed = true;
      doSubmit("update");
    };
}
