// Stand-in for the platform's scheme utility (kd.bos.permission.util.SchemeUtil): a STANDARD-<algorithm>-<bits> scheme
// when this JVM's javax.crypto offers that algorithm and key size, else null.
package kd.bos.permission.util;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import kd.bos.permission.cache.model.EncryptionScheme;

public class SchemeUtil {

    private static final Pattern STANDARD = Pattern.compile("STANDARD-([A-Z0-9]+)-(\\d+)");

    public static EncryptionScheme getEncryptionScheme(String number) {
        Matcher matcher = STANDARD.matcher(number == null ? "" : number);
        if (!matcher.matches()) {
            return null;
        }
        int bits = Integer.parseInt(matcher.group(2));
        try {
            return Cipher.getMaxAllowedKeyLength(matcher.group(1)) >= bits
                    ? new EncryptionScheme(number) : null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
