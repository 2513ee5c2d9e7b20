/*
 * Renders a Swing JTree as HTML plus JavaScript that rebuilds the tree on the client.
 * renderComponent checks the component and calls generateTreeScriptAndHTML, which walks the model
 * depth-first through appendNode. It then adds the init, submit and hidden-field hooks and a style
 * block that is written once per page. During the walk a single TreeRenderData carries the shared
 * state: a pre-order node counter, the current path, visibility, nesting level and the left-hand
 * line images built up so far. The counter becomes each node's id in element ids, script variable
 * names and ClIt/ClFl calls. Two HTML layouts are produced: div rows prefixed with images when the
 * page renderer is not a StructuredPageRenderer, and small tables with CSS background classes when
 * it is.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.WindowUpdater;
import syveza.webcream.rendering.html.structured.StructuredPageRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Default JTree renderer. It renders the tree as HTML together with
 * a JavaScript tree that handles expanding and collapsing on the client.
 */
public class DefaultJTreeRenderer extends AbstractHTMLComponentRenderer{
    /**
     * Mutable state for one tree render, shared by every recursive appendNode call; appendNode
     * saves and restores path, visibility, level and leftSide around each subtree, so siblings see
     * their parent's context.
     */
    class TreeRenderData { 
        public HTMLPage page;
        public JTree tree;
        public String treeName;
        /**
         * Counts nodes in pre-order from 0 at the root and is advanced only after a node's script
         * and HTML are written, so every id one node emits uses the same value.
         */
        public int iNode; // current node id
        public FormattedStringBuffer script;
        public TreePath path;
        public boolean isNodeExpanded;
        /**
         * Starts true so the root, which has no siblings, gets the "last" image variants;
         * appendNode sets it for each child.
         */
        public boolean isLastNode = true;
        /**
         * Line or blank images written before each row in the non-structured layout;
         * renderFolderHTML_IE adds one per folder, and appendNode cuts it back when that folder's
         * subtree is done.
         */
        public StringBuffer leftSide = new StringBuffer(100);
        /**
         * Script variable name of the node being rendered; getNodeHTMLName sets it before
         * appendNodeScript reads it.
         */
        public String nodeHTMLName;
        /**
         * False for the children of a node that is not expanded; renderNodeHTML_IE then writes
         * their rows with display:none.
         */
        public boolean isVisible = true;
        /**
         * Stays 0 when nothing is selected; with several selected paths, the last one met in
         * pre-order wins because renderNodeLink overwrites it.
         */
        public int selectedId; // id of selected node
        public boolean renderLines = true;
        /**
         * Depth below the root, which is 0; renderNodeHTML_NS multiplies it by LEVEL_INDENT for
         * the indent cell.
         */
        public int level;
        /**
         * Used whenever the walk moves to a node, so that isNodeExpanded always matches the
         * current path.
         */
        public void setPath(TreePath path){
            this.path = path;
            isNodeExpanded = tree.isExpanded(path);
        }        
    }
    /**
     * File names indexed by the IMG_ constants, e.g. IMG_FOLDER_COLLAPSED (5) selects
     * FolderClosed.gif; the order must stay in step with those constants and StyleNames.
     */
    static final String[] ImageNames = { "Blank.gif", "Line.gif", "Item.gif", "LastItem.gif",
               "FolderOpen.gif","FolderClosed.gif","FolderLastOpen.gif","FolderLastClosed.gif",
               "RootFolderOpen.gif","RootFolderClosed.gif","RootLastFolderOpen.gif","RootLastFolderClosed.gif"
    };
    /**
     * Indexes into ImageNames and StyleNames; appendTreeStyle treats 0–1 as indent columns, and
     * appendImage gives folder images 4–11 a per-node element id.
     */
    static final int IMG_BLANK = 0;
    static final int IMG_LINE = 1;
    static final int IMG_ITEM = 2;
    static final int IMG_LAST_ITEM = 3;
    static final int IMG_FOLDER_EXPANDED = 4;
    static final int IMG_FOLDER_COLLAPSED = 5;
    static final int IMG_LAST_FOLDER_EXPANDED = 6;
    static final int IMG_LAST_FOLDER_COLLAPSED = 7;
    static final int IMG_ROOT_FOLDER_EXPANDED = 8;
    static final int IMG_ROOT_FOLDER_COLLAPSED = 9;
    static final int IMG_ROOT_LAST_FOLDER_EXPANDED = 10;
    static final int IMG_ROOT_LAST_FOLDER_COLLAPSED = 11;

