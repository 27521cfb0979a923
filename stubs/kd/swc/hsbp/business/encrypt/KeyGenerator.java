// Stand-in for the sibling salary module's key source (kd.swc.hsbp.business.encrypt.KeyGenerator): "prefix,key,extra",
// the system's salary key as configured (system property hspp.salary.key, else the stand-in's default).
package kd.swc.hsbp.business.encrypt;

public class KeyGenerator {

    private static final String DEFAULT_KEY = "{SWC},hspp-standin-key-2026-salary,-nationalpart";

    public static String getKey() {
        return System.getProperty("hspp.salary.key", DEFAULT_KEY);
    }
}
