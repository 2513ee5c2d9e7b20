/*
 * Loads key/value settings from a properties file into itself and adds getters and setters that
 * convert values to and from booleans and ints. The file constructors read the file once, when the
 * object is built, and keep its name; the other constructors leave that name null.
 */
package syveza.core;

import java.io.FileInputStream;
import java.util.Properties;

public class AppProperties extends Properties
{
    /**
     *
     * @param fileName
     * @throws Exception
     */
    public AppProperties(String fileName)
        throws Exception
    {
        this(fileName, true);
    }

    /**
     *
     * @param defaultFileName String
     * @param trace boolean
     * @throws Exception
     */
    public AppProperties(String defaultFileName, boolean trace)
        throws Exception
    {
        // Tracing happens before the file is opened, so the name is logged even when opening
        // fails.
        if (trace) {
            TraceMgr.trace(this, "Constructor, fileName = " + defaultFileName);
        }

        fileName = defaultFileName;

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(fileName);

            load(fis);
        }
        finally {
            // The stream is still null when the FileInputStream constructor itself throws, and
            // that exception then reaches the caller.
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     *
     * @param defaults
     * @throws Exception
     */
    public AppProperties(Properties defaults)
        throws Exception
    {
        super(defaults);
    }

    /**
     *
     * @throws Exception
     */
    public AppProperties()
        throws Exception
    {
    }

    public boolean getBooleanProperty(String property, boolean defaultValue) {
        String value = getProperty(property);

        if (value == null) {
            return defaultValue;
        }

        // Any value other than true (in any case), for example yes or 1, yields false rather than
        // the default.
        return value.equalsIgnoreCase("true");
    }

    public void setBooleanProperty(String property, boolean value) {
        setProperty(property, value ? "true" : "false");
    }

    public int getIntProperty(String property, int defaultValue) {
        String value = getProperty(property);

        if (value == null) {
            return defaultValue;
        }

        // A non-numeric value throws NumberFormatException instead of falling back to the default.
        return Integer.parseInt(value);
    }

    public void setIntProperty(String property, int value) {
        setProperty(property, String.valueOf(value));
    }

    public String getFileName()
    {
        return fileName;
    }

    protected String fileName;
}
