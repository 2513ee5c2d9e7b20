package syveza.webcream.rendering;

/**
 * Representation of a rendered AWT page.
 */
//-------------------------------------------------------------------------
public interface Document
{

}
//-----------------------------------------------------------------------------
