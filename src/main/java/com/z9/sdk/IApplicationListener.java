package com.z9.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The application callbacks that Z9Application hands on to the proxy named in the manifest.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate();
}
