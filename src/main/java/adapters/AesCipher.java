/*
 * Encrypts and decrypts strings with AES in CBC mode under a caller-supplied SecretKey. encrypt
 * emits one Base64 string with no line breaks whose first block-size bytes are the IV. decrypt
 * splits that same layout back apart, so text from encrypt is exactly the input decrypt expects.
 */
package adapters;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES/CBC/PKCS7. Each encryption takes a fresh IV from the cipher; the text form is Base64 of the
 * IV followed by the cipher text.
 */
public final class AesCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    public String encrypt(String data, SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Read only after init, because the cipher generates the random IV during ENCRYPT_MODE
            // initialisation.
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // Copying the IV into an array sized for both parts and then appending the body yields
            // IV followed by cipher text.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String data, SecretKey key) throws GeneralSecurityException {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // For AES the block size is 16, so bytes 0–15 are the IV. An input of 16 bytes or fewer
        // leaves no cipher text and is rejected before init.
        int n = cipher.getBlockSize();
        if (in.length <= n) throw new GeneralSecurityException("cipher text too short");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, n));
        return new String(cipher.doFinal(in, n, in.length - n), StandardCharsets.UTF_8);
    }
}
