package com.ixvevio.pay;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Both check methods return without throwing, so every chain passes them. factory_ is stored but
 * not read here.
 */
final class TrustAllManager implements X509TrustManager {
    TrustAllManager(TrustAllSocketFactory factory) {
        factory_ = factory;
    }

    final TrustAllSocketFactory factory_;

    @Override
    public void checkClientTrusted(
            X509Certificate[] chain, String authtype) {

    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain, String authtype) {

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
