/*
 * Stand-in for the outside Netscape-style menu library that pages with an AWT MenuBar use
 * (DefaultMenuBarRenderer): Menu objects, writeMenus and showMenu. Only what the pages call; the
 * menus are drawn as the engine's pull-down menus (WebCream_misc.js).
 */

var allMenus = [];

function Menu(label) {
  this.label = label;
  this.items = [];
  allMenus.push(this);
}

// An item is a label with the script to run and an optional "gray" for a disabled item, or a
// submenu.
Menu.prototype.addMenuItem = function(labelOrMenu, action, gray) {
  this.items.push(labelOrMenu instanceof Menu ? { submenu: labelOrMenu }
                                              : { label: labelOrMenu, action: action, gray: gray == "gray" });
};

// Builds the menus' elements. Pages written for Netscape read the item height from
// document.MenuStyle.
function writeMenus() {
  for (var m = 0; m < allMenus.length; m++) {
    var menu = allMenus[m];
    if (menu.element)
      continue;
    menu.element = document.createElement("div");
    menu.element.className = "wcPulldownMenu";
    menu.element.id = "awtMenu" + m;
    document.body.appendChild(menu.element);
  }
  for (m = 0; m < allMenus.length; m++) {
    menu = allMenus[m];
    for (var i = 0; i < menu.items.length; i++) {
      var item = menu.items[i], a = document.createElement(item.gray ? "div" : "a");
      a.textContent = item.submenu ? item.submenu.label : item.label;
      a.className = item.gray ? "menuTextGrayed" : item.submenu ? "submenuText" : "menuText";
      if (!item.gray && !item.submenu)
        a.href = "javascript:" + item.action;
      a.setAttribute("onmouseover", "submenuMouseover(this, " + (item.submenu ? "'" + item.submenu.element.id + "'" : "null") + ")");
      menu.element.appendChild(a);
    }
  }
  if (!document.MenuStyle)
    document.MenuStyle = { clip: { height: 16 } };
}

// Shows a top-level menu at the given page position; without one (a link has no x and y) it
// goes under the element the pointer is on.
function showMenu(menu, x, y) {
  if (isNaN(x) || isNaN(y)) {
    var pos = pagePosition(window.event.target);
    x = pos.x;
    y = pos.y + pos.height;
  }
  showMenuAt(menu.element, x, y, 0);
}
