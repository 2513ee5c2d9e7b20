/*
 * Builds a Swing demo window with three parts: a form of validating input fields plus a plain text
 * field with a right-click menu, a read-only HTML hint pane, and buttons and menus that open
 * several dialogs. The constructor records exitSystem and then runs jbInit once, which lays out
 * the components and wires each button and menu item to a handler method. Several handlers just
 * call another handler, so a button and a menu item can share one path. The login handler copies
 * the user name into a LoginDialog, shows it, and copies values back only when the dialog's ok
 * flag is set. Both the Exit item and the window close box go through checkExit, which asks for
 * confirmation and then either ends the JVM or disposes only this frame.
 */
package syveza.webcream.ui;

import syveza.core.GUIUtilities;
import syveza.core.TraceMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class DemoFrame extends JFrame {
    /**
     * Counts frames built in this JVM; jbInit pre-increments it, so the first frame's user field
     * reads "Guest1", the second "Guest2", and so on.
     */
    static int instances = 0;
    /**
     * When true, a confirmed exit calls System.exit; when false, only this frame is cleared and
     * disposed and the JVM keeps running.
     */
    boolean exitSystem = true;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlNorth = new JPanel();
    JLabel lblUser = new JLabel();
    JTextFieldValidatable txfUser = new JTextFieldValidatable();
    JPanel pnlSouth = new JPanel();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JEditorPane jTextArea1 = new JEditorPane();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel lblPassword = new JLabel();
    JPasswordFieldValidatable txfPassword = new JPasswordFieldValidatable();
    JLabel lblBirthDate = new JLabel();
    JTextFieldValidatableDate txfBirthDate = new JTextFieldValidatableDate();
    JLabel lblAge = new JLabel();
    JTextFieldValidatableInt txfAge = new JTextFieldValidatableInt();
    JLabel lblSalary = new JLabel();
    JTextFieldValidatableFloat txfvfSalary = new JTextFieldValidatableFloat();
    JLabel lblContextMenu = new JLabel();
    JTextField txfContextMenu = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu mnuFile = new JMenu();
    JMenuItem mniExit = new JMenuItem();
    JMenu mnuDialogs = new JMenu();
    JMenuItem mniDialog1 = new JMenuItem();
    JMenu mnuHelp = new JMenu();
    JMenuItem mniAbout = new JMenuItem();
    JMenuItem mniDialog2 = new JMenuItem();
    JButton btnTreeDialog = new JButton();
    JMenuItem mniTreeDialog = new JMenuItem();
    protected JMenuItem mniFixedDialog = new JMenuItem();
    protected JMenuItem mniAwtDialog = new JMenuItem();
    protected JMenuItem mniForeignDialog = new JMenuItem();
    protected JMenu mnuFileHelp = new JMenu();
    protected JMenuItem mniFileHelpAbout = new JMenuItem();
    
    /**
     * The no-argument form gives a frame whose confirmed exit ends the whole JVM.
     */
    public DemoFrame() {
        this(true);
    }
    //Construct the frame
    public DemoFrame(boolean exitSystem) {
        this.exitSystem = exitSystem;
        // Any exception from jbInit is printed and swallowed, so the constructor still returns a
        // frame, possibly only partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Main method
    public static void main(String[] args) throws Exception {
        trace("Running test frame 1");
        // The frame is built on the calling thread and only setVisible is posted to the event
        // dispatch thread, so the "Done" trace may appear before "Making visible".
        final DemoFrame frame = new DemoFrame();
        SwingUtilities.invokeLater(new Runnable() {
        
            public void run() {
                trace("Making visible");
                frame.setVisible(true);
            }
        });
        trace("Done");
    }
    
    static void trace(String msg) {
        // Every trace message from this class goes through TraceMgr tagged with DemoFrame.class.
        TraceMgr.trace(DemoFrame.class, msg);
    }
    //Component initialization
    private void jbInit() throws Exception {

        // Frame
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.setTitle("WebCream Demo");
        setExtendedState( JFrame.MAXIMIZED_BOTH );
        // Because the default close operation is DO_NOTHING_ON_CLOSE, the close box only fires
        // this listener, and the window stays open unless checkExit gets a Yes.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        this.getContentPane().setLayout(borderLayout1);
        // The HTML text draws a red asterisk on required fields. The non-breaking spaces keep a
        // gap that HTML would otherwise collapse, unlike the plain-text Birth Date label, which
        // uses ordinary spaces.
        lblUser.setText("<html><font color=red>*</font>User&nbsp;&nbsp;</html>");
        // ++instances runs before the concatenation, so the counter is already bumped for this
        // frame.
        txfUser.setText("Guest" + (++instances));
        txfUser.setColumns(15);
        btnOK.setText("Login Dialog");
        btnOK.setName("LoginButton");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed(e);
            }
        });
        btnCancel.setText("Tabs and Table");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
        jTextArea1.setEditable(false);
        // The content type is set before setText so that the hint string is parsed and rendered as
        // HTML rather than shown as literal tags.
        jTextArea1.setContentType("text/html");// HTML capable
        jTextArea1.setText("<b>Hint:</b> This demo shows a simple Swing application with dialogs and " +
        "various controls. On this page you can see WebCream's client side validation that enforces mandatory " +
        "fields and correct data types.To see the rendering of popular controls such as JTabbedPane, JTable, JSplitPane " +
        "and buttons use Tabs and Table dialog.<p>" +
        "Notice the user of undecorated frame and try resizing the browser window to see how WebCream dynamically " +
        " the resized the Swing application<p>");
        jPanel3.setLayout(gridBagLayout1);
        jPanel4.setLayout(gridBagLayout1);
        pnlNorth.setLayout(flowLayout1);
        pnlNorth.addMouseListener(new MouseInputAdapter() {
        });

        lblPassword.setText("<html><font color=red>*</font>Password&nbsp;&nbsp;</html>");
        txfPassword.setColumns(15);

        lblBirthDate.setText("Birth Date      ");
        txfBirthDate.setColumns(10);
        lblAge.setText("<html><font color=red>*</font>Age&nbsp;</html>");
        txfAge.setColumns(10);

        lblSalary.setText("<html><font color=red>*</font>Salary&nbsp;</html>");
        txfvfSalary.setColumns(10);
        mnuFile.setText("File");
        mniExit.setText("Exit");
        mniExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniExit_actionPerformed(e);
            }
        });
        mnuDialogs.setText("Dialogs");
        mniDialog1.setText("Login Dialog");
        mniDialog1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniDialog1_actionPerformed(e);
            }
        });
        mnuHelp.setText("Help");
        mniAbout.setEnabled(false);
        mniAbout.setText("About... (disabled)");
        mniDialog2.setText("Tabs and Table");
        mniDialog2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniDialog2_actionPerformed(e);
            }
        });
        btnTreeDialog.setText("Tree Dialog");
        btnTreeDialog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTreeDialog_actionPerformed(e);
            }
        });
        mniTreeDialog.setText("Tree Dialog");
        mniTreeDialog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniTreeDialog_actionPerformed(e);
            }
        });
        mniFixedDialog.setText("Fixed Dialog (File Open/Save)");
        mniFixedDialog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniFixedDialog_actionPerformed(e);
            }
        });
        mniAwtDialog.setText("AWT with events");
        mniAwtDialog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniAwtDialog_actionPerformed(e);
            }
        });
        mniForeignDialog.setText("(Foreign Language Dialog)");
        // \u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u0414\u0438\u0430\u043b\u043e\u0433
        mniForeignDialog.setText("\u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u0414\u0438\u0430\u043b\u043e\u0433 (Foreign Language Dialog)");
        mniForeignDialog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniForeignDialog_actionPerformed(e);
            }
        });
        mnuFileHelp.setText("Help");
        mniFileHelpAbout.setText("About...");
        mniFileHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniFileHelpAbout_actionPerformed(e);
            }
        });

        // The user field is mandatory; the empty-field error shown is the message set below.
        txfUser.setDisplayName("User");
        txfUser.setRequired(true);
        txfUser.setErrorMessage("User is required");
        
        txfPassword.setDisplayName("Password");
        txfPassword.setRequired(true);
        // A password of 0 to 2 characters fails both the required and minimum-length rules; 3 or
        // more passes.
        txfPassword.setMinLength(3);
        txfPassword.setErrorMessage("Password must have a least 3 characters");

        txfBirthDate.setDisplayName("Birth Date");
        // The date bounds are passed as month/day/year strings, matching the format stated in the
        // error message.
        txfBirthDate.setMinValue("01/01/1800");
        txfBirthDate.setMaxValue("12/31/3000");
        txfBirthDate.setErrorMessage("Birth Date must be valid date and between 01/01/1800 and 12/31/3000");
        
        txfAge.setDisplayName("Age");
        // Only age is range-checked as an integer field; birth date gets no setRequired call,
        // which matches its label having no red asterisk.
        txfAge.setMinValue(5);
        txfAge.setMaxValue(90);
        txfAge.setErrorMessage("Minimum value is 5 and maximum value is 90");
        
        txfvfSalary.setDisplayName("Salary");
        // Salary gets only a lower bound, so any value from 99.55 upward is accepted.
        txfvfSalary.setMinValue(99.55f);
        txfvfSalary.setErrorMessage("Minimum salary is 99.55 $");
        
        lblContextMenu.setText("Nickname");
        txfContextMenu.setText("Right-mouse click me");
        txfContextMenu.setColumns(15);


        // The layout is the hint pane NORTH, the button row SOUTH, and pnlNorth in the CENTER,
        // where a FlowLayout places the two grid panels side by side.
        this.getContentPane().add(pnlNorth, BorderLayout.CENTER);

        pnlNorth.add(jPanel3, null);
        // In each grid panel, column 0 holds labels and column 1 holds fields; labels get 4 pixels
        // of internal padding and fields get weightx 1.0.
        jPanel3.add(lblUser, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 4));
        jPanel3.add(txfUser, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jPanel3.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 4, 4));
        // Password (and Age below) use HORIZONTAL fill, so they stretch to the column width; the
        // other fields keep their preferred width from setColumns.
        jPanel3.add(txfPassword, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        jPanel3.add(lblContextMenu, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 4, 4));
        jPanel3.add(txfContextMenu, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        pnlNorth.add(jPanel4, null);
        jPanel4.add(lblBirthDate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 4));
        jPanel4.add(txfBirthDate, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jPanel4.add(lblAge, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 4, 4));
        jPanel4.add(txfAge, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        jPanel4.add(lblSalary, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 4, 4));
        jPanel4.add(txfvfSalary, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);

        pnlSouth.add(btnOK, null);
        pnlSouth.add(btnCancel, null);
        pnlSouth.add(btnTreeDialog, null);

        this.getContentPane().add(jTextArea1, BorderLayout.NORTH);
        jMenuBar1.add(mnuFile);
        jMenuBar1.add(mnuDialogs);
        jMenuBar1.add(mnuHelp);
        // File gets its own Help submenu with a working About item, separate from the top-level
        // Help menu, whose only item is disabled.
        mnuFile.add(mnuFileHelp);
        mnuFile.addSeparator();
        mnuFile.add(mniExit);
        mnuDialogs.add(mniDialog1);
        mnuDialogs.add(mniDialog2);
        mnuDialogs.add(mniTreeDialog);
        mnuDialogs.addSeparator();
        mnuDialogs.add(mniFixedDialog);
        mnuDialogs.add(mniAwtDialog);
        mnuDialogs.add(mniForeignDialog);
        mnuHelp.add(mniAbout);
        mnuFileHelp.add(mniFileHelpAbout);
        this.setJMenuBar(jMenuBar1);
        // The fixed 500 by 400 size is requested after the maximized state; both calls stay in
        // place.
        this.setSize(500, 400);
        // The popup is attached to this one field, but its actions find their target at click time
        // through the popup's invoker.
        txfContextMenu.setComponentPopupMenu(createComponentContextMenu());
        
    }
    
    /** Builds a pop-up context menu that acts on the component it was invoked on
     */
    private JPopupMenu createComponentContextMenu() {
        // Create right-mouse menu
        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem item = new JMenuItem("Set Blue Background");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The menu item's JPopupMenu ancestor gives the component the menu was last shown
                // on, so one menu instance can serve any number of components.
                JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component)e.getSource());
                // The light blue here is the same color the frame context menu uses.
                popup.getInvoker().setBackground(new Color(205, 223, 249));
            }
        });
        contextMenu.add(item);
        item = new JMenuItem("Set Yellow background");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component)e.getSource());
                popup.getInvoker().setBackground(new Color(239, 239, 149));
            }
        });
        contextMenu.add(item);
        item = new JMenuItem("Clear text");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component)e.getSource());
                // The instanceof check makes "Clear text" do nothing when the menu was invoked on
                // a component that is not a JTextField.
                if(popup.getInvoker() instanceof JTextField){
                    ((JTextField)popup.getInvoker()).setText("");
                }
            }
        });
        contextMenu.add(item);
        contextMenu.addSeparator();
        item = new JMenuItem("About WebCream");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With a null parent, the message dialog is not tied to this frame or to the
                // invoking component.
                JOptionPane.showMessageDialog(null, "WebCream is awesome!", "About WebCream", JOptionPane.PLAIN_MESSAGE );
            }
        });
        contextMenu.add(item);
        return contextMenu;
    }
    
    /**
     * Unlike the component menu, the background action calls setBackground on this frame itself,
     * whatever component the menu was shown on.
     */
    private JPopupMenu createFrameContextMenu() {
        // Create right-mouse menu
        JPopupMenu contextMenu = new JPopupMenu();
        JMenuItem item = new JMenuItem("Set Blue Background");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setBackground(new Color(205, 223, 249));
            }
        });
        contextMenu.add(item);
        item = new JMenuItem("About WebCream");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(null, "WebCream is awesome!", "About WebCream", JOptionPane.PLAIN_MESSAGE );
            }
        });
        contextMenu.add(item);
        return contextMenu;
    }
    
    /**
     * The Login button and the Dialogs > Login menu item share one handler path.
     */
    void btnOK_actionPerformed(ActionEvent e) {
        mniDialog1_actionPerformed(e);
    }
    
    /**
     * Opens the same TabbedDialog as the Dialogs > Tabs and Table menu item.
     */
    void btnCancel_actionPerformed(ActionEvent e) {
        TabbedDialog dlg = new TabbedDialog();
        dlg.setVisible(true);
    }
    
    void mniExit_actionPerformed(ActionEvent e) {
        checkExit();
    }
    
    /**
     * The code after setVisible reads dlg.ok and the dialog's fields. It gets the user's final
     * input only if setVisible blocks until the dialog closes, as it does for a modal dialog.
     */
    void mniDialog1_actionPerformed(ActionEvent e) {
        LoginDialog dlg = new LoginDialog();
        dlg.txfUser.setText(this.txfUser.getText());
        System.out.println("-> show dialog, thread = " + Thread.currentThread());
        dlg.setVisible(true);
        System.out.println("<- show dialog, thread = " + Thread.currentThread());
        // On cancel, this frame's user, password and hint text stay as they were.
        if (dlg.ok) {
            this.txfUser.setText(dlg.txfUser.getText());
            this.txfPassword.setText(dlg.txfPassword.getText());
            // If no host is selected, getSelectedValue returns null and string concatenation shows
            // the word "null".
            this.jTextArea1.setText("You have selected: " + dlg.cmbDomain.getSelectedItem().toString() + " - " + dlg.lstHosts.getSelectedValue());
        }
        System.out.println("actionPerformed returned");
    }
    
    void mniDialog2_actionPerformed(ActionEvent e) {
        Dialog dlg = new TabbedDialog();
        dlg.setVisible(true);
    }
    
    void this_windowClosing(WindowEvent e) {
        checkExit();
    }
    
    /**
     * showConfirmDialog returns YES_OPTION only for Yes; No and closing the prompt both return
     * other codes and leave the frame open.
     */
    void checkExit() {
        int i = JOptionPane.showConfirmDialog(this, "Do you really want to quit?", "Confirm", JOptionPane.YES_NO_OPTION);
        try { // Short pause before acting on the answer
            Thread.sleep(500);
        } catch (Exception x) {;
        }
        // The 500 ms pause happens whatever the answer, before this branch is taken.
        if (i == JOptionPane.YES_OPTION) {
            if (exitSystem) {
                System.out.println("System exit");
                System.exit(0);
            }
            else {
                // Used when exitSystem is false: the frame's children are removed and then its
                // window resources are released, while the JVM keeps running.
                this.removeAll();
                dispose();
            }
        }
    }
    
    void btnTreeDialog_actionPerformed(ActionEvent e) {
        TreeDialog dlg = new TreeDialog();
        dlg.setVisible(true);
    }
    
    /**
     * The Dialogs > Tree Dialog item delegates to the button handler, so both open an identical
     * TreeDialog.
     */
    void mniTreeDialog_actionPerformed(ActionEvent e) {
        btnTreeDialog_actionPerformed(e);
    }
    
    void mniFixedDialog_actionPerformed(ActionEvent e) {
        Dialog dlg = new FixedDialog();
        dlg.setVisible(true);
    }
    
    void mniAwtDialog_actionPerformed(ActionEvent e) {
        // Only the AWT dialog is built with this frame as its owner; the other dialogs here use
        // no-argument constructors.
        Dialog dlg = new AwtDialog(this);
        dlg.setVisible(true);
    }
    
    void mniForeignDialog_actionPerformed(ActionEvent e) {
        Dialog dlg = new ForeignDialog();
        // The foreign-language dialog is centered before it is shown, since setVisible would
        // otherwise show it at its default position.
        GUIUtilities.centerWindow(dlg);
        dlg.setVisible(true);
    }
    
    void mniFileHelpAbout_actionPerformed(ActionEvent e) {
        JLabel aboutLabel = new JLabel("WebCream Demo application");
        // The label carries both the text and the triangle icon, and the option pane shows the
        // label as its message.
        aboutLabel.setIcon(new AboutIcon());
        JOptionPane.showMessageDialog(this, aboutLabel, "About WebCream", JOptionPane.PLAIN_MESSAGE );
    }
    /**
     * Draws a filled blue triangle pointing right inside a 14 by 16 box. With x and y at the icon
     * origin, its corners are (x, y), (x+14, y+8) and (x, y+16), where 16/2 gives 8 by integer
     * division.
     */
    public static class AboutIcon implements Icon {
        protected int width = 14;
        protected int height = 16;
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The cast relies on Swing painting with a Graphics2D, which fill(Shape) needs; the
            // color is set on the same object through g.
            Graphics2D g2 = (Graphics2D)g;
            GeneralPath path = new GeneralPath();
            path.moveTo(x, y);
            path.lineTo(x+width, y+height/2);
            path.lineTo(x, y+height);
            path.closePath();
            g.setColor(Color.blue);
            g2.fill(path);
        }
        
        public int getIconHeight() {
            return height;
        }
        
        public int getIconWidth() {
            return width;
        }
    }
}
