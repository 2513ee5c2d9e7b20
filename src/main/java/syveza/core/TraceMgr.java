package syveza.core;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.rmi.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * <p>Description: the TraceMgr is responsible for controlling the logging.
 * It provides several static functions to allow
 * various types of message to be logged. </p>
 * Most of the methods have an optional error level that the caller can specify. </p>
 * </p>
 */

public class TraceMgr
{
    /**
     * With DEBUG true, every accepted message also goes to the console unless writeToConsole is
     * off.
     */
    public static final boolean DEBUG = true;
    public static boolean mPrintDate = false;

    public static final boolean DEFAULT_CLASS_TRACE_ENABLED = true;

    /**
     * A message passes when its level is at or below the cutoff, so lower numbers are more
     * important. The default trace level 5 equals the default cutoff, and errors at 2 pass as
     * well.
     */
    public static int DEFAULT_CUTOFF_LEVEL = 5;
    public static int DEFAULT_TRACE_LEVEL = 5;
    public static int DEFAULT_ERROR_LEVEL = 2;
    /**
     * 0xFF is 255, so a class with no setting never blocks a level up to 255 and only the cutoff
     * filters it.
     */
    public static int DEFAULT_CLASS_LEVEL = 0xFF;

    public static final String PROPERTIES_FILE_NAME = "TraceMgr.properties";

    /**
     * Copied once when the class loads, so later changes to DEFAULT_CUTOFF_LEVEL have no effect.
     */
    protected static int cutoffLevel = TraceMgr.DEFAULT_CUTOFF_LEVEL;
    protected static Date mDate = new Date();
    /**
     * Shared scratch objects. trace(String, int) is synchronized so that concurrent callers do not
     * interleave in mMsg.
     */
    protected static StringBuffer mMsg = new StringBuffer (1000);
    protected static SimpleDateFormat mFormat = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss:SSS");
    protected static Properties mSettings = null;
    protected static boolean writeToConsole = true;
    protected static Writer mFileWriter = null;
    protected static boolean mEnable = true;
    protected static boolean mPrintThreadId = true;
    protected static boolean loadSettings = true;
    protected static boolean writeToFile = true;
    protected static String logFileName = "default.log";

    /**
     * Writes string to the log writer.
     * @param sString Text to be log.
     */
    public static void trace (String sString)
    {
        trace(sString, DEFAULT_TRACE_LEVEL);
    }

    /**
     * Writes string to the log writer.
     * @param sString Text to be log.
     */
    public static synchronized void trace (String sString, int level)
    {
        // getCutoffLevel runs init on first use, so the settings are applied before the first
        // message is filtered.
        if (level <= getCutoffLevel() && mEnable) {
            String date;

            mMsg.setLength (0);

            if (mPrintDate) {
                mDate.setTime (System.currentTimeMillis ());
                date = mFormat.format (mDate);
                mMsg.append (date);
                mMsg.append (" : ");
            }

            if (mPrintThreadId) {
                mMsg.append (Thread.currentThread ().getName ());
                mMsg.append (" : ");
            }

            mMsg.append (sString);
            sString = mMsg.toString ();
            if (DEBUG) {
                println (sString);
            }

            // The file copy gets CRLF and a flush per message, so the file stays current.
            printLog (sString, true, true);
        }
    }

    protected static void println (String sString)
    {
        if (writeToConsole) {
            System.out.println (sString);
        }
    }

    protected static void print (String sString)
    {
        if (writeToConsole) {
            System.out.print (sString);
        }
    }

    protected static void printLog (String sString, boolean newLine, boolean flush)
    {
        // On a write failure the message is reported on the console and dropped, and the writer
        // stays installed.
        if (mFileWriter != null) {
            try {
                mFileWriter.write (sString);
                if (newLine) {
                    mFileWriter.write ("\r\n");
                }
                if (flush) {
                    mFileWriter.flush ();
                }
            }
            catch (IOException x) {
                println("Failed to write to log file");
                x.printStackTrace();
            }
        }
    }

    /**
     * Gets the cutoff level. Messages with a level at or below the cutoff are logged.
     * @return cutoff level.
     */
    public static int getCutoffLevel ()
    {
        if (!mInitialized) {
            init();
        }

        return cutoffLevel;
    }

    /**
     * Sets the cutoff level.
     * @param level - cutoff level.
     */
    public static void setCutoffLevel (int level)
    {
        cutoffLevel = level;
    }

    /**
     * Sets the FileWriter.
     * @param writer Filewriter to set.
     */
    public static void setFileWriter (Writer writer)
    {
        mFileWriter = writer;
    }

