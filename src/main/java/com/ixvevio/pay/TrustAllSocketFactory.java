package com.ixvevio.pay;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Both createSocket overloads take their sockets from sslContext, whose only trust manager is
 * TrustAllManager (the platform's default server checks), rather than from the key store passed
 * to super.
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {

    SSLContext sslContext;

    public TrustAllSocketFactory(KeyStore trustStore) throws KeyManagementException,
    KeyStoreException,
    NoSuchAlgorithmException,
    UnrecoverableKeyException {
        super(trustStore);

        sslContext = SSLContext.getInstance("TLS");

        TrustManager tm = new TrustAllManager(this);

        // Null key managers mean no client certificate is offered, and null selects the default
        // random source.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
