package syveza.webcream.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A small application for the tests: an AWT frame with a menu bar (File, File > More > Deep) and a
 * two-line text area that counts its document events, above it a Choice in a FlowLayout panel, below
 * it a List for several items, and a button Go that shows a second frame, Progress, which a timer
 * closes half a second later.
 */
public class AwtMenuFrame extends Frame {

    static String lastCommand;
    static int documentEvents;
    // made by each frame, so that they belong to its agent
    static JTextArea textArea;
    static Choice choice;
    static Object pickedItem;
    static List fruits;

    public static void main(String[] args) {
        new AwtMenuFrame().setVisible(true);
    }

    AwtMenuFrame() {
        super("AWT Menu Frame");
        textArea = new JTextArea("line1\nline2", 3, 20);
        choice = new Choice();
        fruits = new List(3, true);
        documentEvents = 0;
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lastCommand = e.getActionCommand();
            }
        };
        MenuBar bar = new MenuBar();
        Menu file = new Menu("File");
        Menu more = new Menu("More");
        MenuItem open = new MenuItem("Open");
        MenuItem deep = new MenuItem("Deep");
        open.addActionListener(listener);
        deep.addActionListener(listener);
        more.add(deep);
        file.add(open);
        file.add(more);
        bar.add(file);
        setMenuBar(bar);
        textArea.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { documentEvents++; }
            public void removeUpdate(DocumentEvent e) { documentEvents++; }
            public void changedUpdate(DocumentEvent e) { documentEvents++; }
        });
        add(textArea);
        choice.add("Red");
        choice.add("Green");
        choice.add("Blue");
        choice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                pickedItem = e.getItem();
            }
        });
        Panel colors = new Panel(); // AWT's default FlowLayout
        colors.add(choice);
        Button go = new Button("Go");
        go.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final Frame progress = new Frame("Progress");
                progress.setSize(200, 100);
                progress.setVisible(true);
                Timer timer = new Timer(500, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        progress.dispose();
                    }
                });
                timer.setRepeats(false);
                timer.start();
            }
        });
        colors.add(go);
        add(colors, BorderLayout.NORTH);
        fruits.add("Apple");
        fruits.add("Orange");
        fruits.add("Pear");
        add(fruits, BorderLayout.SOUTH);
        setSize(400, 300);
    }
}
