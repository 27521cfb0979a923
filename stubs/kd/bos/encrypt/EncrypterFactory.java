// Stand-in for the platform's encrypter factory (kd.bos.encrypt.EncrypterFactory): the AES encrypter (javax.crypto).
package kd.bos.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncrypterFactory {

    private static final int IV_LENGTH = 12;

    public static Encrypter getAesEncrypter() {
        return new Encrypter() {
            @Override
            public String encrypt(String content, String key, int keyBits) {
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                byte[] data = crypt(Cipher.ENCRYPT_MODE, key, keyBits, iv, content.getBytes(StandardCharsets.UTF_8), 0);
                byte[] out = Arrays.copyOf(iv, IV_LENGTH + data.length);
                System.arraycopy(data, 0, out, IV_LENGTH, data.length);
                return Base64.getEncoder().encodeToString(out);
            }

            @Override
            public String decrypt(String content, String key, int keyBits) {
                byte[] in = Base64.getDecoder().decode(content);
                return new String(crypt(Cipher.DECRYPT_MODE, key, keyBits, in, in, IV_LENGTH), StandardCharsets.UTF_8);
            }
        };
    }

    private static byte[] crypt(int mode, String key, int keyBits, byte[] iv, byte[] data, int offset) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), keyBits / 8);
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv, 0, IV_LENGTH));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES: " + e.getMessage(), e);
        }
    }
}
