package syveza.webcream.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.RootPaneContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.WebCreamSecurityManager;

/**
 * The sample application driven through a client agent in this JVM, as the servlet drives it.
 */
public class DemoPageTest {

    static ClientAgent agent;
    static String firstPage;

    @BeforeClass
    public static void startAgent() throws Exception {
        agent = new ClientAgent("test", "demo");
        AgentInitData data = new AgentInitData(1, 5.0f, true, 0);
        data.setURLs("http://localhost/webcream/apps/demo", "http://localhost/webcream");
        data.clientWidth = 1024;
        data.clientHeight = 768;
        agent.init(data);
        firstPage = request("", new HashMap());
    }

    @AfterClass
    public static void stopAgent() {
        agent.shutdown();
        // lets the test JVM exit, as the servlet does on shutdown
        WebCreamSecurityManager.setCheckExit(false);
    }

    static String request(String action, HashMap params) throws Exception {
        HttpRequestData req = new HttpRequestData();
        req.setAction(action);
        req.setParams(params);
        req.setRequestId(agent.getRequestId());
        return agent.processHttpRequest(req).getHtmlPage();
    }

    /** The input element of the field whose realname is given. */
    static String input(String page, String realName) {
        Matcher m = Pattern.compile("<input[^>]*realname=\"" + realName + "\"[^>]*>").matcher(page);
        assertTrue("no validated field " + realName, m.find());
        return m.group();
    }

    @Test
    public void firstPageShowsTheDemoFrame() {
        assertTrue(firstPage.contains("<title>WebCream Demo"));
        for (String text : new String[] {"User", "Password", "Birth Date", "Age", "Salary", "Nickname",
                                         "Login Dialog", "Tabs and Table", "Tree Dialog", "File", "Dialogs", "Help"})
            assertTrue("missing " + text, firstPage.contains(text));
    }

    @Test
    public void validatedFieldsCarryTheirRules() {
        assertTrue(input(firstPage, "User").contains("required=\"1\""));
        assertTrue(input(firstPage, "Password").contains("minlength=\"3\""));
        String age = input(firstPage, "Age");
        assertTrue(age, age.contains("intminvalue=\"5\"") && age.contains("intmaxvalue=\"90\"")
                   && age.contains("err=\"Minimum value is 5 and maximum value is 90\""));
        assertTrue(input(firstPage, "Salary").contains("floatminvalue=\"99.55\""));
        String birth = input(firstPage, "Birth Date");
        assertTrue(birth, birth.contains("dateminvalue=\"01/01/1800\"") && birth.contains("datemaxvalue=\"12/31/3000\""));
    }

    @Test
    public void buttonClickOpensTheLoginDialog() throws Exception {
        Matcher m = Pattern.compile("value=\"Login Dialog\"[^>]*doSubmit\\('([^']+)'\\)").matcher(firstPage);
        assertTrue(m.find());
        HashMap params = new HashMap();
        params.put("__RequestId", String.valueOf(agent.getRequestId()));
        String page = request(m.group(1), params);
        assertTrue(page.contains("Login Dialog with Custom Colors"));
    }

    @Test
    public void everyDialogOfTheMenusCanBeBuilt() {
        Dialog[] dialogs = {new LoginDialog(), new TabbedDialog(), new TreeDialog(), new FixedDialog(),
                            new AwtDialog(new Frame()), new ForeignDialog()};
        for (Dialog dialog : dialogs) {
            Container content = dialog instanceof RootPaneContainer ? ((RootPaneContainer)dialog).getContentPane() : dialog;
            assertTrue(dialog.getClass().getName(), content.getComponentCount() > 0);
            assertTrue(dialog.getClass().getName(), dialog.getWidth() > 0);
            dialog.dispose();
        }
    }
}
