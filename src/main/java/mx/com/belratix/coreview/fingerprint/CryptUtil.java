package mx.com.belratix.coreview.fingerprint;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utilidad para cifrado de datos.
 */
class CryptUtil {

    // Configuración de llave, modo de cifrado, padding y tipo de random
    private static final String KEY = "(MPf(fVcXrgZ[9V";
    private static final String IV = "abcdefgh";
    private static final String MODE = "Blowfish/CBC/PKCS5Padding";
    private static final String ALGORITHM = "Blowfish";

    public static final String ALGORITHM_SHA1 = "SHA1PRNG";
    public static final String PROVIDER = "Crypto";

    private static final int PIE = Build.VERSION_CODES.P;

    /**
     * Cifra un texto
     *
     * @param clearText Texto plano
     * @return El texto cifrado
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws UnsupportedEncodingException
     */
    public static String encrypt(String clearText) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, NoSuchProviderException {
        if (Build.VERSION.SDK_INT >= PIE) {
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(MODE);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            final byte[] encrypted = cipher.doFinal(clearText.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } else {
            String encrypted = "";

            try {
                encrypted = AESHelper.encrypt(KEY, clearText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return encrypted;
        }
    }

    /**
     * Decifra un texto
     *
     * @param encrypted texto cifrado
     * @return El texto plano
     * @throws InvalidAlgorithmParameterException
     * @throws NoSuchPaddingException
     * @throws UnsupportedEncodingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidKeyException
     * @throws NoSuchProviderException
     * @throws NoSuchAlgorithmException
     */
    public static String decrypt(String encrypted) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, NoSuchProviderException {
        // Values saved before Android 9 are AES in hex. The Base64 that encrypt writes here always
        // ends in a newline, so it is never all hex digits.
        if (Build.VERSION.SDK_INT >= PIE && !encrypted.matches("[0-9A-F]+")) {
            final byte[] decodedValue = Base64.decode(encrypted, Base64.DEFAULT);
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(MODE);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE,keySpec, ivParameterSpec);
            return new String(cipher.doFinal(decodedValue));
        } else {
            String decrypted = "";

            try {
                decrypted = AESHelper.decrypt(KEY, encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return decrypted;
        }
    }
}