    /**
     * Gets the FileWriter.
     * @return Filewriter object.
     */
    public static Writer getFileWriter ()
    {
        return mFileWriter;
    }

    /**
     * Inserts a new line.
     */
    public static void newLine ()
    {
        trace("");
    }

    public static void trace (Object object, String sString)
    {
        trace (object, sString, DEFAULT_TRACE_LEVEL);
    }

    /**
     * Utility function to log messages showing the class that generates the messages.
     * @param object Object that issues the logging.
     * @param sString Message to log.
     */
    public static void trace (Object object, String sString, int level)
    {
        if (level <= getCutoffLevel()) {
            // A null object means the message is silently dropped.
            if (object != null) {
                trace (object.getClass (), sString, level);
            }
        }
    }

    /**
     * Utility function to log exceptions, messages and stack traces
     * @param object Object that issues the logging.
     * @param sString Message to log.
     */
    public static void trace (Object object, String sString, Throwable x)
    {
        trace(object, sString, x, DEFAULT_ERROR_LEVEL);
    }

    /**
     * Utility function to log exceptions, messages and stack traces
     * @param object Object that issues the logging.
     * @param sString Message to log.
     */
    public static void trace (Object object, String sString, Throwable x, int level)
    {
        if (level <= getCutoffLevel()) {
            if (object != null) {
                trace (object.getClass (), sString, x, level);
            }
        }
    }

    public static void trace (Class cls, String sString)
    {
        trace (cls, sString, DEFAULT_TRACE_LEVEL);
    }

    /**
     * Utility function to log messages showing the class that generates the messages.
     * @param cls Class that produced the message
     * @param sString Message to be logged.
     */
    public static void trace (Class cls, String sString, int level)
    {
        // Both the global cutoff and the class level from settings must allow the message.
        if (level <= getCutoffLevel()   &&
            level <= TraceMgr.getTraceLevel(cls)
            )
        {

            StringBuffer className = new StringBuffer(500);

            className.append("[");
            className.append(cls.getName());
            className.append("] ");
            className.append(sString);

            trace(className.toString(), level);
        }
    }

    public static String className( Class cls, String sString) {
        StringBuffer className = new StringBuffer(500);

        className.append("[");
        className.append(cls.getName());
        className.append("] ");
        className.append(sString);

        return className.toString();
    }


    /**
     * Utility function to log exceptions, messages and stack traces
     * @param cls Class that issues the logging.
     * @param sString Message to log.
     * @param x Exception
     */
    public static void trace (Class cls, String sString, Throwable x)
    {
        trace(cls, sString, x, DEFAULT_ERROR_LEVEL);
    }

