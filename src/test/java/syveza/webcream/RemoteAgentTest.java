/*
 * Runs one round trip through an agent in a separate JVM: configuration is loaded from the
 * webcream.home directory, JVMFactory supplies a JVM for demoremote, an agent created in that JVM
 * is initialised, and an empty request must return the demo's first page. factory.shutdown sits in
 * finally, so it runs whether or not an assertion fails.
 */
package syveza.webcream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import syveza.core.Utilities;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.JVMFactory;
import syveza.webcream.core.JVMProcessContext;
import syveza.webcream.core.WebCreamPropertiesManager;

/**
 * An agent in a JVM of its own, as the router gets one for an application with
 * router.inProcess=false: bin/clientAgent.sh starts the JVM, it registers over RMI, and the page
 * comes back through the RMI stubs.
 */
public class RemoteAgentTest {

    /**
     * The 120000 ms limit, two minutes, makes the test fail instead of hanging if the remote JVM
     * never answers.
     */
    @Test(timeout = 120000)
    public void agentInItsOwnJvmRendersTheFirstPage() throws Exception {
        // The build has to set the webcream.home system property; both the root directory and the
        // conf directory come from it.
        String home = System.getProperty("webcream.home");
        Utilities.setRootDir(home);
        WebCreamPropertiesManager.init(home + "/conf");
        JVMFactory factory = new JVMFactory();
        try {
            JVMProcessContext jvm = factory.getAvailableJVM("demoremote");
            // Exactly one JVM is registered for demoremote after the first request, so
            // getAvailableJVM did not pool it twice.
            assertEquals("the launched JVM is pooled once", 1, factory.getAppJvms("demoremote").size());

            ClientAgentRemote agent = jvm.jvmProcess.createClientAgent("demoremote");
            AgentInitData data = new AgentInitData(1, 5.0f, false, 0);
            // The first URL is the application's own and the second is the WebCream root.
            data.setURLs("http://localhost/webcream/apps/demoremote", "http://localhost/webcream");
            data.clientWidth = 1024;
            data.clientHeight = 768;
            agent.init(data);
            HttpRequestData request = new HttpRequestData();
            // An empty parameter map stands for a first request with no form data, which should
            // yield the opening page.
            request.setParams(new HashMap());
            String page = agent.processHttpRequest(request).getHtmlPage();
            assertTrue(page.contains("<title>WebCream Demo") && page.contains("Login Dialog"));
            agent.shutdown();
        } finally {
            factory.shutdown();
        }
    }
}
