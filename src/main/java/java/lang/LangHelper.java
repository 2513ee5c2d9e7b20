/*
 * Passes a protection domain to a class by calling Class.setProtectionDomain0.
 */
package java.lang;

import java.security.ProtectionDomain;

public class LangHelper {
    
    public static void setClassProtectionDomain(Class c, ProtectionDomain pd) {
        c.setProtectionDomain0(pd);
    }
    
}
