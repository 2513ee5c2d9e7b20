/*
 * Backs an AWT TextArea with a Swing JTextArea created by createDelegate. Text edits and size
 * queries go straight to it, and the remaining methods forward to these. Shared text, caret and
 * selection handling comes from WebCreamTextComponentPeer.
 */
package syveza.webcream.gui.peer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.peer.TextAreaPeer;

import javax.swing.JComponent;
import javax.swing.JTextArea;

//-----------------------------------------------------------------------------
public class WebCreamTextAreaPeer extends WebCreamTextComponentPeer implements TextAreaPeer
{


    /**
     * Set after super(target) returns, by casting the same delegate that WebCreamTextComponentPeer
     * holds as textComponent.
     */
    protected JTextArea textArea = (JTextArea)getDelegateComponent();

    public WebCreamTextAreaPeer(Component target){
        super(target);
    }

    public JComponent createDelegate(){
        return new JTextArea();
    }

    @Override
    public void insert(String text, int pos) {
        textArea.insert(text, pos);
    }

    @Override
    public void replaceRange(String text, int start, int end) {
        // start must not exceed end: on "abcdef", replaceRange("X", 1, 3) replaces "bc" and gives
        // "aXdef".
        textArea.replaceRange(text, start, end);
    }

    public void insertText(String txt, int pos){
        insert(txt, pos);
    }

    public void replaceText(String txt, int start, int end){
        replaceRange(txt, start, end);
    }

    public Dimension preferredSize(int rows, int cols){
        return getPreferredSize(rows, cols);
    }

    public Dimension minimumSize(int rows, int cols){
        return getMinimumSize(rows, cols);
    }


    @Override
    public Dimension getPreferredSize(int rows, int columns) {
        // rows and columns stay set on the JTextArea after this call, so they also shape later
        // size queries.
        textArea.setRows(rows);
        textArea.setColumns(columns);
        return textArea.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize(int rows, int columns) {
        textArea.setRows(rows);
        textArea.setColumns(columns);
        return textArea.getMinimumSize();
    }
}
//-----------------------------------------------------------------------------
