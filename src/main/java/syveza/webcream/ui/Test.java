package syveza.webcream.ui;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.HttpResponseData;
import syveza.webcream.core.WebCreamSecurityManager;

import java.io.FileWriter;
import java.util.HashMap;

/**
 * Sample testing program that can be used for unit tests.
 * Pass WebCream properties file path as the <B>only</B> argument
 * to the program.
 * Once you execute the program, two files will be generated:
 * JDemoFrame_1.html and JDemoFrame_2.html containing generated HTML for the
 * first two responses.<BR>
 */
public class Test
{
    /**
     * test WebCream client agent
     */
    protected static class TestClientAgent
        extends ClientAgent
    {
        public TestClientAgent(String agentName, String propsFile)
            throws Exception
        {
            super(agentName, propsFile);
        }
    }

    /**
     * Expects exactly one argument, the properties file path. Any other count throws before an
     * agent is created.
     */
    public static void main(String[] args)
        throws Exception
    {
        HttpRequestData  req = null;
        HttpResponseData resp = null;

        if(args.length != 1)
            throw new Exception("Invalid number of arguments, properties file path expected");

        DemoFrame.trace("Creating a new client agent...");
        req = new HttpRequestData();

        // The agent name is passed as null.
        ClientAgent agent = new TestClientAgent(null, args[0]);
        AgentInitData adata = new AgentInitData(2, 5.0f, false, 0);
        adata.setURLs("http://localhost/webcream", "http://localhost/webcream");
        agent.init(adata);

        DemoFrame.trace("Setting parameters...");
        HashMap params = new HashMap();
        req.setParams(params);
        req.setRequestId(1L);

        DemoFrame.trace("Processing request...");
        resp = agent.processHttpRequest(req);

        DemoFrame.trace("Saving first page...");
        // The path is relative to the working directory, and an existing file is overwritten.
        FileWriter fw = new FileWriter("JDemoFrame_1.html");
        fw.write(resp.getHtmlPage());
        fw.close();

        DemoFrame.trace("Setting parameters...");
        // The same request object and parameter map are reused. Marking it as not a new session
        // lets the second request continue the first one's session with "Button11" added.
        req.setNewSession(false);
        req.getParams().put("Button11", "Login Dialog");

        DemoFrame.trace("Processing request...");
        resp = agent.processHttpRequest(req);

        DemoFrame.trace("Saving second page...");
        fw = new FileWriter("JDemoFrame_2.html");
        fw.write(resp.getHtmlPage());
        fw.close();

        DemoFrame.trace("\nSuccess!");
        // Ends the JVM even if non-daemon threads are still running. The agent's exit trap is
        // switched off first, as the servlet does on shutdown, or it would take this exit for the
        // application's.
        WebCreamSecurityManager.setCheckExit(false);
        System.exit(0);
    }
}
