/*
 * Turns text into a single Base64 line and back again. The constructor hashes the key string once
 * into an AES key. Each encrypt call draws a fresh IV and puts it in front of the cipher text, and
 * decrypt splits that same layout apart, so both sides must be built from the same key string.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts request and reply bodies: AES-256 (CBC, PKCS5 padding) under the SHA-256
 * of the key, a random 16-byte IV in front of the cipher text, the whole as Base64 text.
 */
public class PayloadCipher {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;

    public PayloadCipher(String key) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so a key string of any length gives an AES-256 key.
        this.key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8)), "AES");
    }

    public String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(UTF_8));
        // Example: 5 UTF-8 bytes pad to one 16-byte block, giving 32 output bytes and 44 Base64
        // characters; exactly 16 input bytes pad to 32.
        byte[] output = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, output, IV_LENGTH, body.length);
        return Base64.encodeToString(output, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws GeneralSecurityException {
        byte[] input = Base64.decode(text.trim(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 decoded bytes are taken as the IV, so decoded input shorter than that
        // cannot be decrypted.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(input, 0, IV_LENGTH));
        return new String(cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH), UTF_8);
    }
}
