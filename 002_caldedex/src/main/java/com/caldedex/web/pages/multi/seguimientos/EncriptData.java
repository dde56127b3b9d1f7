/*
 * Wraps javax.crypto AES with keys and IVs derived from arbitrary strings by SHA-256, and returns
 * or accepts Base64 text. The plain AES mode keys the cipher with the first 16 digest bytes (128
 * bits). The CBC mode uses the full 32-byte digest as key and the first 16 bytes of the IV
 * string's digest as IV. An instance stores an API key and secret, and encryptMe and decryptMe use
 * them as key and IV string in CBC mode, so both sides must use the same pair.
 */
package com.caldedex.web.pages.multi.seguimientos;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncriptData {

    public EncriptData(String apiKey, String ApiSecret) {
        this.apiKey = apiKey;
        this.ApiSecret = ApiSecret;
    }

    /**
     * Each constant holds the transformation text passed to Cipher.getInstance.
     */
    public enum CipherAlgorithm {
        AES("AES"),
        AESCBCPKCS5Padding("AES/CBC/PKCS5Padding");
        public final String constant;

        CipherAlgorithm(String s) {
            this.constant = s;
        }
    }

    /**
     * Uses the plain AES mode, whose branch never reads the IV, so the null IV is never touched.
     */
    public final String encrypt(String strKey, String strData) {
        return encrypt(strKey, null, strData, CipherAlgorithm.AES);

    }

    /**
     * Returns null when one of the listed crypto exceptions occurs, which is only printed to
     * standard output. Runtime exceptions propagate, such as a null IV string in CBC mode failing
     * at IV.getBytes().
     */
    public final String encrypt(String strKey, String IV, String strData, CipherAlgorithm cipherAlgorithm) {
        String strEnc = null;
        try {
            Cipher cipher = Cipher.getInstance(cipherAlgorithm.constant);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] key;
            SecretKeySpec keySpec;
            switch (cipherAlgorithm) {
                case AESCBCPKCS5Padding:
                    byte[] iv = sha.digest(IV.getBytes());
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(Arrays.copyOf(iv, 16));

                    key = sha.digest(strKey.getBytes());
                    key = Arrays.copyOf(key, 32); // use only first 256 bit
                    keySpec = new SecretKeySpec(key, "AES");
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
                    // The CBC branch encodes plaintext as UTF-8, while the AES branch uses
                    // getBytes() with the platform default charset.
                    strEnc = Base64.getEncoder().encodeToString(cipher.doFinal(strData.getBytes("UTF-8")));
                    break;
                case AES:
                default:
                    key = sha.digest(strKey.getBytes());
                    key = Arrays.copyOf(key, 16); // use only first 128 bit
                    keySpec = new SecretKeySpec(key, "AES");
                    cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                    strEnc = Base64.getEncoder().encodeToString(cipher.doFinal(strData.getBytes()));
                    break;
            }
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException
                | IllegalBlockSizeException | InvalidAlgorithmParameterException | UnsupportedEncodingException | NoSuchPaddingException e) {
            System.out.println("encrypt: " + e);
        }

        return strEnc;
    }

    public final String decrypt(String strKey, String strData) {
        return decrypt(strKey, null, strData, CipherAlgorithm.AES);
    }

    /**
     * Returns an empty string, not null, when a listed exception occurs; a wrong key or IV
     * typically surfaces as BadPaddingException and so yields "".
     */
    public final String decrypt(String strKey, String IV, String strData, CipherAlgorithm cipherAlgorithm) {
        String strDec = "";
        try {
            Cipher cipher = Cipher.getInstance(cipherAlgorithm.constant);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] key;
            SecretKeySpec keySpec;

            switch (cipherAlgorithm) {
                case AESCBCPKCS5Padding:
                    byte[] iv = sha.digest(IV.getBytes());
                    IvParameterSpec ivParameterSpec = new IvParameterSpec(Arrays.copyOf(iv, 16));
                    key = sha.digest(strKey.getBytes());
                    key = Arrays.copyOf(key, 32); // use only first 256 bit
                    keySpec = new SecretKeySpec(key, "AES");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
                    break;
                case AES:
                default:
                    key = sha.digest(strKey.getBytes());
                    key = Arrays.copyOf(key, 16); // use only first 128 bit
                    keySpec = new SecretKeySpec(key, "AES");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec);
                    break;
            }
            // Decoding is shared by both modes after the switch, and the plaintext is always read
            // as UTF-8. Malformed Base64 throws IllegalArgumentException, which is not caught
            // here.
            strDec = new String(cipher.doFinal(Base64.getDecoder().decode(strData)), "UTF-8");
        } catch (BadPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException | UnsupportedEncodingException | NoSuchPaddingException e) {
            System.out.println("dencrypt: " + e);
        }
        return strDec;
    }
    private final String ApiSecret;
    private final String apiKey;

    /**
     * The stored apiKey is the key string and ApiSecret the IV string, matching encryptMe so that
     * a value it produced decrypts back.
     */
    public String decryptMe(String encStr) {
        return this.decrypt(this.apiKey, this.ApiSecret, encStr, CipherAlgorithm.AESCBCPKCS5Padding);
    }

    public String encryptMe(String desStr) {
        return this.encrypt(this.apiKey, this.ApiSecret, desStr, CipherAlgorithm.AESCBCPKCS5Padding);
    }
}
