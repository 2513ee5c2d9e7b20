// WebCream page scripts: submitting actions, pull-down and context menus, combo boxes, tables,
// snapshots, the session and the browser size. Every page includes this file.

var actionsDisabled = false;   // set while a submitted page is loading
var eventSource = null;        // the element a context menu was opened on
var openMenus = [];            // pull-down menus shown, outermost first
var resizeTimer = null;

// Posts the form with the given action ("/button/<name>", "/menu/...", "/event/<name>", "update",
// "resize:<w>,<h>"...), unless a field has failed its validation.
function doSubmit(action) {
  if (actionsDisabled)
    return;
  if (window.validationFailed && !validateForm())
    return;
  hideMenus(0);
  var form = document.WebCreamForm;
  form.__Action.value = action;
  if (typeof onSubmitForm == "function")
    onSubmitForm();
  form.submit();
}

// Blocks the page while the next one loads; the block is lifted again if the page stays (a
// download leaves the browser on this page).
function disableAllActions(event) {
  actionsDisabled = true;
  if (window.jQuery && jQuery.blockUI)
    jQuery.blockUI({ message: null, overlayCSS: { opacity: 0.1, cursor: "wait" } });
  setTimeout(function() {
    actionsDisabled = false;
    document.body.style.cursor = "";
    if (window.jQuery && jQuery.unblockUI)
      jQuery.unblockUI();
  }, 5000);
}

// Page coordinates of an element's top left corner.
function pagePosition(element) {
  var rect = element.getBoundingClientRect();
  return { x: rect.left + window.pageXOffset, y: rect.top + window.pageYOffset,
           width: rect.width, height: rect.height };
}

function showMenuAt(menu, x, y, level) {
  hideMenus(level);
  if (menu.parentNode != document.body)
    document.body.appendChild(menu);   // positioned against the page, above every window
  menu.style.left = x + "px";
  menu.style.top = y + "px";
  menu.style.display = "block";
  openMenus[level] = menu;
}

// Hides the open menus from the given level down.
function hideMenus(level) {
  while (openMenus.length > level)
    openMenus.pop().style.display = "none";
}

// A menu bar button, a combo box button or a component's context menu (event given) was clicked:
// shows the pull-down menu with the given id, or hides it when it is already open.
function buttonClick(button, menuId, event) {
  var menu = document.getElementById(menuId);
  if (!menu)
    return false;
  if (event) {
    eventSource = button;
    showMenuAt(menu, event.pageX, event.pageY, 0);
  } else if (openMenus[0] == menu) {
    hideMenus(0);
  } else {
    var pos = pagePosition(button);
    showMenuAt(menu, pos.x, pos.y + pos.height, 0);
  }
  return false;
}

// Moving over another menu bar button while a menu is open opens that button's menu instead.
function buttonMouseover(button, menuId) {
  if (openMenus.length > 0 && openMenus[0] != document.getElementById(menuId))
    buttonClick(button, menuId);
}

// Moving over an item closes the submenus below its menu and opens the item's own submenu.
function submenuMouseover(item, submenuId) {
  var level = openMenus.indexOf(item.parentNode) + 1;
  hideMenus(level);
  var submenu = submenuId ? document.getElementById(submenuId) : null;
  if (submenu) {
    var pos = pagePosition(item);
    showMenuAt(submenu, pos.x + pos.width, pos.y, level);
  }
}

document.addEventListener("click", function(event) {
  for (var node = event.target; node; node = node.parentNode)
    if (openMenus.indexOf(node) != -1 || (node.getAttribute && /buttonClick/.test(node.getAttribute("onclick"))))
      return;
  hideMenus(0);
});

// An item of an editable combo box's list was picked: it goes into the combo box's text field.
function setComboValue(name, value) {
  hideMenus(0);
  var field = document.WebCreamForm.elements[name];
  field.value = value;
  if (field.onchange)
    field.onchange();
}

// A row of a single-selection table was clicked: it becomes the selected row.
function selectTableRow(tableName, row, index, submit) {
  var rows = row.parentNode.rows;
  for (var i = 0; i < rows.length; i++)
    if (rows[i].id && rows[i].id.indexOf(tableName + "_row_") == 0)
      rows[i].className = rows[i] == row ? "tableSelRow" : "";
  document.WebCreamForm.elements[tableName].value = index;
  if (submit)
    doSubmit("/event/" + tableName);
}

// A click on a component's snapshot is played back as a mouse click at the same point.
function submitMouseClick(name, event) {
  var pos = pagePosition(event.currentTarget || event.target);
  var x = Math.round(event.pageX - pos.x), y = Math.round(event.pageY - pos.y);
  doSubmit("/click/" + name + "_" + x + "_" + y);
}

// Keeps the session alive without leaving the page.
function pingSession() {
  var request = new XMLHttpRequest();
  request.open("POST", getSubmitURL(), true);
  request.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  request.send("__Action=ping");
}

// Warns once that the session is about to expire.
function notifyBeforeSessionExpiration(message) {
  if (window.notificationInterval)
    clearInterval(notificationInterval);
  alert(message);
}

// The browser window was resized: the application's frame follows once resizing has stopped.
function scheduleSubmitResize() {
  if (resizeTimer)
    clearTimeout(resizeTimer);
  resizeTimer = setTimeout(function() {
    doSubmit("resize:" + window.innerWidth + "," + window.innerHeight);
  }, 500);
}
