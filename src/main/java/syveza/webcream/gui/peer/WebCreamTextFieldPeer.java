/*
 * Backs an AWT TextField with a Swing JTextField from createDelegate, sizing it by column count
 * and inheriting text, caret and selection handling from WebCreamTextComponentPeer. Echo-character
 * calls leave the delegate unchanged.
 */
package syveza.webcream.gui.peer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.peer.TextFieldPeer;

import javax.swing.JComponent;
import javax.swing.JTextField;

//-----------------------------------------------------------------------------
public class WebCreamTextFieldPeer extends WebCreamTextComponentPeer implements TextFieldPeer
{

    /**
     * Cast after super(target) returns. It refers to the same object as the inherited
     * textComponent.
     */
    protected JTextField textField = (JTextField)getDelegateComponent();
    
    public WebCreamTextFieldPeer(Component target){
        super(target);
    }

    public JComponent createDelegate(){
        return new JTextField();
    }


    @Override
    public void setEchoChar(char echoChar) {
    }

    public void setEchoCharacter(char c){
    }

    public Dimension preferredSize(int cols){
        return getPreferredSize(cols);
    }
    public Dimension minimumSize(int cols){
        return getMinimumSize(cols);
    }


    @Override
    public Dimension getPreferredSize(int columns) {
        // The column count persists on the JTextField, so the last value from either sizing method
        // stays in effect.
        textField.setColumns(columns);
        return textField.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize(int columns) {
         textField.setColumns(columns);
        return textField.getMinimumSize();
    }
}
//-----------------------------------------------------------------------------
