/*
 * Modal Swing dialog with no owner whose title, label, field and buttons show Cyrillic text
 * written as Unicode escapes, so the source file stays ASCII whatever encoding it is compiled
 * with. One shared listener closes it from either button.
 */
package syveza.webcream.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog in Russian, to show text outside Latin-1.
 */
public class ForeignDialog extends JDialog
{
    // \u0418\u043c\u044f (Name)
    JLabel lblName = new JLabel("\u0418\u043c\u044f");
    // \u0418\u0432\u0430\u043d (Ivan)
    JTextField txfName = new JTextField("\u0418\u0432\u0430\u043d", 15);
    /**
     * Keeps JPanel's default FlowLayout, so the label and the field sit side by side on one row.
     */
    JPanel pnlCenter = new JPanel();
    JPanel pnlSouth = new JPanel();
    // \u0414\u0430 (Yes)
    JButton btnOK = new JButton("\u0414\u0430");
    // \u041e\u0442\u043c\u0435\u043d\u0430 (Cancel)
    JButton btnCancel = new JButton("\u041e\u0442\u043c\u0435\u043d\u0430");

    public ForeignDialog()
    {
        // \u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u0414\u0438\u0430\u043b\u043e\u0433 (Russian Dialog)
        super((java.awt.Frame)null, "\u0420\u0443\u0441\u0441\u043a\u0438\u0439 \u0414\u0438\u0430\u043b\u043e\u0433", true);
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
        // Both buttons share this listener, so OK and Cancel act the same way: each only disposes
        // the dialog, and no choice is recorded.
        java.awt.event.ActionListener close = new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        };
        btnOK.addActionListener(close);
        btnCancel.addActionListener(close);
        pnlCenter.add(lblName, null);
        pnlCenter.add(txfName, null);
        pnlSouth.add(btnOK, null);
        pnlSouth.add(btnCancel, null);
        getContentPane().add(pnlCenter, BorderLayout.CENTER);
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        // No location is set, so the dialog appears wherever the window system places it.
        setSize(320, 130);
    }
}
