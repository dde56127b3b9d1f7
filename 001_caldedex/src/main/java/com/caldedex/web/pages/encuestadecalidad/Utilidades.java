package com.caldedex.web.pages.encuestadecalidad;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the parameters of the links sent to the prospects (quality surveys, offers) and
 * decrypts them when the link comes back: AES with the key of the setting AppEncryptionKey, as
 * URL-safe Base64.
 */
public class Utilidades {

	private static SecretKeySpec getKey() throws Exception {
		String key = System.getProperty("AppEncryptionKey");
		if (key == null || key.isEmpty()) {
			throw new IllegalStateException("AppEncryptionKey is not configured");
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	public static String Encriptar(String texto) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getKey());
			return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("Encriptar", e);
		}
	}

	public static String Desencriptar(String texto) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey());
		return new String(cipher.doFinal(Base64.getUrlDecoder().decode(texto.trim())), StandardCharsets.UTF_8);
	}
}
