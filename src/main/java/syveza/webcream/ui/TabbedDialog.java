/*
 * Builds a modeless Swing dialog with two tabs, one holding a table and the other a split pane of
 * a list and a text area, plus Add Row and Close buttons. Add Row works only on tableModel; the
 * table reads from that same model, so a new row shows up in the table with no further call.
 */
package syveza.webcream.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * Tabs and Table demo: a JTable on one tab and a JSplitPane on the other.
 */
public class TabbedDialog extends JDialog
{
    JTabbedPane tabs = new JTabbedPane();
    /**
     * Three starting rows of name, department and age, with each age stored as an Integer object.
     */
    DefaultTableModel tableModel = new DefaultTableModel(
        new Object[][] {
            {"Alice", "Sales", new Integer(34)},
            {"Bob", "Support", new Integer(27)},
            {"Carol", "Development", new Integer(41)}},
        new Object[] {"Name", "Department", "Age"});
    /**
     * The table keeps a reference to tableModel, which is why btnAddRow_actionPerformed only needs
     * to change the model.
     */
    JTable table = new JTable(tableModel);
    JList lstItems = new JList(new Object[] {"First", "Second", "Third"});
    JTextArea txaNotes = new JTextArea("Drag the divider to resize the two sides.");
    /**
     * Each side sits in its own scroll pane, so a long list or long notes scroll rather than
     * pushing the divider.
     */
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(lstItems), new JScrollPane(txaNotes));
    JPanel pnlSouth = new JPanel();
    JButton btnAddRow = new JButton();
    JButton btnClose = new JButton();

    public TabbedDialog()
    {
        // The false makes the dialog modeless, so its caller goes on running while it is shown.
        super((java.awt.Frame)null, "Tabs and Table", false);
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit()
        throws Exception
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tabs.addTab("Table", new JScrollPane(table));
        tabs.addTab("Split Pane", splitPane);
        // The divider starts 150 pixels from the left edge, giving the list that width out of the
        // 450-pixel dialog.
        splitPane.setDividerLocation(150);
        btnAddRow.setText("Add Row");
        btnAddRow.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAddRow_actionPerformed(e);
            }
        });
        btnClose.setText("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        pnlSouth.add(btnAddRow, null);
        pnlSouth.add(btnClose, null);
        setSize(new Dimension(450, 320));
        setLocation(40, 40);
    }

    void btnAddRow_actionPerformed(ActionEvent e)
    {
        // Appends a placeholder row at the bottom: name "New", an empty department and age 0.
        tableModel.addRow(new Object[] {"New", "", new Integer(0)});
    }
}
