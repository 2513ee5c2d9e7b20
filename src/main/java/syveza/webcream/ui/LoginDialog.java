/*
 * Builds a login form whose controls exist to show events: a user-name area, a password field, a
 * domain combo box and a multi-select host list, above a row with OK, Cancel and two check boxes.
 * The constructor runs jbInit, which styles each control, attaches listeners that forward to the
 * package-private handler methods, and lays everything out in a grid panel over a flow panel.
 * Choosing a domain or host, or pressing Enter in the password field, pops up a message box. The
 * check boxes switch other controls' enabled or editable state, and only OK sets the ok flag
 * before the dialog is disposed.
 */
package syveza.webcream.ui;

import syveza.core.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LoginDialog extends JDialog
{
    /**
     * Adds nothing to JPasswordField; it gives the password control its own type while the field
     * below is declared as a plain JTextField.
     */
    public static class LoginTextField
        extends JPasswordField
    {
    }
    
    /**
     * Becomes true only in btnOK_actionPerformed; Cancel and closing the window both dispose the
     * dialog with it left false.
     */
    boolean           ok = false;
    JPanel            panel1 = new JPanel();
    BorderLayout      borderLayout1 = new BorderLayout();
    JPanel            jPanel1 = new JPanel();
    JPanel            pnlSouth = new JPanel();
    JButton           btnCancel = new JButton();
    JButton           btnOK = new JButton();
    JLabel            jLabel1 = new JLabel();
    JLabel            jLabel2 = new JLabel();
    /**
     * A JTextArea rather than a text field, so Enter inserts a line break here instead of firing
     * an action event as it does in the password field.
     */
    JTextArea         txfUser = new JTextArea();
    JTextField        txfPassword = new LoginTextField();
    GridBagLayout     gridBagLayout1 = new GridBagLayout();
    JLabel            lblDomain = new JLabel();
    JComboBox        cmbDomain = new JComboBox();
    JList             lstHosts = new JList();
    JEditorPane       jTextDesc = new JEditorPane();
    JLabel            jLabelHosts = new JLabel("Host");
    protected JCheckBox      chkDisableAll = new JCheckBox();
    protected JCheckBox      chkReadOnly = new JCheckBox();

    /**
     * If jbInit throws part way, the exception is only printed and the dialog is still returned
     * with whatever controls were set up before the failure.
     */
    public LoginDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * No owner frame, and modal is true.
     */
    public LoginDialog()
    {
        this(null, "Login Dialog with Custom Colors", true);
    }

    void jbInit()
        throws Exception 
    {
        // The window close box disposes the dialog the same way Cancel does, so ok stays false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        panel1.setLayout(borderLayout1);
        btnCancel.setBackground(new Color(230, 230, 128));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    btnCancel_actionPerformed(e);
                }
            });
        btnOK.setBackground(new Color(230, 230, 128));
        btnOK.setText("OK");
        btnOK.setName("OKButton");
        btnOK.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    btnOK_actionPerformed(e);
                }
            });
        jTextDesc.setEditable(false);
        jPanel1.setLayout(gridBagLayout1);
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLabel1.setText("User Name");
        jLabel1.setForeground(Color.red);
        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLabel2.setText("Password");
        jLabel2.setForeground(Color.red);
        // setColumns(30) sets the preferred width from the column count; it does not limit how
        // many characters can be typed.
        txfPassword.setBackground(new Color(230, 230, 128));
        txfPassword.setColumns(30);
        txfUser.setName("UserNameTextField");
        txfUser.setBackground(new Color(230, 230, 128));
        txfUser.setColumns(30);
        
        // A JTextField fires its action event when Enter is pressed in it, so this message appears
        // on Enter rather than on each keystroke.
        txfPassword.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    txfPassword_actionPerformed(e);
                }
            });
        lblDomain.setBackground(new Color(230, 230, 128));
        lblDomain.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12));
        lblDomain.setForeground(new Color(192, 192, 0));
        lblDomain.setText("<Domain>");
        cmbDomain.addItem("<Windows>");
        cmbDomain.addItem("<Solaris>");
        cmbDomain.addItem("<Linux>");
        cmbDomain.setBackground(new Color(230, 230, 128));
        // Index 1 selects the second item added above, and it is set before the action listener is
        // attached, so this initial choice raises no message box.
        cmbDomain.setSelectedIndex(1);
        cmbDomain.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    cmbDomain_actionPerformed(e);
                }
            });
        lstHosts.setListData(new String[]{"Sun", "Earth", "Mars", "Jupiter"});
        lstHosts.setForeground(new Color(192, 192, 0));
        // Several hosts can be chosen, but the listener below reads getSelectedValue, which
        // returns only the lowest-index selected host: selecting Earth and Mars names Earth in the
        // title.
        lstHosts.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lstHosts.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
            {
                public void valueChanged(final ListSelectionEvent e) 
                {
                    // Skips the events sent while the mouse is still dragging a selection and the
                    // event sent when the selection becomes empty, so one message appears per
                    // completed non-empty change.
                    if((lstHosts.getSelectedValue() != null) && (!e.getValueIsAdjusting()))
                    {
                        JOptionPane.showMessageDialog(LoginDialog.this, "You have just seen a very powerful feature of WebCream - the ability to determine\n which controls have listeners in the enabled applications, and to track the events\n on the HTML Page.", "EVENT RECEIVED, your selection is " + lstHosts.getSelectedValue(), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
        // The content type is set before the text so that the hint is loaded and shown as HTML
        // markup.
        jTextDesc.setContentType("text/html");
        jTextDesc.setText("<b>Hint:</b> you can type in any user name and password. Using Domain combobox you can select a domain to login and from a listbox below you can choose the host. The information you have selected will be displayed in the main frame when you close the dialog");
        jTextDesc.setBackground(new Color(230, 230, 230));
        jLabelHosts.setBackground(new Color(230, 230, 128));
        jLabelHosts.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12));
        jLabelHosts.setForeground(new Color(192, 192, 0));
        chkDisableAll.setBackground(new Color(230, 230, 128));
        chkDisableAll.setText("Disable All");
        chkDisableAll.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    chkDisableAll_actionPerformed(e);
                }
            });
        pnlSouth.setBackground(new Color(230, 230, 230));
        panel1.setBackground(new Color(230, 230, 230));
        panel1.setToolTipText("");
        jPanel1.setBackground(new Color(230, 230, 230));
        chkReadOnly.setBackground(new Color(230, 230, 128));
        chkReadOnly.setText("Read Only");
        chkReadOnly.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(ActionEvent e) 
                {
                    chkReadOnly_actionPerformed(e);
                }
            });
        // The form panel fills the NORTH slot of panel1 and the button row fills SOUTH; the CENTER
        // slot is left empty.
        getContentPane().add(panel1);
        panel1.add(jPanel1, java.awt.BorderLayout.NORTH);
        // Grid plan: row 0 is the hint across both columns, rows 1 to 3 pair a label in column 0
        // with its control in column 1, row 4 is the host caption across both columns, and row 5
        // is the host list.
        jPanel1.add(jTextDesc, new GridBagConstraints(
            0, 					//int gridx
            0, 					//int gridy
            2, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.CENTER, 			//int anchor
            GridBagConstraints.HORIZONTAL, 	//int fill
            new Insets(0, 0, 0, 0), 		//Insets insets
            0, 					//int ipadx
            0));				//int ipady
        jPanel1.add(jLabel1,     new GridBagConstraints(
            0, 					//int gridx
            1, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.WEST, 			//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(0, 4, 4, 0), 		//Insets insets
            4,					//int ipadx
            4));				//int ipady
        // weightx 1.0 on the user and password rows gives column 1 all extra width, so the fields
        // stretch while the labels keep their natural size.
        jPanel1.add(txfUser,       new GridBagConstraints(
            1, 					//int gridx
            1, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            1.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.WEST, 			//int anchor
            GridBagConstraints.HORIZONTAL, 	//int fill
            new Insets(0, 4, 0, 4), 		//Insets insets
            4,					//int ipadx
            4));				//int ipady
        jPanel1.add(jLabel2,   new GridBagConstraints(
            0, 					//int gridx
            2, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.WEST, 			//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(4, 4, 4, 0), 		//Insets insets
            4,					//int ipadx
            4));				//int ipady
        jPanel1.add(txfPassword,   new GridBagConstraints(
            1, 					//int gridx
            2, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            1.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.NORTHWEST, 			//int anchor
            GridBagConstraints.HORIZONTAL, 	//int fill
            new Insets(4, 4, 4, 4), 		//Insets insets
            4,					//int ipadx
            3));				//int ipady
        jPanel1.add(lblDomain, new GridBagConstraints(
            0, 					//int gridx
            3, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.WEST, 			//int anchor
            GridBagConstraints.NONE, 			//int fill
            new Insets(0, 0, 0, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        jPanel1.add(cmbDomain,     new GridBagConstraints(
            1, 					//int gridx
            3, 					//int gridy
            1, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.CENTER, 			//int anchor
            GridBagConstraints.HORIZONTAL, 	//int fill
            new Insets(0, 4, 0, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        jPanel1.add(jLabelHosts,  new GridBagConstraints(
            0, 					//int gridx
            4, 					//int gridy
            2, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            0.0, 				//double weighty
            GridBagConstraints.CENTER, 			//int anchor
            GridBagConstraints.HORIZONTAL, 	//int fill
            new Insets(4, 0, 0, 0), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        // The only nonzero weighty, so within jPanel1 the host list alone grows vertically and the
        // rows above keep their preferred heights.
        jPanel1.add(lstHosts, new GridBagConstraints(
            0, 					//int gridx
            5, 					//int gridy
            2, 					//int gridwidth
            1, 					//int gridheight
            0.0, 				//double weightx
            1.0, 				//double weighty
            GridBagConstraints.CENTER, 			//int anchor
            GridBagConstraints.BOTH, 			//int fill
            new Insets(4, 4, 4, 4), 		//Insets insets
            0,					//int ipadx
            0));				//int ipady
        // pnlSouth keeps the JPanel default flow layout, so the buttons and check boxes sit left
        // to right in the order added.
        panel1.add(pnlSouth, java.awt.BorderLayout.SOUTH);
        pnlSouth.add(btnOK, null);
        pnlSouth.add(btnCancel, null);
        pnlSouth.add(chkDisableAll, null);
        pnlSouth.add(chkReadOnly, null);
        // The size is set before the GUIUtilities call so that call receives the dialog at its
        // final 500 by 410 size.
        setSize(new Dimension(500, 410));
        GUIUtilities.centerWindow(this);
    }

    /**
     * Records acceptance before disposing, so the flag is already true by the time the dialog has
     * closed.
     */
    void btnOK_actionPerformed(ActionEvent e) 
    {
        ok = true;
        dispose();
    }

    void btnCancel_actionPerformed(ActionEvent e) 
    {
        dispose();
    }

    void txfPassword_actionPerformed(ActionEvent e) 
    {
        JOptionPane.showMessageDialog(this, "Change event on the password field");
    }

    /**
     * Runs after each selection in the domain combo box and names the newly selected item in the
     * message title.
     */
    void cmbDomain_actionPerformed(ActionEvent e) 
    {
        JOptionPane.showMessageDialog(this, "You have just seen a very powerful feature of WebCream - the ability to determine\n which controls have listeners in the enabled applications, and to track the events\n on the HTML Page.", "EVENT RECEIVED, your selection is " + cmbDomain.getSelectedItem(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Each control gets the inverse of the check box state, so checking disables seven controls
     * and unchecking re-enables them. Disable All itself stays enabled so the change can be
     * undone, while Read Only is among the controls disabled.
     */
    void chkDisableAll_actionPerformed(ActionEvent e) 
    {
        btnOK.setEnabled(!chkDisableAll.isSelected());
        btnCancel.setEnabled(!chkDisableAll.isSelected());
        txfUser.setEnabled(!chkDisableAll.isSelected());
        txfPassword.setEnabled(!chkDisableAll.isSelected());
        lstHosts.setEnabled(!chkDisableAll.isSelected());
        cmbDomain.setEnabled(!chkDisableAll.isSelected());
        chkReadOnly.setEnabled(!chkDisableAll.isSelected());
    }

    /**
     * Editable is set to the inverse of the check box. The combo box starts non-editable, so
     * checking this box keeps it fixed and clearing it makes the combo accept typed entries; the
     * text fields start editable, so checking makes them read-only.
     */
    void chkReadOnly_actionPerformed(ActionEvent e) 
    {
        txfUser.setEditable(!chkReadOnly.isSelected());
        txfPassword.setEditable(!chkReadOnly.isSelected());
        cmbDomain.setEditable(!chkReadOnly.isSelected());
    }
}
