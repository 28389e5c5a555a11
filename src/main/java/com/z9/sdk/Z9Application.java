/*
 * Loads an optional delegate, named in manifest meta-data, when the base context is attached. It
 * then forwards the attach, configuration-change and create callbacks to that delegate after the
 * superclass work; with no delegate, each callback does only the superclass work.
 */
package com.z9.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class Z9Application extends Application {

    //代理Application相关
    private final static String DEFAULT_PKG_NAME = "com.z9.sdk";
    private final static String PROXY_NAME = "Z9_APPLICATION_PROXY_NAME";

    /**
     * Stays null when no delegate loads, so the later forwards are skipped.
     */
    private IApplicationListener listener;

    // 根据AndroidManifest中定义的Proxy名字，初始化Proxy对象
    private IApplicationListener initProxyApplication() {
        String proxyApplicationName = SDKTools.getMetaData(this, PROXY_NAME);
        if (proxyApplicationName != null && !
                SDKTools.isNullOrEmpty(proxyApplicationName)) {
            // A leading dot means the name is relative to the default package, so ".Proxy" becomes
            // "com.z9.sdk.Proxy".
            if (proxyApplicationName.startsWith(".")) {
                proxyApplicationName = DEFAULT_PKG_NAME+ proxyApplicationName;
            }
            try {
                Class<?> delegateClass = Class.forName(proxyApplicationName);
                // Needs an accessible no-argument constructor; a load or construction error is
                // printed and the method returns null.
                return (IApplicationListener) delegateClass.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //初始化Proxy对象
        listener = initProxyApplication();
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

}
