// Stand-in for the platform's login utility (kd.bos.login.utils.LoginUtils): the password salt of an id.
package kd.bos.login.utils;

public class LoginUtils {

    public static String getCorrectUserIDSalt(String id) {
        return TransferUtil.sha1("salt:" + id).substring(0, 16);
    }
}
