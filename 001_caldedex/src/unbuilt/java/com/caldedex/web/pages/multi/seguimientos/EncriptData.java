/*
 * Encrypts text with AES into Base64 and decrypts Base64 back to text. The four-argument methods
 * do all the work: they hash the key with SHA-256 to make the AES key and, in CBC mode, hash the
 * secret to make the IV. Both sides must therefore use the same key and secret. encryptMe and
 * decryptMe use CBC with the pair stored at construction.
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
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncriptData {

    
    /**
     * Each constant holds the transformation string passed to Cipher.getInstance. The switch
     * statements also use it to choose the key length and whether an IV is used.
     */
    public enum CipherAlgorithm{
      AES("AES"),
      AESCBCPKCS5Padding("AES/CBC/PKCS5Padding");

      public final String constant;

      private CipherAlgorithm(String constant) {
        this.constant = constant;
      }
    }
    private final String apiKey;
    private final String ApiSecret;
    
    public EncriptData(String apiKey, String ApiSecret){
        this.apiKey = apiKey;
        this.ApiSecret = ApiSecret;
    }
    
    public final String encrypt(String key, String text) {
      return encrypt(key, null, text, CipherAlgorithm.AES);
    }
  
    /**
     * Any caught exception leaves encryptedData null, so callers must check for null. The secret
     * is read only in the CBC branch.
     */
    public final String encrypt(String key, String secret, String text, CipherAlgorithm algorithm) {
      String encryptedData = null;
      try {
        Cipher cipher = Cipher.getInstance(algorithm.constant);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        SecretKey secretKey;
        switch (algorithm) {
        case AESCBCPKCS5Padding:
          // IV is derived from the secret, key from the SHA-256 of the key (256 bits)
          IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(sha.digest(secret.getBytes()), 16));
          // SHA-256 yields 32 bytes, so copying 32 keeps the whole digest as a 256-bit key. The IV
          // keeps the first 16 bytes, which is the AES block size.
          secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes()), 32), "AES");
          cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
          encryptedData = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
            break;
        default:
          // Keeps only the first 16 of the 32 digest bytes, which gives a 128-bit key. No IV is
          // passed for this transformation.
          secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes()), 16), "AES");
          cipher.init(Cipher.ENCRYPT_MODE, secretKey);
          // Encodes the text with the platform default charset, while the CBC branch uses UTF-8.
          encryptedData = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()));
          break;
        }
      }catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException 
    		  | InvalidAlgorithmParameterException | UnsupportedEncodingException | NoSuchPaddingException e) {
        System.out.println("encrypt: " + e);
      }
      return encryptedData;
    }
    public final String decrypt(String key, String text) {
      return decrypt(key, null, text, CipherAlgorithm.AES);
    }
  
    public final String decrypt(String key, String secret, String text, CipherAlgorithm algorithm) {
      // Starts empty, so a caught failure returns "", which is also the result of decrypting an
      // empty plaintext.
      String decryptedData = "";
      try {
        Cipher cipher = Cipher.getInstance(algorithm.constant);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        SecretKey secretKey;
        switch (algorithm) {
        case AESCBCPKCS5Padding:
          IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(sha.digest(secret.getBytes()), 16));
          secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes()), 32), "AES");
          cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
          break;
        default:
          secretKey = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes()), 16), "AES");
          cipher.init(Cipher.DECRYPT_MODE, secretKey);
          break;
        }
        // The IllegalArgumentException that Base64 decoding throws on malformed input is not
        // caught here, so it reaches the caller.
        decryptedData = new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
      }catch (BadPaddingException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException   
    		  | InvalidAlgorithmParameterException | UnsupportedEncodingException | NoSuchPaddingException e) {
        System.out.println("dencrypt: " + e);
      }
      return decryptedData;
    }
    
    /**
     * Reverses encryptMe only when both instances were built with the same apiKey and ApiSecret.
     */
    public String decryptMe(String input){
        return decrypt(apiKey, ApiSecret, input, CipherAlgorithm.AESCBCPKCS5Padding);
    }

    public String encryptMe(String input){
        return encrypt(apiKey, ApiSecret, input, CipherAlgorithm.AESCBCPKCS5Padding);
    }
    
    
}
