package syveza.webcream.ui;

import java.applet.Applet;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/**
 * A small applet for the tests: its button Open asks the browser to open a document whose address
 * and target window hold quotes and markup characters.
 */
public class LinkApplet extends Applet {

    public void init() {
        Button open = new Button("Open");
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    getAppletContext().showDocument(new URL("http://localhost/a'b\"c</script>"), "x\"y");
                } catch (Exception x) {
                    throw new RuntimeException(x);
                }
            }
        });
        add(open);
    }
}
