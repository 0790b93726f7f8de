package adapters;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertificateException;

/**
 * Opens the two key stores EncryptData uses: the device's AndroidKeyStore, and a BKS file in the
 * app's files folder (keyFile, written with password) for devices without it.
 */
public final class KeyStoreHelper {
    public final File keyFile;
    public final char[] password;

    public KeyStoreHelper(Context context) {
        keyFile = new File(context.getFilesDir(), "keys.bks");
        password = context.getPackageName().toCharArray();
    }

    public KeyStore androidKeyStore() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        // Hosts without the device key store (the JVM) get the stand-in provider.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreStandIn());
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        return ks;
    }

    public KeyStore bksStore() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        KeyStore ks = KeyStore.getInstance("BKS");
        if (!keyFile.exists()) {
            ks.load(null, password);
            return ks;
        }
        try (FileInputStream in = new FileInputStream(keyFile)) {
            ks.load(in, password);
        }
        return ks;
    }
}
