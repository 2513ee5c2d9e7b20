/*
 * Backs an AWT List with a Swing JList whose items live in a DefaultListModel. Item edits go to
 * the model, while selection and sizing calls go to the JList. The constructor copies the target's
 * selection mode and items into the delegate once, after super(target) has produced it.
 */
package syveza.webcream.gui.peer;

import java.awt.Dimension;
import java.awt.List;
import java.awt.peer.ListPeer;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

//-----------------------------------------------------------------------------
public class WebCreamListPeer extends WebCreamComponentPeer implements ListPeer
{

    /**
     * Assigned only after super(target) returns, so list is still null while the superclass
     * constructor runs, and methods that use it must not be reached from there.
     */
    JList list = (JList)getDelegateComponent();
    /**
     * Set only in createDelegate. An initializer here would run after super(target) and overwrite
     * any model that createDelegate stored during the superclass constructor.
     */
    DefaultListModel model;

    public WebCreamListPeer(List target){
        super(target);
        setMultipleMode(target.isMultipleMode());
        String[] items = target.getItems();
        if (items!=null){
            for (int i=0; i<items.length; i++)
                model.addElement(items[i]);
        }
    }


    public JComponent createDelegate(){
        model = new DefaultListModel();
        return new JList(model);
    }

    @Override
    public int[] getSelectedIndexes() {
        return list.getSelectedIndices();
    }

    @Override
    public void add(String item, int index) {
        addItem(item, index);
    }

    @Override
    public void delItems(int start, int end) {
        // removeRange includes both ends and rejects start greater than end: delItems(1, 3) on
        // five items removes indexes 1, 2 and 3, leaving two.
        model.removeRange(start, end);
    }

    @Override
    public void removeAll() {
        model.removeAllElements();
    }

    /**
     * Adds the index to the selection in multiple mode; in single mode it replaces the selection.
     */
    @Override
    public void select(int index) {
        list.addSelectionInterval(index,index);
    }

    @Override
    public void deselect(int index) {
        list.removeSelectionInterval(index, index);
    }

    @Override
    public void setMultipleMode(boolean multiple) {
        if (multiple){
            list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    @Override
    public void makeVisible(int index) {
    }



    public void addItem(String item, int index){
        // index may range from 0 to the current size: with three items, index 3 appends and index
        // 4 throws.
        model.add(index, item);
    }

    public void clear(){
        removeAll();
    }

    public void setMultipleSelections(boolean v){
        setMultipleMode(v);
    }

    public Dimension preferredSize(int rows){
        return getPreferredSize(rows);
    }

    public Dimension minimumSize(int rows){
       return getMinimumSize(rows);
    }

    @Override
    public Dimension getPreferredSize(int rows) {
        // The row count stays set on the JList, so the last rows value from either sizing method
        // remains in effect.
        list.setVisibleRowCount(rows);
        return list.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize(int rows) {
        list.setVisibleRowCount(rows);
        return list.getMinimumSize();
    }

    public void clearSelection(){
        list.clearSelection();
    }

}
//-----------------------------------------------------------------------------