    /**
     * CSS class names parallel to ImageNames: StyleNames[i] draws ImageNames[i] as its background,
     * e.g. index 5 gives tFC over FolderClosed.gif.
     */
    static final String[] StyleNames = { "tBl", "tLn", "tIt", "tLI",
               "tFE","tFC","tLE","tLC", "tRE", "tRC", "tLRE", "tLRC"
    };
    public static int MAX_CHILDREN_WITH_LINES = 5;
    /**
     * Also the width of the tBl and tLn style classes.
     */
    public static int LEVEL_INDENT = 22; // How much tree nodes are indented in Netscape ( in pixels )
    /**
     * Also the width of every style class from tIt on (indexes 2–11).
     */
    public static int NODE_IMG_WIDTH = 35; // node image ( with +/- sign ) width in pixels for Netscape

    @Override
    public void renderComponent(HTMLPage page, Object component) throws Exception {
        // A non-JTree is an error, while an empty model, or a root that is not a TreeNode (after a
        // trace warning), just renders nothing.
        if ( !(component instanceof JTree)) throw new WebCreamException("DefaultJTreeRenderer error: given component is not JTree");
        JTree tree = (JTree) component;
        if ( tree.getModel().getRoot() == null ) return;
        if ( !(tree.getModel().getRoot() instanceof TreeNode)) {
            TraceMgr.trace(this,
                "*** WARNING: unknown tree node class "+tree.getModel().getRoot().getClass().getName(),
                1);
            return;
        }
        
        if ( tree.getName() == null || tree.getName().length() == 0 )
            page.getComponentName(tree); // to allocate component name
        page.appendTreeScripts(); // appending scripts
        FormattedStringBuffer script = new FormattedStringBuffer();
        // The walk writes HTML into the page and fills script at the same time, so the script can
        // only be appended after it returns.
        generateTreeScriptAndHTML(page, script, tree);
        page.appendJavaScript(script.toString());
        String compName = WindowUpdater.getComponentName(tree);        
        // The submit hook, the init() call and the hidden field all use compName, the same name
        // generateTreeScriptAndHTML gives the WebCreamTree variable.
        page.appendOnSubmitScript(JavaScript.getUpdateTreeData(page, compName));
        page.appendTrailerScript(compName+".init();\n");
        page.appendTrailerScript("expandImagesUrls();\n");
        // Will insert data for update
        page.newLine();
        page.append("<input type=\"hidden\" name=\"");
        page.append(compName);
        page.appendln("\" value=\"\">");
                
        appendTreeStyles(page);
        // Incremented only after rendering, so while this tree renders, treesRendered equals the
        // number of trees already on the page. That value is the first argument of every ClIt and
        // ClFl call for this tree, e.g. 0 for the first tree.
        page.getRenderContext().treesRendered++;
    }
    
