// Stand-in for the sibling salary module's secret table utility (kd.swc.hsbp.business.encrypt.util.SecretTableUtil):
// a leader key stored in hsas_secretkey is AES-encrypted with the system key (KeyGenerator).
package kd.swc.hsbp.business.encrypt.util;

import kd.bos.encrypt.EncrypterFactory;
import kd.swc.hsbp.business.encrypt.KeyGenerator;

public class SecretTableUtil {

    public static String getDecryptKey(String encryptTypeCode, String storedKey) {
        String[] parts = KeyGenerator.getKey().split(",");
        String key = "0".equals(encryptTypeCode) ? parts[1] + parts[2] : parts[1];
        return EncrypterFactory.getAesEncrypter().decrypt(storedKey, key, 128);
    }
}
