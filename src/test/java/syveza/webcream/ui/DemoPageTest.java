package syveza.webcream.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InvocationEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.WebCreamProperties;
import syveza.webcream.core.WebCreamPropertiesManager;
import syveza.webcream.core.WebCreamSecurityManager;
import syveza.webcream.gui.WebCreamLookAndFeel;
import syveza.webcream.rendering.html.WYSIWYGEditor;

/**
 * The sample application driven through a client agent in this JVM, as the servlet drives it.
 */
public class DemoPageTest {

    static ClientAgent agent;
    static String firstPage;

    @BeforeClass
    public static void startAgent() throws Exception {
        agent = start("test", "demo");
        firstPage = request("", new HashMap());
    }

    static ClientAgent start(String name, String app) throws Exception {
        ClientAgent agent = new ClientAgent(name, app);
        AgentInitData data = new AgentInitData(1, 5.0f, true, 0);
        data.setURLs("http://localhost/webcream/apps/" + app, "http://localhost/webcream");
        data.clientWidth = 1024;
        data.clientHeight = 768;
        agent.init(data);
        return agent;
    }

    @AfterClass
    public static void stopAgent() {
        agent.shutdown();
        // lets the test JVM exit, as the servlet does on shutdown
        WebCreamSecurityManager.setCheckExit(false);
    }

    static String request(String action, HashMap params) throws Exception {
        return request(agent, action, params);
    }