    /**
    * Generates data for this tree by traversing all nodes of the tree and rendering
    * java script into the script buffer provided in data.
    **/
    void generateTreeScriptAndHTML(HTMLPage page, FormattedStringBuffer script, JTree tree){
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        TreeRenderData data = new TreeRenderData();
        data.page = page;
        data.script = script;
        data.tree = tree;
        data.setPath(new TreePath(root));
        data.treeName = WindowUpdater.getComponentName(tree);
        // Indent is forced to 0 while the tree markup is written and restored afterwards; the
        // whole tree sits in one table cell.
        int oldIndent = page.getIndent();
        page.setIndent(0);
        page.newLine();
        page.append("<div align=left");
        page.getPageRenderer().appendComponentStyle(page, tree, false);
        page.appendln(">");
        page.beginTable(0,0," style=\"line-height:100%\"");
        page.beginTableRow();
        page.appendln("<td valign=top>");
        // A null parent name gives the root the "N_" name and no add() call in the script.
        appendNode(root, null, data);
        page.appendln("</td>");
        page.endTableRow();
        page.endTable();
        page.appendln("</div>");
        page.setIndent(oldIndent);
        // Create JavaScript tree data
        data.iNode = 0;
        String rootNodeName = getNodeHTMLName(null, root, data);
        script.append(data.treeName);
        script.append("=new WebCreamTree(\"");
        script.append(data.treeName);
        script.append("\",");
        script.append(rootNodeName);
        // The constructor takes the tree name, the root Folder variable, root visibility, the
        // selected id and the dynamic-events flag, e.g. t=new WebCreamTree("t",N_0,true,3,false).
        if ( tree.isRootVisible() ) script.append(",true,");
        else script.append(",false,");
        script.append(data.selectedId);
        if ( WebCreamUIManager.dynamicEventsEnabled(page, tree) )
             script.append(",true");
        else
            script.append(",false");
        script.appendln(")");
        script.appendln("");
    }
    /**
    * Append given node and all it's children.
    * Service method - called primely by generateTreeScriptAndHTML ...
    **/
    protected void appendNode(TreeNode node, String parentName, TreeRenderData data){
        // Named with the node's own id because iNode is not yet advanced, e.g. node 4 of tree "t"
        // becomes "t_4".
        data.nodeHTMLName = getNodeHTMLName(parentName, node, data);
        // Saved so the image this folder adds to leftSide for its descendants is dropped at the
        // end of this call.
        int oldLeftSideLen = data.leftSide.length();
        appendNodeScript(node, parentName, data);
        appendNodeHTML(node, data);
        // Pre-order numbering: the next id goes to this node's first child, then on through its
        // subtree before its next sibling.
        ++data.iNode;
        int childCount = data.tree.getModel().getChildCount(node);
        if ( childCount != 0){
            TreePath oldPath = data.path;
            String nodeHTMLName = data.nodeHTMLName;
            boolean oldVisible = data.isVisible;
            // Children are hidden when this node is collapsed; in the structured layout
            // renderFolderHTML_NS has already forced isNodeExpanded to true.
            data.isVisible = data.isNodeExpanded;
            ++data.level;
            for ( int i =0; i < childCount; ++i){
                Object child = data.tree.getModel().getChild(node,i);
                if ( child instanceof TreeNode) {
                    data.setPath(oldPath.pathByAddingChild(child));
                    // Only the child at the final model index counts as last.
                    data.isLastNode = (i == (childCount - 1));
                    appendNode((TreeNode) child, nodeHTMLName, data);
                } else {
                    TraceMgr.trace(this,
                        "Tree node class "+child.getClass().getName()+
                        " does not implement javax.swing.TreeNode interface");
                }
            }
            data.level--;
            data.path = oldPath;
            data.isVisible = oldVisible;
        }
        data.leftSide.setLength(oldLeftSideLen);
    }
    /**
    * Service method - called by appendNode for each node in tree
    **/
    protected void appendNodeScript(TreeNode node, String parentName, TreeRenderData data){
        // A leaf means no children and not the root, so a childless root still becomes a Folder
        // that WebCreamTree can reference. A leaf becomes an anonymous Item added straight to its
        // parent. Items and folders get empty text; the visible label comes from renderNodeLink's
        // HTML.
        if ( data.tree.getModel().getChildCount(node) == 0
            && node != data.tree.getModel().getRoot()){
            // Leaf
            if ( parentName != null){
                data.script.append(parentName);
                data.script.append(".add(new Item(\"");
                data.script.appendln("\"))");
            }
        } else {
            // Folder item
            data.script.append(data.nodeHTMLName);
            data.script.append("=new Folder(\"");
            // Collapsed folders get an extra false argument, e.g. t_2=new Folder("",false)
            // followed by N_0.add(t_2).
            if ( data.isNodeExpanded )
                data.script.appendln("\")");
            else
                data.script.appendln("\",false)");
            if ( parentName != null){
                data.script.append(parentName);
                data.script.append(".add(");
                data.script.append(data.nodeHTMLName);
                data.script.appendln(")");
            }
        }
    }
    
    /**
    * Appends HTML contents of node - e.g. renders given node.
    * Service method - called by appendNode for each node in tree
    **/
    protected void appendNodeHTML(TreeNode node, TreeRenderData data){
        // renders node in HTML
        if ( node == data.tree.getModel().getRoot() && !data.tree.isRootVisible() )
            return;
        // Reached for every node except a hidden root, which still has id 0 and its script Folder,
        // so the first visible row then has id 1.
        if ( data.tree.getModel().getChildCount(node) > 0) {
            // Non-structured renderers get the image-and-div layout; StructuredPageRenderer gets
            // the table layout.
            if ( !(data.page.getPageRenderer() instanceof StructuredPageRenderer )) {
                // for IE only
                renderFolderHTML_IE(node, data);
            } else {
                renderFolderHTML_NS(node, data);
            }
        } else {
            if ( !(data.page.getPageRenderer() instanceof StructuredPageRenderer )) {
                // for IE only
                renderItemHTML_IE(node, data);
            } else {
                renderItemHTML_NS(node, data);
            }
        }
        data.page.appendln("");
    }
    
