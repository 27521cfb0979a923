// Stand-in for the platform's encryption scheme (kd.bos.permission.cache.model.EncryptionScheme): algorithm and key size.
package kd.bos.permission.cache.model;

public class EncryptionScheme {

    private final String number;
    private final String algorithm;
    private final int keyBits;

    public EncryptionScheme(String number, String algorithm, int keyBits) {
        this.number = number;
        this.algorithm = algorithm;
        this.keyBits = keyBits;
    }

    public String getNumber() {
        return number;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getKeyBits() {
        return keyBits;
    }
}
