// JTree pages (DefaultJTreeRenderer): the tree's nodes as script objects, numbered in pre-order
// from the root (0) as the server numbers them, expanding and collapsing folders on the page, and
// the state posted back in the tree's hidden field: "<selected id>,<expanded folder ids...>".

var webCreamTrees;

function initializeDocument() {
  if (!webCreamTrees)
    webCreamTrees = [];
}

function Folder(label, expanded) {
  this.label = label;
  this.expanded = expanded !== false;
  this.children = [];
}
Folder.prototype.add = function(child) {
  this.children.push(child);
  child.parent = this;
};

function Item(label) {
  this.label = label;
}

function WebCreamTree(name, root, rootVisible, selectedId, dynamicEvents) {
  this.name = name;
  this.root = root;
  this.rootVisible = rootVisible;
  this.selectedId = selectedId;
  this.dynamicEvents = dynamicEvents;
  initializeDocument();
  webCreamTrees.push(this);   // ClIt and ClFl name trees by this index
}

WebCreamTree.prototype.init = function() {
  this.nodes = [];
  var tree = this;
  (function number(node) {
    node.id = tree.nodes.length;
    tree.nodes.push(node);
    if (node.children)
      node.children.forEach(number);
  })(this.root);
  // the renderer passes 0 when nothing is selected: only a node drawn as selected counts
  var label = document.getElementById(this.name + "_T" + this.selectedId);
  if (!label || label.className != "treeSel")
    this.selectedId = -1;
};

// Shows a node's descendants when it and its folders above are expanded, hides them otherwise.
WebCreamTree.prototype.showChildren = function(folder, visible) {
  for (var i = 0; i < folder.children.length; i++) {
    var child = folder.children[i];
    var div = document.getElementById(this.name + "_N" + child.id);
    if (div)
      div.style.display = visible ? "" : "none";
    if (child.children)
      this.showChildren(child, visible && child.expanded);
  }
};

WebCreamTree.prototype.updateData = function(field) {
  var ids = [this.selectedId];
  for (var i = 0; i < this.nodes.length; i++)
    if (this.nodes[i].children && this.nodes[i].expanded)
      ids.push(i);
  field.value = ids.join(",");
};

// Click on a folder's image: expands or collapses it.
function ClFl(treeIndex, id) {
  var tree = webCreamTrees[treeIndex], folder = tree.nodes[id];
  if (!folder.children)
    return;
  folder.expanded = !folder.expanded;
  tree.showChildren(folder, folder.expanded);
  var image = document.getElementById(tree.name + "_I" + id);
  if (image)
    image.src = folder.expanded ? image.src.replace("Closed.gif", "Open.gif") : image.src.replace("Open.gif", "Closed.gif");
  if (tree.dynamicEvents)
    doSubmit("update");
}

// Click on a node's label: selects it.
function ClIt(treeIndex, id) {
  var tree = webCreamTrees[treeIndex];
  var old = document.getElementById(tree.name + "_T" + tree.selectedId);
  if (old)
    old.className = "treeReg";
  document.getElementById(tree.name + "_T" + id).className = "treeSel";
  tree.selectedId = id;
  // with check boxes (multiple selection) the label's own handler has already submitted
  if (tree.dynamicEvents && !document.WebCreamForm.elements[tree.name + "_S" + id])
    doSubmit("/event/" + tree.name);
}

// Loads the other state of each folder image now, so a folder changes at once when clicked.
function expandImagesUrls() {
  var images = document.images;
  for (var i = 0; i < images.length; i++) {
    var src = images[i].src;
    if (/Folder(Last)?(Open|Closed)\.gif$/.test(src))
      new Image().src = /Open\.gif$/.test(src) ? src.replace("Open.gif", "Closed.gif") : src.replace("Closed.gif", "Open.gif");
  }
}
