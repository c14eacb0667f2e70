/*
 * Manages one Android Keystore EC key pair and one stored certificate per ValidityType through a
 * process-wide singleton. Key pairs live under ValidityNames.keyAlias and issued certificates
 * under the separate ValidityNames.certificateAlias, so storing a certificate leaves the key entry
 * in place. Each method opens AndroidKeyStore anew, and most turn failures into null, an empty
 * array or a no-op. Where reported, failures go through errorListener when one is set. sign
 * fulfils SignatureHandler with SHA256withECDSA under the key alias.
 */
package com.ralvevex.lenssdksecurity.data;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;
import android.util.Base64;

import com.ralvevex.lenssdksecurity.ErrorTypeSecurity;
import com.ralvevex.lenssdksecurity.LensSecurityError;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

import lens.signing.LensSecurityController;
import lens.signing.ValidityNames;

/**
 * Allows to create a key pair in the Android Keystore. The key is alias by ValidityNames.keyAlias.
 * You can generate it, delete it or get the public key to create a certificate signing request.
 * It offers an instance of the signing capability of the android Keystore.
 * */
public class KeyAndCertificateManager implements SignatureHandler {

    /**
     * volatile together with the locked second null check in getInstance creates the instance once
     * even when several threads call it at the same time.
     */
    public static volatile KeyAndCertificateManager instance = null;

    public static KeyAndCertificateManager getInstance() {
        if (instance == null) {
            synchronized (KeyAndCertificateManager.class) {
                if (instance == null) {
                    instance = new KeyAndCertificateManager();
                }
            }
        }
        return instance;
    }

    /**
     * May be null until setErrorManager is called; notifyErrorToSDK and the StrongBox fallback
     * check for null.
     */
    public LensSecurityController errorListener;

    /**
     * Callers get no checked exception; the three caught failures are reported and leave no new
     * key, while other exceptions still propagate.
     */
    public void GenerateNewKeyPair(ValidityType validity, boolean tryUsingStrongbox) {
            try {
                createKeyPair(validity, tryUsingStrongbox);
            } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
                notifyErrorToSDK(e);
            }
    }

    /**
     * StrongBox is tried only when the caller asks and the use_strongbox_request preference,
     * default false, is set. If StrongBox is unavailable the failure is reported as StrongBoxError
     * and generation falls through to the regular keystore with the same alias, purposes and
     * digest.
     */
    public final void createKeyPair(ValidityType validity, boolean tryUsingStrongbox) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        if (tryUsingStrongbox && MemStoreSDK.getInstance().prefs.getBoolean("use_strongbox_request", false)) {
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        ValidityNames.keyAlias(validity),
                        KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setIsStrongBoxBacked(true)
                        .setDigests(KeyProperties.DIGEST_SHA256).build());
                kpg.generateKeyPair();
                // Skips the plain generation below after a StrongBox-backed key was created.
                return;
            } catch (StrongBoxUnavailableException e) {
                if (errorListener != null) {
                    errorListener.handleErrorWithState(new LensSecurityError(e, ErrorTypeSecurity.StrongBoxError), false);
                }
            }
        }
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        kpg.initialize(new KeyGenParameterSpec.Builder(
                ValidityNames.keyAlias(validity),
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256).build());
        kpg.generateKeyPair();
    }

    /**
     * Removes only the certificate entry; the key pair under the key alias stays, and any failure
     * is ignored without a report.
     */
    public void deleteCertificate(ValidityType validity) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(ValidityNames.certificateAlias(validity));
        } catch (Exception e) {
        }
    }

    /**
     * Single-line Base64 of the encoded public key. A missing key yields an empty string because
     * getEncodedPublicKey returns an empty array, and an exception yields null.
     */
    public String getB64PublicKey(ValidityType validity) {
        try {
            return new String(Base64.encode(getEncodedPublicKey(validity, false), Base64.DEFAULT)).replaceAll("[\\n\\r]", "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the certificate alias is absent or holds a key entry rather than a
     * certificate entry.
     */
    public Certificate getCertificate(ValidityType validity) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.isCertificateEntry(ValidityNames.certificateAlias(validity))) {
                return null;
            }
            return keyStore.getCertificate(ValidityNames.certificateAlias(validity));
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            notifyErrorToSDK(e);
            return null;
        }
    }

    /**
     * DER bytes of the stored certificate, or null when none is stored or encoding fails.
     */
    public byte[] getEncodedCertificate(ValidityType validity) {
        Certificate certificate = getCertificate(validity);
        if (certificate != null) {
            try {
                return certificate.getEncoded();
            } catch (CertificateEncodingException e) {
                notifyErrorToSDK(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns an empty array rather than null when no public key is found, so callers test the
     * length.
     */
    public byte[] getEncodedPublicKey(ValidityType validity, boolean muteErrors) {
        Key publicKey = getPublicKey(validity, muteErrors);
        if (publicKey != null) {
            return publicKey.getEncoded();
        }
        return new byte[0];
    }

    /**
     * Null when the alias is missing or holds anything other than a private key entry; muteErrors
     * only decides whether the failure is reported.
     */
    public PrivateKey getPrivateKey(ValidityType validity, boolean muteErrors) {
        PrivateKey privateKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(ValidityNames.keyAlias(validity), null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableEntryException e) {
            if (!muteErrors) notifyErrorToSDK(e);
        }
        return privateKey;
    }

    /**
     * Missing keys and failures both return null; muteErrors only suppresses the report.
     */
    public PublicKey getPublicKey(ValidityType validity, boolean muteErrors) {
        PublicKey publicKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Reads the self-signed certificate the keystore stores with the key; a missing alias
            // leaves the result null.
            Certificate certificate = keyStore.getCertificate(ValidityNames.keyAlias(validity));
            if (certificate != null) {
                publicKey = certificate.getPublicKey();
            }
        } catch (CertificateException | IOException | NoSuchAlgorithmException | KeyStoreException e) {
            if (!muteErrors) notifyErrorToSDK(e);
        }
        return publicKey;
    }

    /**
     * Until this is called, errorListener is null and reports from this class are dropped.
     */
    public void setErrorManager(LensSecurityController errorHandler) {
        this.errorListener = errorHandler;
    }

    /**
     * Signs data and return a byte array ecdsa signature ready to be submitted to the API.
     *
     * @param data     is the data to be signed.
     * @return is an ecdsa signature ready to be submitted.
     */
    @Override
    public byte[] sign(byte[] data, ValidityType validity) {
        byte[] signature = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            String keyAlias = ValidityNames.keyAlias(validity);
            keyStore.load(null);
            // Returns null without a report when no key entry exists under the alias; signing
            // failures are reported and also return null.
            if (keyStore.isKeyEntry(keyAlias)) {
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initSign((PrivateKey) keyStore.getKey(keyAlias, null));
                s.update(data);
                signature = s.sign();
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException
                | IOException | UnrecoverableKeyException | InvalidKeyException | SignatureException e) {
            notifyErrorToSDK(e);
        }
        return signature;
    }

    /**
     * Saved as a certificate entry under the certificate alias, which is the entry type
     * getCertificate checks for.
     */
    public void storeCertificate(ValidityType validity, Certificate certificate) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.setCertificateEntry(ValidityNames.certificateAlias(validity), certificate);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            notifyErrorToSDK(e);
        }
    }

    /**
     * Every report from this class uses the KeyGeneration type, including signing and certificate
     * failures.
     */
    public final void notifyErrorToSDK(Exception e) {
        if (errorListener != null) {
            errorListener.handleError(new LensSecurityError(e, ErrorTypeSecurity.KeyGeneration));
        }
    }
}
