package syveza.webcream.rendering.html.positioned;

import syveza.webcream.rendering.html.HTMLPage;

public class PositionedHTMLPage extends HTMLPage {

    @Override
    public void beginTableCell(String props) {
        super.beginTableCell(props);
        // Wrap the cell contents in a relative DIV so positioned children are laid out inside the cell
        if (this.getRenderContext().positionComponents) {
            // TODO: Cream:Implement a global flag for
            // TD height expansion
            append("<div style=\"position:relative;width:100%;height:100%\">");
        }
    }

    @Override
    public void endTableCell() {
        // Tests the same flag as beginTableCell, so this closes exactly the DIV opened there,
        // before the cell itself is closed.
        if (this.getRenderContext().positionComponents)
            append("</div>");

        super.endTableCell();
    }

}