    /**
     * Writes the folder row with its expand/collapse image, then extends leftSide for the folder's
     * descendants: a blank column under a last folder, since no sibling line continues below it,
     * otherwise a vertical line.
     */
    protected void renderFolderHTML_IE(TreeNode node, TreeRenderData data){
        // creates image for folder - expanded image or collapsed image
        StringBuffer buf = new StringBuffer(100);
        int iImg = getImageForNode(node, data);
        appendImage(buf, data, iImg);
        renderNodeHTML_IE(node, buf.toString(),data);
        // If it is last item then don't render lines - data.leftSide stays invisible
        if (data.isLastNode )
            appendImage(data.leftSide, data, IMG_BLANK);
        else {
            appendImage(data.leftSide, data, IMG_LINE);
        }
    }
    
    /**
     * Marks the folder expanded so getImageForNode picks an expanded style; appendNode reads the
     * same flag next for its children's visibility, while the script's collapsed flag was already
     * written.
     */
    protected void renderFolderHTML_NS(TreeNode node, TreeRenderData data){
        data.isNodeExpanded = true;
        renderNodeHTML_NS(node, null,data);        
    }

    protected void renderItemHTML_IE(TreeNode node, TreeRenderData data){
        StringBuffer buf = new StringBuffer(100);
        // The root gets here only when it is visible and has no children; it then gets the
        // root-last-expanded image.
        if ( node == data.tree.getModel().getRoot() )
            appendImage(buf, data, IMG_ROOT_LAST_FOLDER_EXPANDED);
        else {
            if (data.isLastNode )
                appendImage(buf, data, IMG_LAST_ITEM);
            else
                appendImage(buf, data, IMG_ITEM);
        }
        // This always reaches renderNodeHTML_IE, because this method is only called for
        // non-structured renderers.
        renderNodeHTML(node, buf.toString(),data);
    }
    
    protected void renderItemHTML_NS(TreeNode node, TreeRenderData data){
        // myLeft is null and ignored; renderNodeHTML_NS picks the image itself.
        renderNodeHTML(node, null, data);            
    }
    
    protected void renderNodeHTML(TreeNode node, String myLeft, TreeRenderData data){
        if ( !(data.page.getPageRenderer() instanceof StructuredPageRenderer )) {
            renderNodeHTML_IE(node, myLeft, data);
        } else {
            renderNodeHTML_NS(node, myLeft, data);
        }
    }
    /**
    * Renders node in Internet Explorer and compatible browsers
    **/
    protected void renderNodeHTML_IE(TreeNode node, String myLeft, TreeRenderData data){
        // Row ids take the form <tree>_N<id>; the label is prefixed by leftSide, with one line or
        // blank image per rendered ancestor folder, and then by myLeft, the node's own image.
        data.page.append("<div");
        data.page.append(" id=");
        data.page.append(data.treeName);
        data.page.append("_N");
        data.page.append(data.iNode);
        if ( !data.isVisible ) data.page.append(" style=display:none");
        data.page.append("><nobr>");
        data.page.append(data.leftSide.toString());
        if ( myLeft != null)
            data.page.append(myLeft);
        // renders check box
        if ( data.tree.getSelectionModel().getSelectionMode() != TreeSelectionModel.SINGLE_TREE_SELECTION){
            data.page.append("<input type=\"checkbox\" name=\"");
            data.page.append(data.treeName);
            data.page.append("_S");
            data.page.append(data.iNode);
            data.page.append("\"");
            if ( data.tree.isPathSelected(data.path))
                data.page.append(" checked");
            if ( WebCreamUIManager.dynamicEventsEnabled(data.page, data.tree) )
                data.page.appendEventHandler("onClick", data.tree);
            data.page.append(" class=checkbox>");
        }
        data.page.append("<span>");
        renderNodeLink(node, data);
        data.page.append("</span></nobr></div>");
    }
    
