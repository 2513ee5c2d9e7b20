package syveza.webcream.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * A small application for the tests, with components the demo lacks: a custom-painted control
 * whose text is never set, two custom-painted panels whose page names start alike ("ClickPanel1"
 * and "ClickPanel12") and that keep the last point clicked on them, two save choosers over the
 * folder that the system property "chooser.dir" names, one showing a list and one a table, both
 * for several files, and a table without a header.
 */
public class ComponentsFrame extends JFrame {

    // made by each frame, so that they belong to its agent
    static ClickPanel shortName;
    static ClickPanel longName;

    public static void main(String[] args) {
        new ComponentsFrame().setVisible(true);
    }

    ComponentsFrame() {
        super("Components Frame");
        shortName = new ClickPanel(1);
        longName = new ClickPanel(12);
        getContentPane().setLayout(new FlowLayout());
        CustomControl control = new CustomControl();
        control.setPreferredSize(new Dimension(120, 20));
        getContentPane().add(control);
        getContentPane().add(shortName);
        getContentPane().add(longName);
        for (String view : new String[] {"viewTypeList", "viewTypeDetails"}) {
            JFileChooser chooser = new JFileChooser(new File(System.getProperty("chooser.dir", ".")));
            chooser.setDialogType(JFileChooser.SAVE_DIALOG);
            chooser.setMultiSelectionEnabled(true);
            chooser.getActionMap().get(view).actionPerformed(null);
            getContentPane().add(chooser);
        }
        JTable table = new JTable(new Object[][] {{"a", "b"}}, new Object[] {"A", "B"});
        table.setTableHeader(null);
        getContentPane().add(table);
        setSize(900, 700);
    }

    static class ClickPanel extends JComponent {
        final int id;
        Point clicked;

        ClickPanel(int id) {
            this.id = id;
            setPreferredSize(new Dimension(40, 30));
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    clicked = e.getPoint();
                }
            });
        }

        // the name the page gives a component ends in its hash code
        public int hashCode() {
            return id;
        }

        protected void paintComponent(Graphics g) {
            g.setColor(Color.blue);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
