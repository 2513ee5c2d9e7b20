/*
 * Builds a modeless AWT dialog of simple controls and writes one line per event they fire into a
 * text area. The constructor calls jbInit, which fills the choice and the list, registers the
 * dialog itself as action, item and text listener on the controls, wires Close and the window's
 * close box to dispose, and lays everything out. The three listener methods all go through log, so
 * every event ends up as text in txaLog.
 */
package syveza.webcream.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Plain AWT components; every event they send is written to the log area.
 */
public class AwtDialog extends Dialog implements ActionListener, ItemListener, TextListener
{
    Label lblName = new Label("Name");
    TextField txfName = new TextField("AWT", 15);
    Checkbox chkEnabled = new Checkbox("Enabled", true);
    CheckboxGroup grpSize = new CheckboxGroup();
    Checkbox rdoSmall = new Checkbox("Small", grpSize, true);
    Checkbox rdoLarge = new Checkbox("Large", grpSize, false);
    Choice chcColor = new Choice();
    List lstFruit = new List(3);
    Button btnHello = new Button("Hello");
    Button btnClose = new Button("Close");
    TextArea txaLog = new TextArea("Events:\n", 6, 40);

    public AwtDialog(Frame owner)
    {
        // The false makes the dialog modeless, so the owner frame stays usable while it is open.
        super(owner, "AWT with events", false);
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            // A failure in jbInit is only printed, so the dialog is still constructed, possibly
            // with some controls unwired or not added.
            ex.printStackTrace();
        }
    }

    void jbInit()
        throws Exception
    {
        chcColor.add("Red");
        chcColor.add("Green");
        chcColor.add("Blue");
        lstFruit.add("Apple");
        lstFruit.add("Orange");
        lstFruit.add("Pear");
        // The name field reports Enter as an action and every edit as a text change, so typing
        // logs one Text line per change and Enter adds an Action line.
        txfName.addActionListener(this);
        txfName.addTextListener(this);
        chkEnabled.addItemListener(this);
        rdoSmall.addItemListener(this);
        rdoLarge.addItemListener(this);
        chcColor.addItemListener(this);
        lstFruit.addItemListener(this);
        // An AWT List fires an action event on a double-click or Enter, on top of the item event
        // for each selection.
        lstFruit.addActionListener(this);
        btnHello.addActionListener(this);
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
        // Zero rows with two columns lets the grid grow as needed: the eight controls added below
        // fill four rows of two.
        Panel pnlControls = new Panel(new GridLayout(0, 2));
        pnlControls.add(lblName);
        pnlControls.add(txfName);
        pnlControls.add(chkEnabled);
        pnlControls.add(chcColor);
        pnlControls.add(rdoSmall);
        pnlControls.add(rdoLarge);
        pnlControls.add(lstFruit);
        pnlControls.add(btnHello);
        Panel pnlSouth = new Panel();
        pnlSouth.add(btnClose);
        setLayout(new BorderLayout());
        // The log is the dialog's first component, so a submitted page sets it back to its posted
        // text before the controls, whose events then append their lines to it.
        add(txaLog, BorderLayout.CENTER);
        // NORTH puts the controls above the log, and SOUTH keeps the Close button on its own panel
        // below it.
        add(pnlControls, BorderLayout.NORTH);
        add(pnlSouth, BorderLayout.SOUTH);
        setSize(400, 360);
        setLocation(60, 60);
    }

    void log(String text)
    {
        // Each call adds one line, so the log grows for as long as the dialog stays open.
        txaLog.append(text + "\n");
    }

    public void actionPerformed(ActionEvent e)
    {
        log("Action: " + e.getActionCommand());
    }

    public void itemStateChanged(ItemEvent e)
    {
        // For example, picking Green in the colour choice logs "Item: Green selected"; for a
        // checkbox the item is its label.
        log("Item: " + e.getItem() + (e.getStateChange() == ItemEvent.SELECTED ? " selected" : " deselected"));
    }

    public void textValueChanged(TextEvent e)
    {
        // Logs the whole current text and not just the change, so typing "AWTx" in the field logs
        // "Text: AWTx".
        log("Text: " + txfName.getText());
    }
}