    /**
    * Renders node in non IE browsers
    **/
    protected void renderNodeHTML_NS(TreeNode node, String myLeft, TreeRenderData data){
        // Table layout: an empty indent cell of level*LEVEL_INDENT pixels (e.g. 44 at level 2) and
        // a NODE_IMG_WIDTH cell whose StyleNames class draws the node image as a background.
        int iImg = getImageForNode(node, data);
        data.page.append("<table cellpadding=0 cellspacing=0><tr>" +
            "<td align=right style=\"width:");
        data.page.append(data.level * LEVEL_INDENT);
        data.page.append("\"></td><td class=");
        data.page.append(StyleNames[iImg]);
        data.page.append(" style=\"width:");
        data.page.append(NODE_IMG_WIDTH);
        data.page.append("\">&nbsp;</td><td>");
        
        renderNodeLink(node, data);
        data.page.append("</td></tr></table>");
    }
    
    /**
    * renders node link (js onclick handler and node name)
    **/
    protected void renderNodeLink(TreeNode node, TreeRenderData data){
        data.page.append("<span onclick=\"");
        // In multi-selection mode a click on the label toggles the node's checkbox and, with
        // dynamic events, submits an event for the tree; in every mode it then calls ClIt with the
        // page tree index and the node id.
        if ( data.tree.getSelectionModel().getSelectionMode() != TreeSelectionModel.SINGLE_TREE_SELECTION){
            data.page.append("document.WebCreamForm.");
            data.page.append(data.treeName);
            data.page.append("_S");
            data.page.append(data.iNode);
            data.page.append(".click();");
            if ( WebCreamUIManager.dynamicEventsEnabled(data.page, data.tree) ) {
                data.page.append("doSubmit('/event/");
                data.page.append(data.page.getComponentName(data.tree));
                data.page.append("');");
            }
        }
        data.page.append("ClIt(");
        data.page.append(data.page.getRenderContext().treesRendered);
        data.page.append(",");
        data.page.append(data.iNode);
        data.page.append(")\"");
        // Label ids take the form <tree>_T<id>.
        data.page.append(" id=");
        data.page.append(data.treeName);
        data.page.append("_T");
        data.page.append(data.iNode);
        data.page.append(" class=");
        // A selected node records its id in selectedId for the WebCreamTree constructor; the
        // non-structured layout tells treeSel from treeReg, while the structured one uses "tree"
        // for both.
        if ( data.tree.isPathSelected(data.path)) {
            data.selectedId = data.iNode;
            if ( data.page.getPageRenderer() instanceof StructuredPageRenderer )
                data.page.append("tree>");
            else
                data.page.append("treeSel>");
        } else {
            if ( data.page.getPageRenderer() instanceof StructuredPageRenderer )
                data.page.append("tree>");
            else
                data.page.append("treeReg>");
        }
        data.page.appendText(node.toString(), false, false);
        data.page.append("</span>");
    }
    
    /**
    * Appends HTML code for image which style is specified by given
    * <code>img</code> index;
    **/
    protected void appendImage(StringBuffer buffer, TreeRenderData data, int img){
        // Structured layout: folder images (indexes 4 to 11) become img elements with a
        // <tree>_I<id> id; other indexes become empty spans drawn by their style class.
        if ( data.page.getPageRenderer() instanceof StructuredPageRenderer ){
            if ( img >= IMG_FOLDER_EXPANDED && img <= IMG_ROOT_LAST_FOLDER_COLLAPSED ){
                buffer.append("<img src=");
                buffer.append(data.page.getThemeDocsURL());
                buffer.append("/images/webcream/tree/");
                // BROWSER_NS takes images from the ns/ subfolder.
                if ( data.page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_NS)
                    buffer.append("ns/");
                buffer.append(ImageNames[img]);
                buffer.append(" id=\"");
                buffer.append(data.treeName);
                buffer.append("_I");
                buffer.append(data.iNode);
                buffer.append("\">");
            } else {
                buffer.append("<span");
                buffer.append(" class=");
                buffer.append(StyleNames[img]);
                buffer.append("></span>");
            }
        } else {
            // Non-structured layout: every index becomes an img that calls ClFl with the tree
            // index and the current id, and only folder images get the _I id; leftSide images
            // carry the id of the folder that added them.
            buffer.append("<img src=");
            buffer.append(data.page.getThemeDocsURL());
            buffer.append("/images/webcream/tree/");
            buffer.append(ImageNames[img]);
            if ( img >= IMG_FOLDER_EXPANDED && img <= IMG_ROOT_LAST_FOLDER_COLLAPSED ){
                buffer.append(" id=\"");
                buffer.append(data.treeName);
                buffer.append("_I");
                buffer.append(data.iNode);
                buffer.append("\"");
            }
            buffer.append(" onclick=\"ClFl(");
            buffer.append(data.page.getRenderContext().treesRendered);
            buffer.append(",");
            buffer.append(data.iNode);
            buffer.append(")\"");
            buffer.append(" align=absbottom>");
        }
    }
    
