/*
 * Single-method contract that custom renderers and every DocumentRenderer implement to write one
 * object into a Document.
 */
package syveza.webcream.rendering;

//-----------------------------------------------------------------------------
public interface ComponentRenderer
{

    public void renderComponent(Document page, Object obj) throws Exception;

}
//-----------------------------------------------------------------------------
