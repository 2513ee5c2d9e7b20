/*
 * Shows a modal, non-resizable Swing dialog with a file label, a scrollable text area and Open,
 * Save and Close buttons. Open and Save each ask for a file through a fresh JFileChooser, then
 * read it into the area or write the area out to it, and set the label to what happened. Any
 * exception during reading or writing is shown in a message box instead of being thrown.
 */
package syveza.webcream.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Fixed-size dialog that opens a text file into its text area and saves the text area to a file.
 */
public class FixedDialog extends JDialog
{
    JLabel lblFile = new JLabel("File: n/a");
    JTextArea txaText = new JTextArea("Type some text and save it, or open a text file.");
    JPanel pnlSouth = new JPanel();
    JButton btnOpen = new JButton();
    JButton btnSave = new JButton();
    JButton btnClose = new JButton();

    public FixedDialog()
    {
        // No owner frame, and true makes the dialog modal, so show blocks its caller until the
        // dialog is closed.
        super((java.awt.Frame)null, "Fixed Dialog (File Open/Save)", true);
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
        // Disposing on close frees the dialog's resources, as the Close button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        btnOpen.setText("Open File...");
        btnOpen.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOpen_actionPerformed(e);
            }
        });
        btnSave.setText("Save File...");
        btnSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSave_actionPerformed(e);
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
        getContentPane().add(lblFile, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(txaText), BorderLayout.CENTER);
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        pnlSouth.add(btnOpen, null);
        pnlSouth.add(btnSave, null);
        pnlSouth.add(btnClose, null);
        setSize(new Dimension(420, 300));
        setLocation(50, 50);
    }

    void btnOpen_actionPerformed(ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the chooser returns at once, leaving the text area and the label
        // as they were.
        if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        try
        {
            FileReader in = new FileReader(file);
            // Replaces the area's whole content with the file's text, read through the platform
            // default charset of FileReader.
            txaText.read(in, file);
            in.close();
            // The size is the file's length on disk in bytes, which can differ from the number of
            // characters shown.
            lblFile.setText("Opened: " + file.getName() + " (" + file.length() + " bytes)");
        }
        catch(Exception x)
        {
            JOptionPane.showMessageDialog(this, "Cannot read " + file + ": " + x.getMessage());
        }
    }

    void btnSave_actionPerformed(ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        // Offers notes.txt as the default name, in the chooser's starting directory.
        chooser.setSelectedFile(new File("notes.txt"));
        if(chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        try
        {
            // FileWriter replaces any existing content of the chosen file, and no confirmation is
            // asked first.
            FileWriter out = new FileWriter(file);
            txaText.write(out);
            out.close();
            lblFile.setText("Saved: " + file.getName());
        }
        catch(Exception x)
        {
            // The label keeps its previous text when saving fails, so it still names the last file
            // that was opened or saved.
            JOptionPane.showMessageDialog(this, "Cannot write " + file + ": " + x.getMessage());
        }
    }
}
