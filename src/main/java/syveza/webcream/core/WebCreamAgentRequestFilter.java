/*
 * Pass-through AgentRequestFilter that traces each hook and forwards it to an optional delegate.
 * With no delegate set, it returns the defaults: the html unchanged, true from preEmulateAction,
 * and null from preProcessRequest. preRenderWindows also copies some request parameters into the
 * agent session before delegating.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebCreamAgentRequestFilter implements AgentRequestFilter
{
	public AgentRequestFilter getDelegate() {
		return delegate;
	}

	public void setDelegate(AgentRequestFilter delegate) {
		this.delegate = delegate;
	}

	public void postEmulateAction(ClientAgent agent, ActionData action_) {
		TraceMgr.trace(this, "postEmulateAction");
		if (getDelegate() != null) {
			getDelegate().postEmulateAction(agent, action_);
		}
	}

	public void postProcessRequest(ClientAgent agent, HttpResponseData response) {
		TraceMgr.trace(this, "postProcessRequest");
		if (getDelegate() != null) {
			getDelegate().postProcessRequest(agent, response);
		}
	}

	public String postRenderWindows(ClientAgent agent, List windows, String html) {
		TraceMgr.trace(this, "postRenderWindow");
		if (getDelegate() != null) {
			return getDelegate().postRenderWindows(agent, windows, html);
		}
		return html;
	}

	public boolean preEmulateAction(ClientAgent agent, ActionData action_) {
		TraceMgr.trace(this, "preEmulateAction");
		if (getDelegate() != null) {
			return getDelegate().preEmulateAction(agent, action_);
		}
		return true;
	}

	public HttpResponseData preProcessRequest(ClientAgent agent) {
		TraceMgr.trace(this, "preProcessRequest");
			if (getDelegate() != null) {
			return getDelegate().preProcessRequest(agent);
		}
		return null;
	}

	public void preRenderWindows(ClientAgent agent, List windows) {
		TraceMgr.trace(this, "preRenderWindow");
		
		if (agent.getRequestData().getParams() != null) {
			Set requestData = agent.getRequestData().getParams().entrySet();
			
			// keep hidden filter and sort parameters in the session
			for (Iterator iterator = requestData.iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Only keys that start with "flt" or "srt" and end with "_hidden" are copied; for
				// example, "fltName_hidden" is copied but "flt_name" is not. The copy runs on
				// every render, so a newer value overwrites the session's value. A non-String key
				// throws ClassCastException.
				if (entry != null && entry.getKey() != null	&& (((String)entry.getKey()).startsWith("flt") || ((String)entry.getKey()).startsWith("srt")) && ((String)entry.getKey()).endsWith("_hidden") ) {
					agent.getSession().put(entry.getKey(), entry.getValue());
				}
			}
		}

		
		if (getDelegate() != null) {
			getDelegate().preRenderWindows(agent, windows);
		}
	}

	private AgentRequestFilter delegate;
}
