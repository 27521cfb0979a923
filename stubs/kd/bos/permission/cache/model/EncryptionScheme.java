// Stand-in for the platform's encryption scheme (kd.bos.permission.cache.model.EncryptionScheme): a scheme by its number.
package kd.bos.permission.cache.model;

public class EncryptionScheme {

    private final String number;

    public EncryptionScheme(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return number;
    }
}
