package syveza.webcream;

import syveza.webcream.core.ClientAgentRemote;

/**
Listener to capture WebCream user session events, such as creation and
destruction of client agents.
<br>To receive notifications, install an instance using the
<code>WebCreamManager.setWebCreamSessionListener</code> method.
*/
public interface WebCreamSessionListener{

    /**
    Called before a new client agent is created.
    */
    void beforeCreate();

    /**
    Called after a new client agent is created.
    @param agent - a remote stub to the recently instantiated agent
    */
    void afterCreate(int clientId, ClientAgentRemote agent);

    /**
    Called before an existing client agent is shut down.
    @param agent - a remote stub to the client agent about to be shut down
    */
    void beforeDestroy(int clientId, ClientAgentRemote agent);

    /**
    Called after an existing client agent is shut down.
    @param agent - a remote stub to the client agent that has been shut down
    */
    void afterDestroy(int clientId, ClientAgentRemote agent);
}
