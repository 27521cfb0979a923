// Stand-in for the platform's password utility (kd.bos.util.PasswordEncryptUtil): salted PBKDF2 hash, and a check against it.
package kd.bos.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordEncryptUtil {

    private static final int ITERATIONS = 10000;
    private static final int KEY_BITS = 256;

    public static String getEncryptePasswordWithSalt(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_BITS);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean authenticateWithSalt(String salt, String encryptedPassword, String password) {
        return encryptedPassword != null && password != null && MessageDigest.isEqual(
                encryptedPassword.getBytes(StandardCharsets.UTF_8),
                getEncryptePasswordWithSalt(password, salt).getBytes(StandardCharsets.UTF_8));
    }
}
