/*
 * Gives static access to Swing internals: a button's group, listener lists, tree expansion state
 * and a BoxLayout's axis. The axis is inferred rather than read. getBoxLayoutDim first calls
 * ensureSizeValidity, which gives JComponents in the tree nonzero, non-square minimum sizes. It
 * then tiles the children's minimum widths and aligns their heights. getBoxLayoutAxis adds the
 * insets and compares the resulting width with the layout's own minimum width.
 */
package javax.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.event.EventListenerList;

public class SwingHelper {
    
    private SwingHelper() {
    }
    
    public static ButtonGroup getButtonGroup(AbstractButton button) {
        // Only a DefaultButtonModel carries a group field, so any other model yields null.
        if (!(button.getModel() instanceof DefaultButtonModel)) return null;
        return ((DefaultButtonModel)button.getModel()).group;
    }
    
    public static int getBoxLayoutAxis(Container cont, BoxLayout bl) {
        // derive the axis by comparing the tiled minimum width with the layout's minimum width
        Dimension size = getBoxLayoutDim(cont);
        java.awt.Insets insets = cont.getInsets();
        // Adds in long arithmetic and clamps to Integer.MAX_VALUE; without this, very large
        // minimum widths plus insets would overflow to a negative width.
        size.width = (int)Math.min((long)size.width + (long)insets.left + (long)insets.right, Integer.MAX_VALUE);
        size.height = (int)Math.min((long)size.height + (long)insets.top + (long)insets.bottom, Integer.MAX_VALUE);

        // Example: two children 30 and 50 wide tile to 80, and left and right insets of 2 make 84.
        // If the layout's minimum width is also 84 the result is X_AXIS, otherwise Y_AXIS.
        return size.width == bl.minimumLayoutSize(cont).width ? bl.X_AXIS : bl.Y_AXIS;
    }
    
    static Dimension getBoxLayoutDim(Container target) {
        Dimension targetMin = target.getMinimumSize();
        // Runs before the children are measured, because it can change their minimum sizes.
        ensureSizeValidity(target, targetMin);
        Dimension d = new Dimension();

	int n = target.getComponentCount();
	SizeRequirements[] xChildren = new SizeRequirements[n];
	SizeRequirements[] yChildren = new SizeRequirements[n];

        for (int i = 0; i < n; i++) {
            Component c = target.getComponent(i);
            Dimension min = c.getMinimumSize();
	    Dimension typ = c.getPreferredSize();
	    Dimension max = c.getMaximumSize();

	    xChildren[i] = new SizeRequirements(min.width, typ.width, max.width, c.getAlignmentX());
	    yChildren[i] = new SizeRequirements(min.height, typ.height, max.height, c.getAlignmentY());
	}
	// Width is the sum of the children's minimum widths; height comes from aligning them on top of
	// one another, as an X-axis box would lay them out.
	d.width = SizeRequirements.getTiledSizeRequirements(xChildren).minimum;
	d.height = SizeRequirements.getAlignedSizeRequirements(yChildren).minimum;

        return d;
    }
    
    public static void ensureSizeValidity(Component comp, Dimension min) {
        // Sizes that are nonzero and unequal are left alone, and the method then skips that
        // component's children as well.
        if(min.width != 0 && min.height != 0 && min.width != min.height)
            return;
        if(comp instanceof JComponent) {
            // Example: a 0x0 minimum becomes 4x2 and a 10x10 minimum becomes 12x10; the result is
            // stored as the component's explicit minimum size.
            if(min.width == 0)
                min.width = 4;
            if(min.height == 0)
                min.height = 2;
            if(min.width == min.height)
                min.width += 2;
            ((JComponent)comp).setMinimumSize(new Dimension(min.width, min.height));
            comp.invalidate();
        }
        if(comp instanceof Container) {
            Container cont = (Container)comp;
            // Recurses with each child's own minimum size, so non-JComponent containers are still
            // searched.
            for(int i = 0; i < cont.getComponentCount(); i++) {
                Component c = cont.getComponent(i);
                min = c.getMinimumSize();
                ensureSizeValidity(c, min);
            }
        }
    }
    
    public static void clearTreeExpansionState(JTree tree) {
        tree.clearToggledPaths();
    }
    
    public static EventListenerList getEventListeners(JComponent comp) {
        // Returns the component's own list object, so changes made through it affect the
        // component.
        return comp.listenerList;
    }
    
    public static EventListenerList getEventListeners(DefaultListSelectionModel model) {
        return model.listenerList;
    }
}
