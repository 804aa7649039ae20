package app.util;

import app.util.crypto.CryptoUtils;

/**
 * Holds the DES cipher UserSession stores the password with.
 */
public class CryptoHelper {
    public static final Des cipher = new Des();

    public static class Des {
        public byte[] encrypt(byte[] data, byte[] key) throws Exception {
            return CryptoUtils.encrypt(data, key);
        }

        public byte[] decrypt(byte[] data, byte[] key) throws Exception {
            return CryptoUtils.decrypt(data, key);
        }
    }
}