    /**
     * Utility function to log exceptions, messages and stack traces
     * @param cls Class that issues the logging.
     * @param sString Message to log.
     * @param x Exception
     */
    public static void trace (Class cls, String sString, Throwable x, int level)
    {
        String date;

        if (level <= getCutoffLevel()) {
            // The summary line takes the exception's level, so it passes wherever the exception
            // does.
            trace(cls, getExceptionText(sString, x), level);

            if (getWriteToConsole()) {

                if (mPrintDate) {
                    // the shared date and format, under the lock that trace(String, int) takes
                    synchronized (TraceMgr.class) {
                        mDate.setTime (System.currentTimeMillis ());
                        date = mFormat.format (mDate) + " : ";
                    }
                    System.err.print(date);
                }

                // The console also gets the bare message on stderr, without the exception text.
                System.err.println(className(cls, sString));
            }

            if (x instanceof ExceptionInfo) {
                ExceptionInfo infoX = (ExceptionInfo) x;

                if (infoX.traceStack()) {
                    if (getWriteToConsole()) {
                        x.printStackTrace();
                        x.printStackTrace(System.out);
                    }

                    // PrintWriter(Writer) adds no buffer of its own, so flushing mFileWriter below
                    // pushes the stack trace to the file.
                    if (writeToFile && mFileWriter != null)
                    x.printStackTrace(new PrintWriter(mFileWriter));
                }

                if (infoX.getNestedException() != null) {

                    if (getWriteToConsole()) {
                        // The String variant logs the nested exception, and any exception nested
                        // in it, in turn.
                        trace("Nested exception is", infoX.getNestedException(), level);
                    }

                    if (writeToFile && mFileWriter != null) {
                        infoX.getNestedException().printStackTrace(new PrintWriter(mFileWriter));
                    }
                }
            }
            else {
                if (getWriteToConsole()) {
                    x.printStackTrace();
                    x.printStackTrace(System.out);
                }

                if (writeToFile && mFileWriter != null)
                x.printStackTrace(new PrintWriter(mFileWriter));
            }
        }

        // The flush runs even when level is above the cutoff.
        if (writeToFile && mFileWriter != null) {
            try {
                mFileWriter.flush();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Utility function to log exceptions, messages and stack traces
     * @param sString Message to log.
     * @param x Exception
     */
    public static void trace (String sString, Throwable x)
    {
        trace(sString, x, DEFAULT_ERROR_LEVEL);
    }

    /**
     * Utility function to log exceptions, messages and stack traces
     * @param sString Message to log.
     * @param x Exception
     */
    public static void trace (String sString, Throwable x, int level)
    {
        String date;

        if (level <= getCutoffLevel()) {
            trace(getExceptionText(sString, x), level);

            if (getWriteToConsole()) {

                if (mPrintDate) {
                    synchronized (TraceMgr.class) {
                        mDate.setTime (System.currentTimeMillis ());
                        date = mFormat.format (mDate) + " : ";
                    }
                    System.err.print(date);
                }

                System.err.println(sString);
            }

            if (x instanceof ExceptionInfo) {
                ExceptionInfo infoX = (ExceptionInfo) x;

                if (infoX.traceStack()) {
                    if (getWriteToConsole()) {
                        x.printStackTrace();
                        x.printStackTrace(System.out);
                    }

                    // Unlike the Class variant, this checks only that a writer is set, not
                    // writeToFile.
                    if (mFileWriter != null)
                    x.printStackTrace(new PrintWriter(mFileWriter));
                }

                if (infoX.getNestedException() != null) {
                    trace("Nested exception is", infoX.getNestedException(), level);
                }
            }
            else {
                if (getWriteToConsole()) {
                    x.printStackTrace();
                    x.printStackTrace(System.out);
                }

                if (mFileWriter != null)
                x.printStackTrace(new PrintWriter(mFileWriter));
            }
            // writes nothing, and flushes the stack trace to the file
            printLog("", false, true);
        }
    }

    public static String getExceptionText(String sString, Throwable x)
    {
        return getExceptionText(sString, x, true);
    }

    public static String getExceptionText(String sString, Throwable x, boolean detailed)
    {
        StringBuffer msg = new StringBuffer(500);

        msg.append(sString);

        // Reflection wraps the real failure, so one level is unwrapped and the message names the
        // exception thrown by the invoked method.
        if (x instanceof InvocationTargetException) {
            InvocationTargetException ix = (InvocationTargetException) x;

            if (ix.getTargetException() != null) {
                x = ix.getTargetException();
            }
        }

        // The detailed form reads, for example, "Save failed (Exception java.io.IOException, disk
        // full)".
        if (detailed) {
            msg.append(" (Exception ");
            msg.append(x.getClass().getName());
            if (x.getMessage() != null && x.getMessage().length() != 0) {
                msg.append(", ");
                msg.append(x.getMessage());
            }
            msg.append(')');
        }
        else {
            // ConnectException lives in java.rmi. Testing it first makes it read "network failure"
            // rather than "server error".
            if (x.getClass().getName().startsWith("java.net")                  ||
                x instanceof ConnectException)
            {
                msg.append(" (network failure)");
            }
            else
            if (x.getClass().getName().startsWith("java.rmi")) {
                msg.append (" (server error)");
            }
            else
            if (x.getClass().getName().startsWith("java.sql")) {
                msg.append (" (Database error)");
            }
            else
            if (sString == null || sString.length() == 0) {
                msg.append(x.getMessage());
            }
        }

        return msg.toString();
    }

    /**
     * getTraceLevel - Get the trace level for the specified object.
     * @param obj Object to check the trace level on.
     */
    public static final int getTraceLevel(Object obj)
    {
        return getTraceLevel(obj.getClass());
    }

    /**
     * getTraceLevel - Get the trace level for the specified class.
     * @param cls Class to check the trace level on.
     */
    public static final int getTraceLevel(Class cls)
    {
        // With settings turned off, every class gets 255 and only the cutoff applies.
        if (!loadSettings)
            return DEFAULT_CLASS_LEVEL;

        String name = cls.getName();
        String value = null;

        // This is a longest-prefix lookup. For a.b.C it tries "a.b.C", then "a.b", then "a", so an
        // entry "a.b=3" sets level 3 for every class under a.b that has no closer entry.
        while (true) {
            value = (String) mSettings.get(name);

            if (value != null) {
                break;
            }
            else {
                int dotIndex = name.lastIndexOf('.');

                if (dotIndex == -1) {
                    break;
                }

                name = name.substring(0, dotIndex);
            }
        }

        if (value != null) {
            try {
                return Integer.parseInt(value);
            }
            catch (Exception x) {
                // An unparsable level is reported and the default is used.
                trace("Invalid trace level " + value, x);
            }
        }

        return DEFAULT_CLASS_LEVEL;
    }

    public static void loadSettings()
        throws Exception
    {
        // The file is loaded once, and later calls do nothing. mSettings is assigned before the
        // file is opened, so a failed load leaves an empty table rather than null.
        if (mSettings == null) {
            mSettings = new Properties();

            // Resolves to <syveza.home>/conf/TraceMgr.properties, or to conf/TraceMgr.properties
            // relative to the working directory when the property is unset.
            String fileName = Utilities.getConfFullPath(PROPERTIES_FILE_NAME);
            FileInputStream fis = new FileInputStream(fileName);
            BufferedInputStream bis = new BufferedInputStream(fis);

            try {
                mSettings.load(bis);
            }
            finally {
                bis.close();
                fis.close();
            }
        }
    }

    protected static boolean mInitialized = false;
    protected static synchronized void init()
    {
        if (mInitialized) {
            return;
        }

        // Set before loading, so the warnings traced below reach getCutoffLevel without
        // re-entering init.
        mInitialized = true;

        if (!loadSettings)
            return;

        try {
            loadSettings();

            String value = (String) mSettings.get("syveza.core.TraceMgr.console");

            if (value != null && value.equalsIgnoreCase("false")) {
                writeToConsole = false;
            }

            value = (String) mSettings.get("syveza.core.TraceMgr.level");

            if (value != null) {
                try {
                    TraceMgr.setCutoffLevel(Integer.parseInt(value));
                }
                catch (NumberFormatException x) {
                    x.printStackTrace();
                }
            }

            value = (String) mSettings.get("syveza.core.TraceMgr.enable");

            if (value != null && value.equalsIgnoreCase("false")) {
                mEnable = false;
            }

            value = (String) mSettings.get("syveza.core.TraceMgr.printDate");

            if (value != null && value.equalsIgnoreCase("true")) {
                mPrintDate = true;
            }

            value = (String) mSettings.get("syveza.core.TraceMgr.printThreadId");

            if (value != null && value.equalsIgnoreCase("false")) {
                mPrintThreadId = false;
            }
        }
        catch (Exception x) {
            // After a failure the defaults stay in effect: console on, cutoff 5, tracing enabled,
            // no date, and thread id shown.
            TraceMgr.trace("[TraceMgr] Warning: failed to load Trace Manager properties. Make sure syveza.home system property is set using -D switch for java", x);
        }

        // A log file is opened, in append mode, only when a logdir setting exists and no writer
        // was installed through setFileWriter before the first trace.
        if (writeToFile && getFileWriter() == null) {
            String value = null;

            try {
                value =   (String) mSettings.get ("syveza.core.TraceMgr.logdir");
                if (value != null) {
                    value = value + File.separatorChar + getLogFileName();
                    if (writeToConsole) {
                        System.out.println ("[TraceMgr] Opening log file " + value);
                    }
                    mFileWriter = new BufferedWriter (new FileWriter (value, true));
                }
            }
            catch (Exception x) {
                TraceMgr.trace("[TraceMgr] Warning: failed to open log file for writing " + value, x);
            }
        }

        String value = (String) mSettings.get("syveza.core.TraceMgr.dumpSystemInfo");

        if (value != null && value.equalsIgnoreCase("true")) {
            dumpSystemInfo();
        }
    }

    /**
     * Writes the system properties to the trace.
     */
    public static void dumpSystemInfo()
    {
        TraceMgr.trace(System.getProperties().toString());
    }

    public static void setLogFileName(String name)
    {
        logFileName = name;
    }

    public static String getLogFileName()
    {
        return logFileName;
    }

    /**
     * Takes effect only before the first trace, because init runs once.
     */
    public static void setLoadSettings(boolean value)
    {
        loadSettings = value;
    }

    public static void setWriteToFile(boolean value)
    {
        writeToFile = value;
    }

    public static boolean getWriteToFile()
    {
        return writeToFile;
    }

    public static void setWriteToConsole(boolean value)
    {
        writeToConsole = value;
    }

    public static boolean getWriteToConsole()
    {
        return writeToConsole;
    }
}
