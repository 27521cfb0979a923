// Stand-in for the platform's encrypter (kd.bos.encrypt.Encrypter): AES/GCM with the first keyBits of the key, Base64 text.
package kd.bos.encrypt;

public interface Encrypter {

    String encrypt(String content, String key, int keyBits);

    String decrypt(String content, String key, int keyBits);
}
