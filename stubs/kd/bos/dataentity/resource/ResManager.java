// Stand-in for the platform's resource manager (kd.bos.dataentity.resource.ResManager): multilingual texts; here the given text itself.
package kd.bos.dataentity.resource;

public final class ResManager {
    private ResManager() {
    }

    // no translation resources here: the caller's default (Chinese) text is the text
    public static String loadKDString(String text, String resKey, String project, Object... args) {
        return text;
    }
}
