/*
 * Extends the per-object ComponentRenderer contract with renderDocument, which builds a whole
 * Document for an agent from a list of containers.
 */
package syveza.webcream.rendering;

import syveza.webcream.core.ClientAgent;

import java.util.List;

//-----------------------------------------------------------------------------
public interface DocumentRenderer extends ComponentRenderer
{

    public Document renderDocument(ClientAgent agent, List containers) throws Exception;

}
//-----------------------------------------------------------------------------
