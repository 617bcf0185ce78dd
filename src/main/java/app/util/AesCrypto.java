/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding and carries the cipher
 * bytes as Base64. Both directions convert between text and bytes with UTF-8. Both return their
 * input unchanged when anything fails, so a caller cannot tell a failed call from a result by its
 * type.
 */
package app.util;

import android.util.Base64;

import app.log.Logger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密
 */
public class AesCrypto {

    public final static String DEFAULT_KEY = "abcdefghijklmnop";//默认用于加密解密的key

    private static final String ALGORITHM = "AES";
    private static final Charset CHARSET = StandardCharsets.UTF_8;
    private static final String TRANSFORMATION = ALGORITHM + "/ECB/PKCS5Padding";

    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] binaryData) {
        // NO_WRAP produces one line of Base64 with no trailing newline.
        return Base64.encodeToString(binaryData, Base64.NO_WRAP);
    }

    /**
     * @param base64Content Base64加密数据
     */
    public static String decryptDefault(String base64Content) {
        return decrypt(DEFAULT_KEY, base64Content);
    }

    /**
     * @param base64Content Base64加密数据
     */
    public static String decrypt(String key, String base64Content) {
        try {
            byte[] decryptFrom = decodeBase64(base64Content);
            // The key's UTF-8 bytes are used directly as the AES key. A key that does not encode
            // to 16, 24 or 32 bytes makes init throw, and the input comes back unchanged.
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // ECB takes no IV, so init needs only the key, and the output depends only on the key
            // and the text.
            cipher.init(Cipher.DECRYPT_MODE, skey);
            return new String(cipher.doFinal(decryptFrom), CHARSET);
        } catch (Exception e) {
            Logger.logError(e);
            // This covers bad Base64, a wrong key and padding errors. In each case the Base64 text
            // itself is returned.
            return base64Content;//解密失败
        }
    }

    /**
     * @param plainText 待加密数据
     */
    public static String encryptDefault(String plainText) {
        return encrypt(DEFAULT_KEY, plainText);
    }

    /**
     * @param plainText 待加密数据
     */
    public static String encrypt(String key, String plainText) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            byte[] cipherText = cipher.doFinal(plainText.getBytes(CHARSET));
            return encodeBase64(cipherText);
        } catch (Exception e) {
            Logger.logError(e);
            return plainText;//加密失败
        }
    }
}
