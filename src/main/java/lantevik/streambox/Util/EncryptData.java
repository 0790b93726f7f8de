/*
 * Builds or loads a 256-bit AES key under one alias and uses it to encrypt and decrypt strings
 * through AesCipher. The constructor first checks whether a key store already holds that alias,
 * then either generates a new key or reads the stored one into the final key field. Below API 23
 * the key is kept in the BKS file store from KeyStoreHelper; from API 23 on it lives in
 * AndroidKeyStore. Checked exceptions are passed to ErrorReporter instead of being thrown.
 */
package lantevik.streambox.Util;

import adapters.AesCipher;
import adapters.ErrorReporter;
import adapters.KeyStoreHelper;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class EncryptData {

    /**
     * Holds the generated or loaded key; it stays null when the chosen generate or load attempt
     * ends in a catch block.
     */
    private final SecretKey key;
    /**
     * One alias is used for the existence check, for storing a new key and for reading it back.
     */
    private final String keyAlias = "onlineenc";

    public EncryptData(Context context) {

        KeyStoreHelper keyStores = new KeyStoreHelper(context);
        boolean keyExists = true;

        try {
            KeyStore ks;
            // There are three API bands. Below 18 only BKS is checked, and from 23 only
            // AndroidKeyStore. In between, AndroidKeyStore is tried first and BKS second.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ks = keyStores.bksStore();
                if (ks == null || !ks.isKeyEntry(keyAlias)) keyExists = false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ks = keyStores.androidKeyStore();
                if (ks == null || !ks.isKeyEntry(keyAlias)) keyExists = false;
            } else {
                ks = keyStores.androidKeyStore();
                if ((ks == null || !ks.isKeyEntry(keyAlias))) {
                    ks = keyStores.bksStore();
                    // For API 18 to 22 a key found in either store counts as existing.
                    keyExists = ks != null && ks.isKeyEntry(keyAlias);
                }
            }
        } catch (KeyStoreException|CertificateException|IOException|NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            // A store that cannot be opened counts as having no key, which leads to key
            // generation.
            keyExists = false;
        }

        // Below API 23 the key lives in the BKS file store; from API 23 on it
        // lives in AndroidKeyStore.

        if (!keyExists) {

            SecretKey generatedKey = null;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
                    keyGenerator.init(256);
                    SecretKey newKey = keyGenerator.generateKey();

                    KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(newKey);
                    KeyStore ks = keyStores.bksStore();
                    // The entry is stored with a null password, the same null that getKey passes
                    // when reading it back.
                    KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(null);
                    ks.setEntry(keyAlias, entry, protection);
                    // Writes the whole BKS store to its key file; without this the new key would
                    // exist only in this in-memory KeyStore.
                    ks.store(new FileOutputStream(keyStores.keyFile), keyStores.password);
                    generatedKey = newKey;
                } catch (NoSuchAlgorithmException|CertificateException|KeyStoreException|IOException e) {
                    ErrorReporter.report(e);
                }
            } else {
                try {
                    // With the AndroidKeyStore provider, generateKey itself stores the key under
                    // keyAlias, so no save step follows.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    // The key is limited to encrypt and decrypt with CBC mode and PKCS7 padding.
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(256)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
                    keyGenerator.init(builder.build());
                    generatedKey = keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException|NoSuchProviderException|InvalidAlgorithmParameterException e) {
                    ErrorReporter.report(e);
                }
            }
            this.key = generatedKey;
        } else {

            SecretKey existingKey = null;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                KeyStore ks;

                try {
                    ks = keyStores.bksStore();
                    existingKey = (SecretKey) ks.getKey(keyAlias, null);
                } catch (KeyStoreException|CertificateException|IOException|NoSuchAlgorithmException|UnrecoverableEntryException e) {
                    ErrorReporter.report(e);
                }
            } else {
                KeyStore ks;
                try {
                    ks = keyStores.androidKeyStore();
                    existingKey = (SecretKey) ks.getKey(keyAlias, null);
                } catch (KeyStoreException|CertificateException|IOException|NoSuchAlgorithmException|UnrecoverableEntryException e) {
                    ErrorReporter.report(e);
                }
            }
            this.key = existingKey;
        }
    }

    public String decrypt(String data) {
        try {
            return new AesCipher().decrypt(data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this returns the literal text "null", not a null reference.
        return "null";
    }

    public String encrypt(String data) {
        try {
            return new AesCipher().encrypt(data, key);
        } catch (Exception e) {
            // On an encryption error the literal text "null" is encrypted instead.
            return new AesCipher().encrypt("null", key);
        }
    }
}
