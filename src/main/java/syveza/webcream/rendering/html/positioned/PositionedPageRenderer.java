package syveza.webcream.rendering.html.positioned;

import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.gui.WebCreamToolkit;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.rendering.AbstractDocumentRenderer;
import syveza.webcream.rendering.Document;
import syveza.webcream.rendering.html.ColorFontMap;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.rendering.html.HTMLPageRenderer;
import syveza.webcream.rendering.html.RenderUtils;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class PositionedPageRenderer extends HTMLPageRenderer {

    public static final int BORDER_WIDTH = 20;

    public static final int BORDER_HEIGHT = 20;

    public static final int WINDOW_TITLE_HEIGHT = 24;


    @Override
    protected void renderWindow(HTMLPage page, Window window) throws Exception {
        // Turning positioning on here makes appendComponentStyle emit position, left, top and size
        // for every component in the window; without it that method returns at once.
        page.getRenderContext().positionComponents = true;
        super.renderWindow(page, window);
    }

    /**
     * Renders the contents of a container.
     */
    @Override
    public void renderContainer(HTMLPage page, Container cont) throws Exception {
        TraceMgr.trace(this, "renderContainer, cont = " + cont.getClass().getName());

        TitledBorder titledBorder = getTitledBorder(page, cont);
        String border = getBorderTitle(titledBorder);

        // save previous offsets
        int oldOffsetX = page.getRenderContext().offsetX;
        int oldOffsetY = page.getRenderContext().offsetY;
        if (cont instanceof Window && !(cont instanceof Frame)) {
            // a plain AWT Dialog or Window is its own content: its window div already stands at its
            // location, so the content starts at the window's origin
            Rectangle windowRect = getComponentRect(page, cont);
            page.getRenderContext().offsetX -= windowRect.x;
            page.getRenderContext().offsetY -= windowRect.y;
        }

        // a JViewport gets no wrapping element of its own
        if (!(cont instanceof JViewport)) {
            if (border == null) {
                page.append("<div id=\"");
                page.append(page.getComponentName(cont));
                page.append("\"");
                appendComponentStyle(page, cont, false);

                RenderUtils.renderContextMenu(page, cont);
                if (cont instanceof Frame) {
                    // frames are marked as non-modal
                    page.append(" modal=\"false\"");
                }

                page.appendln(">");
                // Children of a plain DIV are placed relative to it, so offsets start at zero; the
                // saved values are restored after the children.
                page.getRenderContext().offsetX = 0;
                page.getRenderContext().offsetY = 0;
            } else {
                page.append("<fieldset");
                appendComponentStyle(page, cont, false);
                page.appendln(">");
                page.append("<legend>");
                page.append(border);
                page.appendln("</legend>");

                // Fieldset children get negative offsets, added to each child's left and top
                // below: -10,-24 on BROWSER_NS, 0,-6 otherwise.
                if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_NS) {
                    page.getRenderContext().offsetX = -10;
                    page.getRenderContext().offsetY = -24;
                } else {
                    page.getRenderContext().offsetX = 0;
                    page.getRenderContext().offsetY = -6;
                }
            }
        }

        // Saved so a nested container cannot change the flag for its siblings; restored after the
        // children are rendered.
        boolean oldIsContainerTable = page.getRenderContext().isContainerTable;

        // back to normal again : one cell at time layout
        page.getRenderContext().isContainerTable = false;

        // a JDesktopPane is rendered in reverse order so that
        // the topmost frames come last in the HTML
        if (cont instanceof JDesktopPane) {
            for (int i = cont.getComponentCount() - 1; i >= 0; --i) {
                renderComponent(page, cont.getComponent(i));
                page.newLine();
            }
        } else {
            for (int i = 0; i < cont.getComponentCount(); i++) {
                renderComponent(page, cont.getComponent(i));
                page.newLine();
            }
        }

        // restore previous context
        page.getRenderContext().isContainerTable = oldIsContainerTable;

        // restore previous offsets
        page.getRenderContext().offsetX = oldOffsetX;
        page.getRenderContext().offsetY = oldOffsetY;

        // Uses the same tests as the opening tag, so each DIV or FIELDSET is closed exactly once
        // and a JViewport gets neither.
        if (!(cont instanceof JViewport)) {
            if (border == null)
                page.appendln("</div>");
            else
                page.appendln("</fieldset>");
        }
    }

    @Override
    public Document createDocument() throws Exception {
        return new PositionedHTMLPage();
    }

    @Override
    protected String getWindowStyle(HTMLPage page, Container cont) {
        boolean isFileOpenDialog = WebCreamUIManager.shouldRenderStandardFileOpenDialog(page.getClientAgent(), cont);

        StringBuffer buf = new StringBuffer(50);
        buf.append(super.getWindowStyle(page, cont));

        /*
         * For dialogs, we read the actual X,Y coordinates. For Window and Frame, we
         * ignore the GUI Toolkit position
         */
        if (cont instanceof Dialog) {
            // Only dialogs keep their toolkit position, scaled the same way as component
            // positions.
            buf.append(" style=\"position:absolute;left:");
            buf.append(getInflatedWidth(cont.getX()));
            buf.append("px;top:");
            buf.append(getInflatedHeight(cont.getY()));
            buf.append("px;");
        } else
            buf.append(" style=\"position:relative;");

        /*
         * We add the border width and height to the window size. Otherwise, its
         * contents will be pushed around by the borders
         */
        buf.append("width:");
        int width = cont.getWidth();
        if (isFileOpenDialog)
            width = 500;
        if (!WebCreamToolkit.isWindowUndecorated(cont))
            width += 2; // 2*1
        width = getInflatedWidth(width);
        buf.append(width);
        buf.append("px;");

        int height = cont.getHeight();
        if (!WebCreamToolkit.isWindowUndecorated(cont))
            height += 2; // 2*1
        // Runs after the decoration padding, so a file open dialog is always 50 high before
        // inflation, while its width is 500 or 502.
        if (isFileOpenDialog)
            height = 50;
        height = getInflatedHeight(height);
        buf.append("height:");
        buf.append(height);
        buf.append("px\"");
        return buf.toString();
    }

    /*
     * Add the value for style="position:x" and also add left/top
     */
    @Override
    public void appendComponentStyle(HTMLPage page, Object component, boolean renderingStyle) {
        if (!page.getRenderContext().positionComponents)
            return;
        if (component instanceof Component) {
            Component comp = (Component) component;

            // With renderingStyle a style attribute is already open, so only a separator is added;
            // otherwise the attribute is opened here and its quote closed below.
            if (!renderingStyle)
                page.append(" style=\"");
            else
                page.append(';');
            Rectangle compRect = getComponentRect(page, comp);

            page.append("position:");
            // Inside container tables and split panes components flow relative to each other;
            // everywhere else they are placed absolutely by left and top.
            if (page.getRenderContext().isContainerTable || (component instanceof JSplitPane)) {
                page.append("relative");
            } else {
                page.append("absolute");
            }

            boolean renderBorder = hasBorder(comp);

            // REDUCING SIZE SHOULD BE MOVED TO getComponent()
            if (renderBorder || isBorderedComponent(comp)) {
                TraceMgr.trace(this, "Reducing size", 10);
                // This is to accomodate for the border around the component
                if (page.getRenderContext().renderingTableCell) {
                    page.append(";border:none");
                } else {
                    if (comp instanceof Container) {
                        TitledBorder titledBorder = getTitledBorder(page, (Container) comp);
                        String border = getBorderTitle(titledBorder);
                        // Titled containers on BROWSER_NS lose BORDER_WIDTH and BORDER_HEIGHT,
                        // then 4 more, e.g. an inflated 200x100 becomes 176x76; other bordered
                        // components only lose 4.
                        if (border != null && page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_NS) {
                            // for the case of fieldset
                            compRect.width -= BORDER_WIDTH;
                            compRect.height -= BORDER_HEIGHT;
                        }
                    }
                    compRect.width -= 4;
                    compRect.height -= 4;
                }
            }

            // Compensate pixel error when adding non-editable combos to divs
            if (comp instanceof JComboBox) {
                JComboBox combo = (JComboBox) comp;
                if (!combo.isEditable()) {
                    // Non-editable combos on BROWSER_IE grow by 4 and move 2 left and up,
                    // keeping the same centre, e.g. 100x20 at (10,10) becomes 104x24 at (8,8).
                    if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE) {
                        compRect.height += 4;
                        compRect.width += 4;
                        compRect.y -= 2;
                        compRect.x -= 2;
                    }
                }
            }

            page.append(";left:");
            // The context offsets are added here, which is how the fieldset shift reaches each
            // child.
            page.append((int) compRect.getX() + page.getRenderContext().offsetX);
            page.append("px;top:");
            page.append((int) compRect.getY() + page.getRenderContext().offsetY);
            page.append("px");

            appendWidthHeight(comp, page, compRect);

            if (needsScrollbars(comp)) {
                page.append(";overflow:auto");
            }

            String compStyle = ColorFontMap.getComponentStyle(page, comp);
            if (compStyle != null) {
                page.append(';');
                page.append(compStyle);
            } else if (page.getRenderContext().renderingTableCell) {
                // Reached only for a cell with no mapped style; a selected row makes the component
                // transparent, except combos and Choice.
                JTable table = page.getRenderContext().tableObject;
                boolean selected = table.isRowSelected(page.getRenderContext().tableRow);
                if (selected) {
                    // TODO: Should override the color everywhere
                    // and place exceptions for certain components
                    // like text editors and so on...
                    boolean overridden = (comp instanceof JComboBox) || (comp instanceof Choice);
                    if (!overridden) {
                        page.append(";background-color:transparent");
                    }
                }

            }

            if (needsClipping(comp))
                appendClippingClause(page, comp);

            // A class attribute can only be added outside an open style attribute, and only when
            // there is a class name or a border.
            if (!renderingStyle) {
                page.append('"');
                String className = getCssClassName(comp, page);
                if ((className != null) || renderBorder) {
                    page.append(" class=\"");
                    if (className != null) {
                        page.append(" ");
                        page.append(className);
                    }
                    if (renderBorder)
                        page.append(" border");
                    page.append("\"");
                }
            }
        }
    }

    public boolean hasBorder(Component comp) {
        boolean renderBorder = false;
        // Only known containers with a border that is neither null nor an EmptyBorder are drawn
        // with the border class.
        if (knownContainer(comp)) {
            if (comp instanceof JComponent) {
                Border border = ((JComponent) comp).getBorder();
                if (border != null && !(border instanceof EmptyBorder)) {
                    renderBorder = true;
                }
            }
        }
        return renderBorder;
    }

    public String getCssClassName(Component comp, HTMLPage page) {
        if (comp instanceof JDesktopPane) {
            return "desktop"; // extra styles to add to "desktop"
        }
        return null;
    }

    /**
     * appendWidthHeight
     *
     * @param comp     Component
     * @param page     HTMLPage
     * @param compRect Rectangle
     */
    public void appendWidthHeight(Component comp, HTMLPage page, Rectangle compRect) {
        // preserveWidthAndHeight suppresses both sizes; preserveWidth and preserveHeight each
        // suppress one.
        if (!page.getRenderContext().preserveWidthAndHeight) {
            // a scrollpane in the root content pane fills the whole area
            boolean fixed = true;
            if (comp instanceof JScrollPane) {
                JRootPane jrp = SwingUtilities.getRootPane(comp);
                if (jrp != null) {
                    // A scroll pane that is the content pane or its direct child fills its parent
                    // instead of getting pixel sizes.
                    if (comp == jrp.getContentPane() || comp.getParent() == jrp.getContentPane()) {
                        page.append(";width:100%;height:100%");
                        fixed = false;
                    }
                }
            }

            if (fixed) {
                if (!page.getRenderContext().preserveWidth) {
                    page.append(";width:");
                    page.append((int) compRect.getWidth());
                    page.append("px");
                }
                if (!page.getRenderContext().preserveHeight) {
                    page.append(";height:");
                    page.append((int) compRect.getHeight());
                    page.append("px");
                }
            }
        }
    }

    /**
     * protected boolean isBorderedComponent(Component c) Components with borders
     * from Java and other components with borders. Others might be added later.
     */
    protected boolean isBorderedComponent(Component c) {
        if (c instanceof JTextField) {
            return true;
        }
        if (c instanceof JTextArea) {
            return true;
        }
        if (c instanceof JComboBox) {
            return true;
        }
        if (c instanceof JTable) {
            return true;
        }
        return false;
    }

    /**
     * Does this component require clipping to prevent on-screen display problems?
     */
    public boolean needsClipping(Component c) {
        // Windows are never clipped; other known containers always are.
        if (c instanceof Window)
            return false;
        if (AbstractDocumentRenderer.knownContainer(c)) {
            return true;
        }
        return false;
    }

    /**
     * Does this component require scrollbars?
     */
    public boolean needsScrollbars(Component c) {
        /*
         * A viewport showing a text component occupies the whole scrollpane and the
         * text wraps, so no scrollbars are needed. Other views still get scrollbars.
         */
        if (c instanceof JScrollPane) {
            // A scroll pane showing a text component gets no overflow from this test, but a
            // JTextArea or JEditorPane itself always does.
            JViewport viewport = ((JScrollPane) c).getViewport();
            if (viewportIsNotText(viewport))
                return true;
        }
        if (c instanceof JTextArea) {
            return true;
        }
        if (c instanceof JEditorPane) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the viewport shows a text component.
     */
    protected boolean viewportIsNotText(JViewport viewport) {
        if (viewport.getView() instanceof JTextComponent)
            return false;
        else
            return true;
    }

    /**
     * The component rectange or position/size in pixels
     */
    @Override
    public Rectangle getComponentRect(HTMLPage page, Component comp) {
        Rectangle compRect = null;
        JFileChooser fileChooser = (JFileChooser) SwingUtilities.getAncestorOfClass(JFileChooser.class, comp);

        // A table viewport keeps its size but is placed at the origin of its scroll pane.
        if ((comp instanceof JViewport) && (((JViewport) comp).getView() instanceof JTable)) {
            compRect = comp.getBounds();
            compRect.setLocation(0, 0);
        } else if (comp.getParent() instanceof JViewport) {
            if (comp instanceof JTextComponent) {
                // the text component takes the size of the
                // component containing its viewport
                compRect = new Rectangle();
                // Sized from the viewport's parent; the location stays at 0,0.
                compRect.setSize(comp.getParent().getParent().getWidth(), comp.getParent().getParent().getHeight());
            } else if ((comp instanceof JList) && (fileChooser != null)) {
                // The component is an instance of JList inside a file chooser
                compRect = comp.getParent().getBounds();
            } else {
                compRect = comp.getBounds();
                compRect.setLocation(0, 0);
            }
        } else if (comp instanceof JMenuBar) {
            compRect = comp.getBounds();
            // Menu bars are moved up one pixel.
            compRect.y--;
        } else if (comp instanceof JInternalFrame) {
            // Normal bounds give the restored size, and the copy is changed below without touching
            // the frame's rectangle.
            compRect = (Rectangle) (((JInternalFrame) comp).getNormalBounds().clone());
        } else
            compRect = comp.getBounds();

        // Empty bounds are returned uninflated and unadjusted; only a trace is written.
        if (compRect.isEmpty()) {
            TraceMgr.trace(this,
                    "WARNING: a component with empty bounds encountered. Double check that all images are accessible to the application from the current directory");
        } else {
            // Inflation happens before the adjustments below, so their pixel constants and insets
            // apply to the inflated size, not the toolkit size.
            compRect.x = getInflatedWidth(compRect.x);
            compRect.width = getInflatedWidth(compRect.width);

            compRect.y = getInflatedHeight(compRect.y);
            compRect.height = getInflatedHeight(compRect.height);

            if (comp instanceof JInternalFrame) {
                JInternalFrame frame = (JInternalFrame) comp;
                // Palette frames are 8 taller.
                if (Boolean.TRUE.equals(frame.getClientProperty("JInternalFrame.isPalette")))
                    compRect.height += 8;
                // Let's cut the size of the frame for the border size
                if ((frame.getBorder() != null) && !(frame.getBorder() instanceof EmptyBorder)) {

                    // Border insets are removed, e.g. insets of 4 on every side take 8 from width
                    // and height.
                    if (frame.getInsets() != null) {
                        Insets insets = frame.getInsets();
                        compRect.width -= insets.left + insets.right;
                        compRect.height -= insets.top + insets.bottom;
                    }
                }

                // BROWSER_IE takes a further 20 from the height.
                if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE) {
                    compRect.height -= 20;
                }
            } else if (comp instanceof Dialog) {
                Dialog d = (Dialog) comp;
                if (!WebCreamToolkit.isWindowUndecorated(d)) {
                    // A decorated dialog gains 20 in height, and every dialog gains its insets,
                    // e.g. an inflated 300x200 with insets 24/4/4/4 becomes 308x248.
                    compRect.height += 20;
                }
                if (d.getInsets() != null) {
                    // Set the internal insets
                    Insets insets = d.getInsets();
                    compRect.width += insets.left + insets.right;
                    compRect.height += insets.top + insets.bottom;
                }
            }
        }

        return compRect;
    }

    /**
     * Append width that clips overflow text (like tooltip titles)
     */
    @Override
    public void appendClippingClause(HTMLPage page, Component c) {
        // The rectangle is recomputed here, so the clip uses the size before the border reductions
        // and combo growth made in appendComponentStyle.
        Rectangle r = getComponentRect(page, c);
        page.append(";clip:rect(0px ");
        page.append(r.width);
        page.append("px ");
        page.append(r.height);
        page.append("px 0px)");
    }

    // From here, there should be no "append" any but only "get" method
    // all the "append" method should be implemented in the HTMLPage
    // classes

    public TitledBorder getTitledBorder(HTMLPage page, Container cont) {
        // Non-Swing containers never have a titled border.
        if (cont instanceof JComponent) {
            JComponent comp = (JComponent) cont;
            return findTitledBorder(comp.getBorder());
        }
        return null;
    }

    /**
     * Gets the title string of a given container. Returns null if the container is
     * null, has no border or the title is empty
     */
    protected String getBorderTitle(HTMLPage page, Container cont) {
        TitledBorder titledBorder = getTitledBorder(page, cont);
        return getBorderTitle(titledBorder);
    }

    /**
     * Gets the title string of the border. Returns null if the border is null or
     * its title is empty
     */
    protected String getBorderTitle(TitledBorder titledBorder) {
        String title = null;
        // Null, empty and whitespace-only titles all give null, which renderContainer treats as no
        // border and renders a DIV.
        if ((titledBorder != null) && (titledBorder.getTitle() != null) && (titledBorder.getTitle().length() != 0)) {
            title = titledBorder.getTitle();
            if (title != null) {
                if (title.trim().length() == 0) {
                    title = null;
                }
            }
        }
        return title;
    }

}
