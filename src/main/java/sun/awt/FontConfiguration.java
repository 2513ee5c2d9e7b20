/*
 * Provides a font configuration whose constructors and setOsNameAndVersion do nothing. Its lookup
 * hooks return fixed results: names pass through unchanged and the compatibility family is null.
 * The OS name and encoding have defaults, while the version, reorder map and locale map start out
 * null.
 */
package sun.awt;

import java.util.HashMap;
import java.util.Hashtable;

import sun.java2d.SunGraphicsEnvironment;

public class FontConfiguration {

    protected HashMap reorderMap;
    
    public FontConfiguration()
    {}

    public FontConfiguration(SunGraphicsEnvironment sunGraphicsEnvironment)
    {}

    public FontConfiguration(SunGraphicsEnvironment sunGraphicsEnvironment, boolean flag, boolean flag1)
    {}

    protected void setOsNameAndVersion()
    {}

    protected String split(String s)
    {
        return s;
    }

    protected String getCompatibilityFamilyName(String s)
    {
        return null;
    }

    protected String getFileNameFromPlatformName(String s)
    {
        return s;
    }

    protected FontDescriptor[] getFontDescriptors(String s, int i )
    {
        // Returns an empty array rather than null, so callers can loop over the result without a
        // null check.
        return new FontDescriptor[0];
    }
    
    protected String osName = "Windows";
    protected String osVersion;
    protected String encoding = "windows-1252";
    protected Hashtable localeMap;
    
}
