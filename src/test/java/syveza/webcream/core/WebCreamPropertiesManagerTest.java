/*
 * Tests how WebCreamPropertiesManager loads a folder of properties files: a child overrides its
 * parent, every file inherits default.properties, only files ending in .properties are loaded, and
 * a parent that is missing or that leads back around a circle makes init throw WebCreamException.
 * Each test writes its files into a fresh temporary folder.
 */
package syveza.webcream.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebCreamPropertiesManagerTest {

    @Rule
    public TemporaryFolder conf = new TemporaryFolder();

    /**
     * Starts every file with a comment line, so parsing has to skip comments before reaching the
     * keys.
     */
    private void write(String name, String body) throws IOException {
        FileWriter out = new FileWriter(new File(conf.getRoot(), name));
        out.write("# WebCream properties\n" + body);
        out.close();
    }

    @Test
    public void childValuesWinAndEveryFileInheritsDefault() throws Exception {
        write("default.properties", "html.theme=WebCream\ncolor=grey\nsize=1\n");
        write("base.properties", "color=blue\nsize=2\n");
        write("app.properties", "parent=Base\nsize=3\n");
        // This file and the .bak one below also set color, to show that only names ending in
        // .properties are read.
        write("notes.txt", "color=red\n");
        write("old.properties.bak", "color=red\n");

        WebCreamPropertiesManager.init(conf.getRoot().getPath());
        WebCreamProperties app = WebCreamPropertiesManager.getInstance().getAppProperties("APP");

        // Lookups by "APP" and "Base" find app.properties and base.properties, so application
        // names match file names regardless of case.
        assertEquals("3", app.getProperty("size"));
        // Comes from the parent: app sets no color, so base's blue wins over default's grey.
        assertEquals("blue", app.getProperty("color"));
        // app never names default as a parent, yet it still gets the theme: default is inherited
        // at the end of every chain.
        assertEquals("WebCream", app.getProperty("html.theme"));
        assertEquals("WebCream", WebCreamPropertiesManager.getInstance().getAppProperties("base").getProperty("html.theme"));
        // Three entries, default, base and app, out of the five files written.
        assertEquals(3, WebCreamPropertiesManager.getInstance().getPropertiesMap().size());
    }

    @Test
    public void refusesAMissingParentAndACircle() throws Exception {
        write("default.properties", "html.theme=WebCream\n");
        write("app.properties", "parent=nosuch\n");
        try {
            WebCreamPropertiesManager.init(conf.getRoot().getPath());
            fail("a missing parent was accepted");
        } catch (WebCreamException x) {
            // The message names the missing parent's file, nosuch.properties, so the broken
            // reference can be found.
            assertTrue(x.getMessage(), x.getMessage().contains("nosuch.properties"));
        }

        // Overwrites the same folder, where default.properties still exists, to build the loop app
        // to other to app.
        write("app.properties", "parent=other\n");
        write("other.properties", "parent=app\n");
        try {
            WebCreamPropertiesManager.init(conf.getRoot().getPath());
            fail("a circular parent chain was accepted");
        } catch (WebCreamException x) {
            assertTrue(x.getMessage(), x.getMessage().contains("circular"));
        }
    }
}
