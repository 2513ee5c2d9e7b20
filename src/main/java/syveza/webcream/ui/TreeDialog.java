/*
 * Builds a non-modal window for editing a JTree: a text field supplies labels, Add Node appends a
 * node under the selected node or the hidden root, Remove Node deletes the selected node with its
 * subtree, and a label tracks the selection. The constructor calls jbInit to create and lay out
 * the controls, then hides the root, limits selection to one node and registers the dialog as its
 * own TreeSelectionListener. Edits go through the tree's DefaultTreeModel so the JTree is notified
 * and redraws, and valueChanged refreshes the label whenever edits or the user change the
 * selection.
 */
package syveza.webcream.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeDialog 
    extends JDialog 
    implements TreeSelectionListener
{
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * The no-argument JTree constructor fills the tree with Swing's sample DefaultTreeModel; the
     * add and remove handlers cast the model to DefaultTreeModel and depend on that.
     */
    JTree jTree1 = new JTree();
    JPanel jPanel1 = new JPanel();
    JButton btnAddNode = new JButton();
    JButton btnRemove = new JButton();
    JTextField txfLabel = new JTextField();
    JButton btnClose = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    protected JLabel lblSelection = new JLabel();

    /**
     * The tree settings and listener registration come after jbInit and are skipped if it throws;
     * the exception is printed and the dialog still returned.
     */
    public TreeDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        try
        {
            jbInit();
            jTree1.setRootVisible(false);
            jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            jTree1.addTreeSelectionListener(this);
            setLocation(30, 30);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Non-modal with no owner; the empty title is later replaced in jbInit.
     */
    public TreeDialog()
    {
        this(null, "", false);
    }

    void jbInit()
        throws Exception 
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        panel1.setLayout(borderLayout1);
        btnAddNode.setText("Add Node");
        btnAddNode.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                btnAddNode_actionPerformed(e);
            }
        });
        btnRemove.setText("Remove Node");
        btnRemove.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                btnRemove_actionPerformed(e);
            }
        });
        // Replaces whatever title the constructor received.
        setTitle("JTree demo");
        txfLabel.setText("New Node");
        txfLabel.setColumns(10);
        btnClose.setText("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                btnClose_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout1);
        lblSelection.setText("Selection: n/a");
        getContentPane().add(panel1);
        panel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jScrollPane1.setViewportView(jTree1);
        panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
        // Row 0 holds the label field, stretched by weightx 1.0, then Add and Remove; row 1 holds
        // the selection label under the field and Close spanning the two button columns, pushed to
        // the right edge.
        jPanel1.add(txfLabel,   new GridBagConstraints(
            0, 					//int gridx
            0, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            1.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.WEST, 			//int anchor
            GridBagConstraints.HORIZONTAL, 	//int fill
            new Insets(5, 5, 5, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        jPanel1.add(btnAddNode,  new GridBagConstraints(
            1, 					//int gridx
            0, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.CENTER, 			//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(5, 5, 5, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        jPanel1.add(btnRemove, new GridBagConstraints(
            2, 					//int gridx
            0, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.CENTER, 			//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(5, 5, 5, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        jPanel1.add(btnClose, new GridBagConstraints(
            1, 					//int gridx
            1, 					//int gridy
            2, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.EAST, 		//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(5, 0, 5, 3), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        jPanel1.add(lblSelection, new GridBagConstraints(
            0, 					//int gridx
            1, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.WEST, 			//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(0, 5, 0, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        setSize(new Dimension(400, 360));
    }

    /**
     * Without a selection the new node goes under the model root, which setRootVisible(false)
     * hides, so it appears as a new top-level entry.
     */
    void btnAddNode_actionPerformed(ActionEvent e) 
    {
        MutableTreeNode node = null;
        TreePath sel = jTree1.getSelectionPath();
        if(sel != null)
            node = (MutableTreeNode)sel.getLastPathComponent();
        else
            node = (MutableTreeNode)jTree1.getModel().getRoot();

        DefaultTreeModel model = (DefaultTreeModel)jTree1.getModel();
        // The field text is used as it is, empty or duplicate labels included, and true lets the
        // new node take children later.
        MutableTreeNode newNode = new DefaultMutableTreeNode(txfLabel.getText(), true);
        // An index equal to the child count appends at the end: a parent with 3 children gets the
        // new node at index 3. insertNodeInto also fires the model event that makes the tree show
        // it.
        model.insertNodeInto(newNode,
                             node,
                             node.getChildCount());
    }

    void btnRemove_actionPerformed(ActionEvent e) 
    {
        MutableTreeNode node = null;
        TreePath sel = jTree1.getSelectionPath();
        if(sel != null)
        {
            node = (MutableTreeNode)sel.getLastPathComponent();
            // removeNodeFromParent needs a parent, which the root lacks, so a selected root is
            // ignored; with no selection nothing happens at all.
            if(node != jTree1.getModel().getRoot())
            {
                DefaultTreeModel model = (DefaultTreeModel)jTree1.getModel();
                // Takes the node's whole subtree with it.
                model.removeNodeFromParent(node);
            }
        }
    }

    /**
     * Shows the newly selected node in the selection label.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // A null event is ignored and leaves the label unchanged.
        if(e != null)
        {
            // The new lead path is null when the selection becomes empty, which gives n/a;
            // otherwise the label shows the node's toString, for a DefaultMutableTreeNode its user
            // object text.
            if(e.getNewLeadSelectionPath() != null)
            {
                MutableTreeNode node = (MutableTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
                lblSelection.setText("Selection: "+node.toString());
            }
            else
                lblSelection.setText("Selection: n/a");
        }
    }

    /**
     * Only disposes, the same result as closing the window under DISPOSE_ON_CLOSE.
     */
    void btnClose_actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