    static String request(ClientAgent agent, String action, HashMap params) throws Exception {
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

    /** Clicks the button with the given label on the page, as its onClick does. */
    static String click(String page, String label) throws Exception {
        return click(agent, page, label);
    }

    static String click(ClientAgent agent, String page, String label) throws Exception {
        return click(agent, page, label, new HashMap());
    }

    /** Clicks the button, posting the given form values too. */
    static String click(ClientAgent agent, String page, String label, HashMap params) throws Exception {
        Matcher m = Pattern.compile("value=\"" + label + "\"[^>]*doSubmit\\('([^']+)'\\)").matcher(page);
        assertTrue("no button " + label, m.find());
        params.put("__RequestId", String.valueOf(agent.getRequestId()));
        return request(agent, m.group(1), params);
    }

    @Test(timeout = 60000)
    public void modalLoginDialogOpensAndHandsBackItsChoice() throws Exception {
        String page = click(firstPage, "Login Dialog");
        assertTrue(page.contains("Login Dialog with Custom Colors"));
        page = click(page, "OK");
        assertTrue(page.contains("You have selected"));
    }

    /** Runs the task on the agent's dispatch thread and waits for it. */
    static void onAgentsQueue(ClientAgent agent, Runnable task) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        agent.getEventQueue().postEvent(new InvocationEvent(agent, task, new Runnable() {
            public void run() {
                done.countDown();
            }
        }, false));
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void swingPostsTheApplicationsWorkToTheAgentsQueue() throws Exception {
        // the RepaintManager and other Swing internals post to the queue of the AppContext, and
        // what SunToolkit.postEvent posts there must reach the agent's queue too
        final Object[] queue = new Object[1];
        onAgentsQueue(agent, new Runnable() {
            public void run() {
                queue[0] = AppContext.getAppContext().get(AppContext.EVENT_QUEUE_KEY);
                SunToolkit.postEvent(AppContext.getAppContext(), new InvocationEvent(agent, new Runnable() {
                    public void run() {
                        queue[0] = Thread.currentThread();
                    }
                }));
            }
        });
        onAgentsQueue(agent, new Runnable() {
            public void run() {
                assertSame(Thread.currentThread(), queue[0]);
            }
        });
    }

    /** An agent of the demo under an application name of its own, with more properties (key, value, ...). */
    static ClientAgent startDemoWith(String... properties) throws Exception {
        HashMap apps = WebCreamPropertiesManager.getInstance().getPropertiesMap();
        WebCreamProperties props = (WebCreamProperties)((WebCreamProperties)apps.get("demo")).clone();
        for (int i = 0; i < properties.length; i += 2)
            props.setProperty(properties[i], properties[i + 1]);
        String app = "demo" + apps.size();
        apps.put(app, props);
        return start("test-" + app, app);
    }

    @Test(timeout = 60000)
    public void moreAgentsInThisJvmEachGetTheirPageAndTheirLookAndFeelRule() throws Exception {
        for (boolean allowed : new boolean[] {false, true}) {
            ClientAgent other = startDemoWith("agent.allowLFChange", String.valueOf(allowed));
            try {
                assertTrue(request(other, "", new HashMap()).contains("<title>WebCream Demo"));
                final Object[] lookAndFeel = new Object[1];
                onAgentsQueue(other, new Runnable() {
                    public void run() {
                        try {
                            UIManager.setLookAndFeel(new NimbusLookAndFeel());
                        } catch (Throwable refused) {
                        }
                        lookAndFeel[0] = UIManager.getLookAndFeel();
                    }
                });
                assertEquals(allowed ? NimbusLookAndFeel.class : WebCreamLookAndFeel.class, lookAndFeel[0].getClass());
            } finally {
                other.shutdown();
            }
        }
    }

    @Test
    public void everyFunctionThePagesCallIsDefined() throws Exception {
        String treePage = click(firstPage, "Tree Dialog");
        assertTrue(treePage.contains("new WebCreamTree("));
        click(treePage, "Close");
        // a sortable, filtered table and a text area in the WYSIWYG editor
        ClientAgent other = startDemoWith("window.*JTable.*sortable", "true", "window.*JTable.*filtered", "col_0: \"input\"",
                                          "render.javax.swing.JTextArea", WYSIWYGEditor.class.getName());
        String editorPage = click(other, request(other, "", new HashMap()), "Login Dialog");
        String tablePage = click(other, click(other, editorPage, "OK"), "Tabs and Table");
        other.shutdown();
        assertTrue(editorPage.contains("make_wyzz(") && tablePage.contains("setFilterGrid("));
        // each cell of a row, the selection cell too, has its <col>
        Matcher colgroup = Pattern.compile("(?s)<colgroup>(.*?)<t").matcher(tablePage);
        Matcher row = Pattern.compile("(?s)_row_0\"(.*?)</tr>").matcher(tablePage);
        assertTrue(colgroup.find() && row.find());
        assertEquals(row.group(1).split("<td", -1).length, colgroup.group(1).split("<col[ >]", -1).length);
        Set<String> builtIn = new HashSet<String>(Arrays.asList("function", "if", "for", "while", "return", "Array",
            "Image", "alert", "setTimeout", "setInterval", "clearInterval", "parseInt"));
        for (String page : new String[] {firstPage, treePage, editorPage, tablePage}) {
            Set<String> defined = new HashSet<String>(builtIn);
            Matcher include = Pattern.compile("<script[^>]*src=\"http://localhost/webcream/([^\"]+)\"").matcher(page);
            while (include.find())
                defined.addAll(names("function\\s+(\\w+)", new String(Files.readAllBytes(Paths.get("webcream/webapp", include.group(1))), "UTF-8")));
            defined.addAll(names("function\\s+(\\w+)", page));
            StringBuilder code = new StringBuilder();
            Matcher script = Pattern.compile("(?s)<script type=\"text/java[sS]cript\">(.*?)</script>|\\son\\w+=\"([^\"]*)\"|href=\"javascript:([^\"]*)\"").matcher(page);
            while (script.find())
                for (int g = 1; g <= 3; g++)
                    if (script.group(g) != null) code.append(script.group(g)).append('\n');
            Set<String> called = names("(?<![\\w.])([A-Za-z_]\\w*)\\s*\\(", code.toString());
            called.removeAll(defined);
            assertEquals("functions called but defined nowhere", new HashSet<String>(), called);
        }
    }

    @Test(timeout = 60000)
    public void scriptsAddedWhileRenderingReachTheOnLoadFunction() throws Exception {
        ClientAgent other = startDemoWith("window.WebCream_Demo.autoSubmit", "3");
        try {
            Matcher onLoad = Pattern.compile("(?s)function onLoad\\(\\) \\{(.*?)\\n\\}").matcher(request(other, "", new HashMap()));
            assertTrue(onLoad.find());
            assertTrue(onLoad.group(1), onLoad.group(1).contains("customOnLoad();")
                       && onLoad.group(1).contains("setTimeout('doSubmit(\"update\");',3*1000);"));
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void awtMenuBarItemsChoiceAndMultiLineTextArePlayedBack() throws Exception {
        ClientAgent other = startDemoWith("agent.appStartClass", AwtMenuFrame.class.getName());
        try {
            String page = request(other, "", new HashMap());
            Matcher deep = Pattern.compile("doSubmit\\('(/menu/[^']*/File/More/Deep)'\\)").matcher(page);
            assertTrue(page, deep.find());
            Matcher area = Pattern.compile("<textarea[^>]*name=\"([^\"]+)\"").matcher(page);
            assertTrue(area.find());
            // the Choice in a FlowLayout is as wide as its longest item
            Matcher select = Pattern.compile("<select name=\"([^\"]+)\"[^>]*width:(\\d+)px").matcher(page);
            assertTrue(select.find());
            // in the 12px font the page gives a select
            int longest = AwtMenuFrame.choice.getFontMetrics(new Font(Font.DIALOG, Font.PLAIN, 12)).stringWidth("Green");
            assertTrue(select.group(2), Integer.parseInt(select.group(2)) >= longest);
            HashMap params = new HashMap();
            params.put(area.group(1), "line1\r\nline2");
            params.put(select.group(1), "0");
            request(other, deep.group(1), params);
            assertEquals("Deep", AwtMenuFrame.lastCommand);
            assertEquals("an unchanged text fires nothing", 0, AwtMenuFrame.documentEvents);
            params.put(area.group(1), "one\r\ntwo");
            params.put(select.group(1), "2");
            request(other, "update", params);
            assertEquals("one\ntwo", AwtMenuFrame.textArea.getText());
            assertEquals("Blue", AwtMenuFrame.pickedItem);
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void aPlainAwtDialogsContentStartsAtItsWindowsOrigin() throws Exception {
        ClientAgent other = startDemoWith();
        try {
            String page = request(other, "", new HashMap());
            Matcher menu = Pattern.compile("doSubmit\\('(/menu/[^']*)'\\);\"[^>]*>AWT with events<").matcher(page);
            assertTrue(menu.find());
            page = request(other, menu.group(1), new HashMap());
            assertTrue(page, page.matches("(?s).*<div id=\"AwtDialog\\d+Window\" style=\"position:absolute;left:60px;top:60px;.*"));
            assertTrue(page, page.matches("(?s).*<div id=\"AwtDialog\\d+\" style=\"position:absolute;left:0px;top:0px;.*"));
        } finally {
            other.shutdown();
        }
    }

    /** The form AwtMenuFrame's page posts for its Choice, which a browser always sends. */
    static HashMap choiceForm(String page) {
        Matcher choice = Pattern.compile("<select name=\"([^\"]+)\"[^>]* class=\"choice\"").matcher(page);
        assertTrue(choice.find());
        HashMap params = new HashMap();
        params.put(choice.group(1), "0");
        return params;
    }

    @Test(timeout = 60000)
    public void anAwtListForSeveralItemsTakesSeveralAndNone() throws Exception {
        ClientAgent other = startDemoWith("agent.appStartClass", AwtMenuFrame.class.getName());
        try {
            String page = request(other, "", new HashMap());
            Matcher list = Pattern.compile("<select name=\"([^\"]+)\" size=\\d+ multiple").matcher(page);
            assertTrue(list.find());
            HashMap params = choiceForm(page);
            params.put(list.group(1), new String[] {"0", "2"});
            request(other, "update", params);
            assertArrayEquals(new int[] {0, 2}, AwtMenuFrame.fruits.getSelectedIndexes());
            // a list with nothing selected posts nothing
            params.remove(list.group(1));
            request(other, "update", params);
            assertArrayEquals(new int[0], AwtMenuFrame.fruits.getSelectedIndexes());
        } finally {
            other.shutdown();
        }
    }

    /** The options of the select with the given name that the page marks selected. */
    static Set<String> selected(String page, String name) {
        Matcher select = Pattern.compile("(?s)<select name=" + name + " .*?</select>").matcher(page);
        assertTrue(select.find());
        return names("<option selected value=\"(\\d+)\"", select.group());
    }

    @Test(timeout = 60000)
    public void aSwingListTabAndScrollPaneArePlayedBack() throws Exception {
        ClientAgent other = startDemoWith();
        try {
            String page = click(other, request(other, "", new HashMap()), "Tabs and Table");
            // the table's scroll pane, scrolled in a zoomed page
            Matcher scroll = Pattern.compile("<input type=\"hidden\" id=\"\\w+Value\" name=\"(\\w+)\">").matcher(page);
            assertTrue(scroll.find());
            HashMap params = new HashMap();
            params.put(scroll.group(1), "12.5,30.75");
            page = request(other, "update", params);
            assertTrue(page.contains("').scrollLeft=12;") && page.contains("').scrollTop=30;"));
            Matcher tab = Pattern.compile("doSubmit\\('(/tab/\\w+/1)'\\)").matcher(page);
            assertTrue(tab.find());
            page = request(other, tab.group(1), new HashMap());
            Matcher list = Pattern.compile("<select name=(\\w+) size=\\d+ multiple").matcher(page);
            assertTrue(list.find());
            params = new HashMap();
            params.put(list.group(1), new String[] {"0", "2"});
            page = request(other, "update", params);
            assertEquals(new HashSet<String>(Arrays.asList("0", "2")), selected(page, list.group(1)));
            // a list with nothing selected posts nothing
            page = request(other, "update", new HashMap());
            assertEquals(new HashSet<String>(), selected(page, list.group(1)));
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void aTreeSelectionReachesTheApplication() throws Exception {
        ClientAgent other = startDemoWith();
        try {
            String page = click(other, request(other, "", new HashMap()), "Tree Dialog");
            Matcher tree = Pattern.compile("new WebCreamTree\\(\"(\\w+)\"").matcher(page);
            assertTrue(tree.find());
            HashMap params = new HashMap();
            params.put(tree.group(1), "6,0"); // the second folder, under the root
            assertTrue(request(other, "update", params).contains("Selection: sports"));
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void theSessionWarningShowsItsMessageAsText() throws Exception {
        String[][] messages = {{"Don't \"wait\"", "'Don\\u0027t \\u0022wait\\u0022'"}, {null, "'Your session is about to expire.'"}};
        for (String[] message : messages) {
            ClientAgent other = message[0] == null ? startDemoWith("window.*session.notifyBeforeExpiration", "true")
                : startDemoWith("window.*session.notifyBeforeExpiration", "true", "window.*session.notifyBeforeExpirationMessage", message[0]);
            try {
                String page = request(other, "", new HashMap());
                assertTrue(page, page.contains("notifyBeforeSessionExpiration(" + message[1] + ");"));
            } finally {
                other.shutdown();
            }
        }
    }

    /**
     * An agent of ComponentsFrame, its file choosers over a new folder that holds a file and a
     * folder whose names have quotes and markup characters.
     */
    static ClientAgent startComponentsFrame() throws Exception {
        Path dir = Files.createTempDirectory("chooser");
        Files.createFile(dir.resolve("a<b>'c\".txt"));
        Files.createDirectory(dir.resolve("d'ir<x>"));
        System.setProperty("chooser.dir", dir.toString());
        return startDemoWith("agent.appStartClass", ComponentsFrame.class.getName());
    }

    @Test(timeout = 60000)
    public void customPaintedComponentsComeAsSnapshotsThatTakeTheirClicks() throws Exception {
        ClientAgent other = startComponentsFrame();
        try {
            // the control is painted before its text is set
            assertTrue(request(other, "", new HashMap()).matches("(?s).*<img src=\"[^\"]+\\.jpg\\?[^\"]*\" id=\"CustomControl\\d+\".*"));
            request(other, "/click/ClickPanel12_5_6", new HashMap());
            assertEquals(new Point(5, 6), ComponentsFrame.longName.clicked);
            assertNull(ComponentsFrame.shortName.clicked);
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void fileNamesInAChooserStayText() throws Exception {
        ClientAgent other = startComponentsFrame();
        try {
            String page = request(other, "", new HashMap());
            // the list's item, and the table's link into the folder
            assertTrue(page.contains(">a&lt;b&gt;'c&quot;.txt</option>"));
            assertTrue(page.contains("doSubmit('/doubleClick/d\\u0027ir\\u003cx\\u003e')"));
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void anActionWaitsForItsTitledWindowToComeBackOnTop() throws Exception {
        // the page comes once Progress has closed and the frame is on top again
        ClientAgent other = startDemoWith("agent.appStartClass", AwtMenuFrame.class.getName(),
                                          "window.*-Go.action", "AWT_Menu_Frame", "agent.requestTimeout", "10");
        try {
            String page = request(other, "", new HashMap());
            page = click(other, page, "Go", choiceForm(page));
            assertTrue(page.contains("<title>AWT Menu Frame") && !page.contains("Progress"));
        } finally {
            other.shutdown();
        }
    }

    @Test(timeout = 60000)
    public void anAppletOpensADocumentThroughThePagesOnLoadScript() throws Exception {
        ClientAgent other = startDemoWith("agent.appStartClass", LinkApplet.class.getName(), "agent.runAsApplet", "true");
        try {
            String page = click(other, request(other, "", new HashMap()), "Open");
            assertTrue(page, page.contains("open(\"http://localhost/a\\u0027b\\u0022c\\u003c/script\\u003e\",\"x\\u0022y\");"));
        } finally {
            other.shutdown();
        }
    }

    static Set<String> names(String regex, String text) {
        Set<String> names = new HashSet<String>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find())
            names.add(m.group(1));
        return names;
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
