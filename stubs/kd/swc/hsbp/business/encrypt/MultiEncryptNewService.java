// Stand-in for the sibling salary module's salary encryption (kd.swc.hsbp.business.encrypt.MultiEncryptNewService):
// STANDARD-AES-256 (AES/GCM) with a key derived from the system key; at the high level, data kept with a secret-key
// list is encrypted once more with a key of that list. Encrypt and secret-key ids name the scheme and the key in use.
package kd.swc.hsbp.business.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsbp.common.enums.EncryptLevelEnum;
import kd.swc.hsbp.common.enums.EncryptTypeEnum;

public class MultiEncryptNewService {

    private static final Log LOGGER = LogFactory.getLog(MultiEncryptNewService.class);
    private static final String PREFIX = "AES256:";
    private static final String SCHEME = "STANDARD-AES-256";
    private static final int IV_LENGTH = 12;
    private final EncryptTypeEnum encryptType;
    private final EncryptLevelEnum encryptLevel;

    public MultiEncryptNewService(EncryptTypeEnum encryptType, EncryptLevelEnum encryptLevel) {
        this.encryptType = encryptType;
        this.encryptLevel = encryptLevel;
    }

    public String encode(String content) {
        return content == null ? null : PREFIX + crypt(Cipher.ENCRYPT_MODE, systemKey(), content);
    }

    public String encode(List<String> secretKeyList, String content) {
        String data = encode(content);
        return data == null || !isHigh() ? data : PREFIX + crypt(Cipher.ENCRYPT_MODE, personKey(secretKeyList), data);
    }

    /**
     * the plain text, or null when the content was not encrypted with this scheme and key
     */
    public String decode(String content) {
        return content == null || !content.startsWith(PREFIX) ? null
                : crypt(Cipher.DECRYPT_MODE, systemKey(), content.substring(PREFIX.length()));
    }

    public String decode(List<String> secretKeyList, String content) {
        if (!isHigh() || content == null || !content.startsWith(PREFIX)) {
            return decode(content);
        }
        return decode(crypt(Cipher.DECRYPT_MODE, personKey(secretKeyList), content.substring(PREFIX.length())));
    }

    /**
     * the key a salary slip's detail is stored under
     */
    public String getEncryKey(List<String> secretKeyList) {
        return hex(sha256(String.join("", secretKeyList).getBytes(StandardCharsets.UTF_8)));
    }

    public Long getEncryptId() {
        return crc(SCHEME + "," + encryptType.getCode() + "," + encryptLevel.getCode());
    }

    public Long getSecretKeyId() {
        return crc(hex(systemKey()));
    }

    private boolean isHigh() {
        return encryptLevel == EncryptLevelEnum.ENCRYPT_LEVEL_HIGH;
    }

    private static byte[] systemKey() {
        return sha256(KeyGenerator.getKey().split(",")[1].getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] personKey(List<String> secretKeyList) {
        byte[] list = String.join(",", secretKeyList).getBytes(StandardCharsets.UTF_8);
        byte[] seed = Arrays.copyOf(systemKey(), 32 + list.length);
        System.arraycopy(list, 0, seed, 32, list.length);
        return sha256(seed);
    }

    private static String crypt(int mode, byte[] key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
                cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
                byte[] data = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
                byte[] out = Arrays.copyOf(iv, IV_LENGTH + data.length);
                System.arraycopy(data, 0, out, IV_LENGTH, data.length);
                return Base64.getEncoder().encodeToString(out);
            }
            byte[] in = Base64.getDecoder().decode(content);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LOGGER.error("MultiEncryptNewService crypt error: {}", e.getMessage());
            return null;
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static long crc(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
