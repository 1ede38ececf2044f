/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as Base64 text. encrypt and
 * decrypt both rebuild the key from the password bytes through generateKey, so decrypting only
 * works when generateKey returns the same bytes for the same seed. The cipher name "AES" gives no
 * mode or padding, so both directions use the provider's default transformation.
 */
package org.garvira.sms;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class StringCryptor {

    /**
     * This function encrypts the String to AES encrypted String using standard base64 algorithm.
     *
     * @param key      required to encrypt your string
     * @param myString plain String which is going to be encrypted
     * @return the encrypted string
     * @throws Exception can be Invalid Key Exception or NoSuchAlgorithmException
     *                   or InvalidAlgorithmParam Exception or IllegalStateException
     *                   or IllegalBlockSizeException or BadPaddingException
     */
    public static String encrypt(String key, String myString) throws Exception {
        // getBytes here and on the plaintext uses the platform default charset, as does new String
        // in decrypt, so a round trip depends on both sides sharing that charset.
        byte[] keyByte = generateKey(key.getBytes());
        byte[] valueByte = myString.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(keyByte, CIPHER_ALGORITHM);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encryptedByte = cipher.doFinal(valueByte); // Encrypt the data
        // The encrypted byte[] is encoded with the Base64 algorithm
        return Base64.encodeToString(encryptedByte, Base64.DEFAULT);
    }

    /**
     * This function decrypts the encrypted string using the key you used to encrypt it.
     *
     * @param key             used to decrypt your string
     * @param encryptedString string which you want to decrypt
     * @return the decrypted string
     * @throws Exception can be Invalid Key Exception or NoSuchAlgorithmException
     *                   or InvalidAlgorithmParam Exception or IllegalStateException
     *                   or IllegalBlockSizeException or BadPaddingException
     */
    public static String decrypt(String key, String encryptedString) throws Exception {
        byte[] keyByte = generateKey(key.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(keyByte, CIPHER_ALGORITHM);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        //decode the string and store the value in an array of bytes then Decrypt.
        byte[] val = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT));
        return new String(val);
    }

    //Constants for encryption
    private static final int RANDOM_KEY_SIZE = 128;
    private static final String CIPHER_ALGORITHM = "AES"; // default Cipher Algorithm
    private static final String RANDOM_GENERATOR_ALGORITHM = "SHA1PRNG";

    /**
     * generates a new key from the parameter. Generates the key using AES 128 bit encryption and SHA1PRNG
     * RandomNumberGeneration algorithm.
     *
     * @param seed used to generate key
     * @return the generated key
     * @throws Exception can be NoSuchAlgorithm Exception
     */
    public static byte[] generateKey(byte[] seed) throws Exception {
        // The KeyGenerator and the SecureRandom are both created fresh on every call, so no
        // generator state carries over from one call to the next.
        KeyGenerator kgen = KeyGenerator.getInstance(CIPHER_ALGORITHM);
        SecureRandom secureRandom = SecureRandom
                .getInstance(RANDOM_GENERATOR_ALGORITHM);
        // The password bytes are set as the seed before the generator is passed to the
        // KeyGenerator, which then draws a 128-bit key from it.
        secureRandom.setSeed(seed);
        kgen.init(RANDOM_KEY_SIZE, secureRandom);
        SecretKey skey = kgen.generateKey();
        // getEncoded returns the raw key, 16 bytes for the 128-bit size, and SecretKeySpec later
        // wraps these bytes again as an AES key.
        return skey.getEncoded();
    }

}
