package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.WebCreamException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.SwingHelper;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** This class encapsulates default mechanisms for updating JTree components, based on
 * WebCream specific request parameter-based protocol with the client.
 */
public class DefaultJTreeUpdater {

	/** This method updates the tree selection path(s) 
	 * based on information supplied by WebCream client in HttpRequestData. We expect that if 
	 * only one path is selected the list of expanded nodes supplied will include the list of
	 * selected nodes.
	 */
	void setTreeValue(JTree targetTree, String expandedNodeIndexes, HttpRequestData requestData) throws Exception {
		// getExpandedIds throws on an empty list or a non-numeric token, and it runs before the
		// tree is touched, so bad input leaves selection and expansion unchanged.
		TraceMgr.trace(this, "setTreeValue, value = " + expandedNodeIndexes);
		
		int[] expandedIds = getExpandedIds(expandedNodeIndexes);
			
		// Multiple selection is cleared because the traversal re-adds every node flagged in the
		// request. Single selection is kept so it can be compared below.
		if (targetTree.getSelectionModel().getSelectionMode() != TreeSelectionModel.SINGLE_TREE_SELECTION) {
			targetTree.clearSelection();
		}

		SwingHelper.clearTreeExpansionState(targetTree);


		// The traversal also applies the multiple selection and the expand/collapse state as it
		// goes. Element 0 holds the path of the node whose index equals the first id, or null if
		// no node had it.
		TreePath[] expandedPaths = getTreePathsForIndexes(targetTree, requestData, expandedIds);
		
		
		TreePath selPath = targetTree.getSelectionPath();			
		// In single selection mode only the first id drives selection. The remaining ids affect
		// expansion only.
		if (targetTree.getSelectionModel().getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION) {
			if (selPath==null || selPath != expandedPaths[0]) {
				TraceMgr.trace(this, "Changing tree selection", 6);
				targetTree.setSelectionPath(expandedPaths[0]);
			}
		}
		
		
	}

	/** Returns an array of selected node indexes. The first index is the index of the currently
	 * selected node in the tree, while remaining indexes are the indexes of nodes expanded to reach 
	 * the currently selected one.
	 */
	protected int[] getExpandedIds(String expandedNodeIndexes) throws Exception {
		// Example: "7,0,2" gives {7,0,2}, meaning node 7 is selected and nodes 0 and 2 are
		// expanded. Empty tokens are skipped, so ",," counts as empty and throws. Tokens are not
		// trimmed, so " 3" throws NumberFormatException.
		StringTokenizer tok = new StringTokenizer(expandedNodeIndexes, ",");
		List idStrings = new ArrayList();
		while(tok.hasMoreTokens()) {
			idStrings.add(tok.nextToken());
		}
		if (idStrings.size() == 0) {
			throw new WebCreamException("Internal error in DefaultJComponentUpdater.setTreeValue, selected id was expected");
		}		
		
		int[] expandedIds = new int[idStrings.size()];
		for (int i=0; i<idStrings.size(); i++) {
			expandedIds[i] = Integer.parseInt((String)idStrings.get(i));
		}

		return expandedIds;
	}	
	
	/** Traverse the tree and return the paths of nodes expanded. The first returned path is the selected node path.
	 * If the tree is in SINGLE_PATH selection mode the first path might not include all of the expanded paths
	 * since SWING allows the selected path to NOT include the expanded paths
	 */	
	TreePath[] getTreePathsForIndexes(JTree targetTree, HttpRequestData requestData, int[] expandedIndexes) {
		TreeNode root = (TreeNode)targetTree.getModel().getRoot();	
		TreeIterationData data= new TreeIterationData(targetTree, root, requestData, expandedIndexes);
		getNodePathForIndex(root, data);
		return data.expandedPaths;		
	}
	
	/**
	 * Mutable state shared across the recursion. curIndex counts visited nodes in depth-first
	 * pre-order, with the root as 0. expandedIndex starts at 1 because slot 0 is reserved for the
	 * selected path.
	 */
	class TreeIterationData {
		public JTree tree;
		public int curIndex;
		public TreePath curPath;
		public int[] expandedIndexes;
		public TreePath[] expandedPaths;
		
		TreeIterationData(JTree tree, TreeNode root, HttpRequestData requestData, int[] expandedIndexes) {
			this.tree = tree;
			// Multiple selection arrives as request parameters named component name + "_S" + node
			// index, e.g. "tree1_S4".
			selParamPrefix = WindowUpdater.getComponentName(tree)+"_S";
			this.requestData = requestData;
			this.expandedIndexes = expandedIndexes;
			this.expandedPaths = new TreePath[expandedIndexes.length];
		}
		public void addChildToPath(TreeNode child) {
			if (curPath==null) {
				curPath = new TreePath(child);
			} else {
				curPath = curPath.pathByAddingChild(child);
			}
		}		
		public int expandedIndex=1; 
		public String selParamPrefix;
		public HttpRequestData requestData;
	}
	
	/** Recursive node traversal method. Records the selected and expanded paths, updates
	 * the multiple selection and the expansion state of each visited node.
	 */
	boolean getNodePathForIndex(TreeNode node, TreeIterationData data) {
		// Nodes are numbered in pre-order including the root and collapsed branches, so the client
		// must number them the same way. Example: root 0, first child 1, its first child 2, the
		// root's second child 3.
		TreePath oldPath = data.curPath;
		data.addChildToPath(node);
			
		if (data.curIndex == data.expandedIndexes[0]) {
			data.expandedPaths[0] = data.curPath; // selected path
		}		
		
		boolean isExpanded = false;
		
		// we can take a short-cut here: expanded paths will be returned in (ascending) order,
		// no path will be expanded over and over - hence we can increase expandedIdx each time we
		// are done
		if (data.expandedIndex<data.expandedIndexes.length && (data.curIndex==data.expandedIndexes[data.expandedIndex])) {
			data.expandedPaths[data.expandedIndex++] = data.curPath;
			isExpanded = true;
		}

		// a possible multiple selection is indicated by the request parameters hash
		if (data.tree.getSelectionModel().getSelectionMode()!=TreeSelectionModel.SINGLE_TREE_SELECTION) {
			if (data.requestData.getParams().get(data.selParamPrefix+data.curIndex) != null) {
				data.tree.addSelectionPath(data.curPath);
			}
		}
		
		data.curIndex++;		

		boolean done = false;
		for (int i=0; i< node.getChildCount(); i++) {
			if (getNodePathForIndex(node.getChildAt(i), data)) {
				done = true;
			}
		}

		// Applied after the children are visited. Leaves are neither expanded nor collapsed.
		if (node.getChildCount()>0) {
			if (isExpanded) {
				data.tree.expandPath(data.curPath);
			} else {
				data.tree.collapsePath(data.curPath);
			}
		}
		
		// Restores the parent path so the next sibling's path is built from the same parent.
		data.curPath = oldPath;
			
		return done;
	}	

	
	
	
}
