/*
 * Encrypts and decrypts strings with a password-based cipher. The constructor derives one key from
 * the secret, the fixed salt and the iteration count, and it sets up an encrypt cipher and a
 * decrypt cipher once. encrypt turns text into bytes, enciphers them and Base64-encodes the
 * result, and decrypt reverses these steps. Both return null when the cipher or the charset fails.
 */
package com.galrelio.events;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import unnamed.StringResources;

public class StringEncryptor {
	private int iterationCount = 65536;
	private byte[] salt = { (byte) 0x49, (byte) 0x3b, (byte) 0x34, (byte) 0xc8, (byte) 0xf4, (byte) 0x2e, (byte) 0x23, (byte) 0xb5 };
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	/**
	 * Each checked failure becomes an IllegalStateException, so construction either yields two
	 * ready ciphers or throws. A null secret fails at toCharArray.
	 */
	public StringEncryptor(String secret) {

		try {
			KeySpec keySpec = new PBEKeySpec(secret.toCharArray(), salt, iterationCount);
			SecretKey key = SecretKeyFactory.getInstance(StringResources.get("")).generateSecret(keySpec);
			// Both ciphers take their algorithm from the generated key, so they always match the
			// key factory's algorithm.
			encryptCipher = Cipher.getInstance(key.getAlgorithm());
			decryptCipher = Cipher.getInstance(key.getAlgorithm());

			// The same salt and iteration count go to both ciphers, which decryption needs in
			// order to undo encryption.
			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
			encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		} catch (InvalidAlgorithmParameterException e) {
			throw new IllegalStateException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (InvalidKeyException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decrypt(String data) {
		try {
			// The MIME decoder accepts the line breaks that encrypt's MIME encoder inserts.
			// Malformed Base64 throws IllegalArgumentException, which is not caught here.
			byte[] enc = Base64.getMimeDecoder().decode(data);

			byte[] utf8 = decryptCipher.doFinal(enc);

			return new String(utf8, StringResources.get(""));
		} catch (BadPaddingException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		// This is reached on any caught failure; for example, a wrong secret usually shows up as a
		// BadPaddingException.
		return null;
	}

	public String encrypt(String data) {
		try {
			byte[] utf8 = data.getBytes(StringResources.get(""));
			byte[] enc = encryptCipher.doFinal(utf8);
			return Base64.getMimeEncoder().encodeToString(enc);
		} catch (BadPaddingException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		return null;
	}
}
