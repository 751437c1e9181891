/*
 * Encrypts and decrypts strings with AES under a key derived from a string seed, passing
 * ciphertext around as uppercase hex. Encrypting turns the seed into a 128-bit key through
 * getRawKey, encrypts the text bytes and hex-encodes the result. Decrypting runs the same steps in
 * reverse. A value only decrypts when getRawKey yields the same key for the seed as it did when
 * the value was encrypted.
 */
package mx.com.belratix.coreview.fingerprint;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption and decryption
 */
class AESHelper {

    private final static String HEX = "0123456789ABCDEF";

    public static String encrypt(String seed, String cleartext) throws Exception {
        // Seed, text and result all go through getBytes or new String with the platform default
        // charset, so a round trip needs the same charset on both sides.
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }

    // Obtener la clave para cifrar y descifrar
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        SecureRandom random;
        // The random source depends on the API level: N and above use GBMCryptoProvider,
        // JELLY_BEAN up to below N use the provider named by CryptUtil.PROVIDER, and older levels
        // use the default provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            random = SecureRandom.getInstance("SHA1PRNG", new GBMCryptoProvider());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            random = SecureRandom.getInstance(CryptUtil.ALGORITHM_SHA1, CryptUtil.PROVIDER);
        } else {
            //Funciona para 15 hacia abajo
            random = SecureRandom.getInstance(CryptUtil.ALGORITHM_SHA1);
        }
        random.setSeed(seed);
        keygen.init(128, random);
        return keygen.generateKey().getEncoded();
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // No IV is passed, so encrypt and decrypt both rely on the provider's default mode and
        // padding for "AES".
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    public static byte[] toByte(String hexString) {
        // An odd trailing character is ignored, and a non-hex pair makes Integer.valueOf throw
        // NumberFormatException. For example, "FF" parses to 255, which byteValue turns into -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift undoes sign extension. For byte -1, (b >> 4) is -1, which masks
        // to 15, so both digits come out as 'F'.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
