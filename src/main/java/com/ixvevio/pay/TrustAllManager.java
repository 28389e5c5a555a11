/*
 * Acts as the trust manager for TrustAllSocketFactory's TLS context, passing server checks to a
 * platform manager that the constructor builds once.
 */
package com.ixvevio.pay;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server chains are checked by the platform's default trust manager; client chains are not
 * checked. The factory is stored but not read here.
 */
final class TrustAllManager implements X509TrustManager {
    TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the system's default CA certificates; the first
        // manager is cast to X509TrustManager, and the cast throws if it is not one.
        tmf.init((KeyStore) null);
        platformManager = (X509TrustManager) tmf.getTrustManagers()[0];
    }

    final TrustAllSocketFactory factory;
    private final X509TrustManager platformManager;

    @Override
    public void checkClientTrusted(
            X509Certificate[] chain, String authType) {

    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain, String authType) throws CertificateException {
        platformManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returning null offers no list of accepted issuers.
        return null;
    }
}
