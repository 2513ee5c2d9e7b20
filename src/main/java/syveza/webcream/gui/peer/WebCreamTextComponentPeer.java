/*
 * Maps the AWT TextComponentPeer calls for text, editability, caret and selection onto a Swing
 * JTextComponent delegate, and answers input-method and geometry queries with fixed values.
 * Subclasses supply the concrete delegate through createDelegate, and the constructor copies the
 * target's current text into it once.
 */
package syveza.webcream.gui.peer;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.im.InputMethodRequests;
import java.awt.peer.TextComponentPeer;

import javax.swing.text.JTextComponent;

//-----------------------------------------------------------------------------
public class WebCreamTextComponentPeer extends WebCreamComponentPeer implements TextComponentPeer
{

    /**
     * The cast requires the delegate to be a JTextComponent, or construction fails with
     * ClassCastException. It runs after super(target) and before the constructor body below.
     */
    JTextComponent textComponent = (JTextComponent)getDelegateComponent();

    public WebCreamTextComponentPeer(Component target){
        super(target);
        // Only a java.awt.TextComponent target has text to copy. Other targets keep the delegate's
        // own text.
        if (target instanceof TextComponent){
            textComponent.setText(((TextComponent)target).getText());
        }
    }

    @Override
    public void setEditable(boolean editable) {
        textComponent.setEditable(editable);
    }

    @Override
    public String getText() {
        return textComponent.getText();
    }

    @Override
    public void setText(String text) {
        textComponent.setText(text);
    }

    @Override
    public int getSelectionStart() {
        return textComponent.getSelectionStart();
    }

    @Override
    public int getSelectionEnd() {
        return textComponent.getSelectionEnd();
    }

    @Override
    public void select(int selStart, int selEnd) {
        textComponent.select(selStart, selEnd);
    }

    @Override
    public void setCaretPosition(int pos) {
        textComponent.setCaretPosition(pos);
    }

    @Override
    public int getCaretPosition() {
        return textComponent.getCaretPosition();
    }

    public long filterEvents(long mask){
        return 0;
    }

    /**
     * Rectangle(1, 1) is a 1 by 1 box at 0, 0, returned for every index.
     */
    public java.awt.Rectangle getCharacterBounds(int i){
        return new Rectangle(1,1);
    }

    public int getIndexAtPoint(int x, int y){
        return 0;
    }

    @Override
    public InputMethodRequests getInputMethodRequests(){
        return null;
    }

}
//-----------------------------------------------------------------------------