    protected String getNodeHTMLName(String parentName, TreeNode node, TreeRenderData data){
        // Child nodes get tree-qualified names such as t_7; a null parent, only the root here,
        // gives "N_" plus the id, i.e. N_0.
        if ( parentName != null ){
            StringBuffer buf = new StringBuffer(12);
            buf.append(data.treeName);
            buf.append('_');
            buf.append(data.iNode);
            return buf.toString();
        } else
            return "N_"+data.iNode;
    }
    
    protected void appendTreeStyles(HTMLPage page){
        // Written once per render context, even with several trees on the page; the rules go into
        // the page header through outputHeader, and output returns to the body afterwards.
        if ( !page.getRenderContext().treeStylesAppended ) {
            page.getRenderContext().treeStylesAppended = true;
            page.outputHeader();
            page.appendln("<style type=\"text/css\">");
            page.increaseIndent();
            // One rule per StyleNames entry, twelve in all.
            for (int i=0; i < StyleNames.length; i++) {
                appendTreeStyle(page, i);
            }
            page.decreaseIndent();
            page.appendln("</style>");
            page.outputBody();
        }
    }

    protected void appendTreeStyle(HTMLPage page, int id){
        page.append('.');
        page.append(StyleNames[id]);
        page.append(" {width:");
        // tBl and tLn take LEVEL_INDENT as width, all others take NODE_IMG_WIDTH; e.g. index 1
        // under a structured renderer yields .tLn {width:22; height:22;
        // background-image:url(<theme>/images/webcream/tree/ns/Line.gif)}.
        if ( id >= IMG_BLANK && id <= IMG_LINE )
            page.append(LEVEL_INDENT);
        else
            page.append(NODE_IMG_WIDTH);
        page.append("; height:22;");
        // tBl has no background image, so it only takes up space.
        if ( id != IMG_BLANK ) {
            page.append(" background-image:url(");
            page.append(page.getThemeDocsURL());
            page.append("/images/webcream/tree/");
            if ( page.getPageRenderer() instanceof StructuredPageRenderer )
                page.append("ns/");
            page.append(ImageNames[id]);
            page.append(')');
        }
        page.appendln("}");
    }
    /**
    * Returns image style ( number ) which best fits to this node
    **/
    protected int getImageForNode(TreeNode node, TreeRenderData data){
        // A leaf gets the last or ordinary item image, or blank if it is a childless root. A
        // folder's image depends on whether it is the root, expanded and last. E.g. an expanded
        // non-last folder gives 4 (FolderOpen.gif, tFE), and the root, which keeps isLastNode
        // true, gives 10 or 11.
        int childCount = data.tree.getModel().getChildCount(node);
        if (childCount == 0 ){
            if ( node != data.tree.getModel().getRoot() ){
                return data.isLastNode ? IMG_LAST_ITEM : IMG_ITEM;
            } else
                return IMG_BLANK;
        } else {
            int iImg = 0;
            if ( node != data.tree.getModel().getRoot() ){
                if ( data.isNodeExpanded ){
                    if (data.isLastNode )
                        iImg = IMG_LAST_FOLDER_EXPANDED;
                    else
                        iImg = IMG_FOLDER_EXPANDED;
                } else {
                    if (data.isLastNode )
                        iImg = IMG_LAST_FOLDER_COLLAPSED;
                    else
                        iImg = IMG_FOLDER_COLLAPSED;
                }
            } else {
                if ( data.isNodeExpanded ){
                    if (data.isLastNode )
                        iImg = IMG_ROOT_LAST_FOLDER_EXPANDED;
                    else
                        iImg = IMG_ROOT_FOLDER_EXPANDED;
                } else {
                    if (data.isLastNode )
                        iImg = IMG_ROOT_LAST_FOLDER_COLLAPSED;
                    else
                        iImg = IMG_ROOT_FOLDER_COLLAPSED;
                }
            }
            return iImg;
        }
    }
}
