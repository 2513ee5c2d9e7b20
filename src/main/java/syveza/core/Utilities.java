package syveza.core;

import java.io.File;

/**
 * Builds paths under the directory named by the syveza.home system property. When it is unset,
 * paths are relative to the working directory.
 */
public class Utilities
{
    /**
     * SYVEZA_ROOT is the system property naming the home directory.
     */
    public static final String SYVEZA_ROOT = "syveza.home";

    /**
     * Cached root directory.
     */
    private static String rootDir = null;

    /**
     * Not instantiable.
     */
    private Utilities()
    {
    }

    /**
     * getRootDir
     *
     * @return String - directory given in syveza.home system parameter
     */
    public static String getRootDir()
    {
        // A null result is not cached, so the property is read again on each call until it is set.
        if (rootDir == null) {
            rootDir = System.getProperty(SYVEZA_ROOT);
        }

        return rootDir;
    }

    /**
     * getConfDir
     *
     * @return String - directory that contains all the configuration files
     */
    public static String getConfDir()
    {
        String rootDir = getRootDir();

        if (rootDir == null) {
            return "conf";
        }

        return rootDir + File.separatorChar + "conf";
    }

    public static String getFullPath(String fileName)
    {
        String fullPath = getRootDir();

        if (fullPath == null) {
            return fileName;
        }

        fullPath += File.separatorChar;
        fullPath += fileName;

        return fullPath;
    }

    public static String getConfFullPath(String fileName)
    {
        return getConfDir() + File.separatorChar + fileName;
    }

    /**
     * Overrides the system property. Passing null makes the next getRootDir call read the property
     * again.
     */
    public static void setRootDir(String rootDir)
    {
        Utilities.rootDir = rootDir;
    }
}
