/*
 * A lazily created singleton that init(activity) fills in. It keeps the activity and loads
 * z9_sdk.properties from assets into SDKConfigData, then initialises Z9User and Z9Pay. Channel
 * components such as ChannelUser read the activity and config back through getContext and
 * getSDKParams, and both return null until init has run. Login and pay results go to the game's
 * listener, and lifecycle calls go to the activity callback. Either kind is dropped when its
 * receiver is not set.
 */
package com.z9.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's entry point: keeps the game activity and the SDK config, and hands results to the
 * game's listener and the activity's lifecycle to the channel.
 */
public class Z9SDK {

    /** The SDK config in assets. */
    private static final String CONFIG_FILE = "z9_sdk.properties";
    /** Manifest meta-data naming the channel the app is packed for. */
    private static final String CHANNEL_META_DATA = "Z9_CHANNEL";

    private static Z9SDK instance;

    private Activity context;
    private SDKConfigData sdkParams;
    private IZ9SDKListener listener;
    private IActivityListener activityCallback;

    private Z9SDK() {
    }

    /**
     * This method is not synchronized, so a single instance is only certain when it is first
     * called from one thread.
     */
    public static Z9SDK getInstance() {
        if (instance == null) {
            instance = new Z9SDK();
        }
        return instance;
    }

    public void init(Activity context) {
        // The activity and config are stored before Z9User and Z9Pay are initialised, so code
        // reached from those calls can read them.
        this.context = context;
        this.sdkParams = readConfig(context);
        Z9User.getInstance().init();
        Z9Pay.getInstance().init();
    }

    private SDKConfigData readConfig(Activity context) {
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable config file is only logged. The SDK then runs with whatever
            // was loaded, which is empty if the file could not be opened, and lookups return null.
            e.printStackTrace();
        }
        return new SDKConfigData(properties);
    }

    public Activity getContext() {
        return context;
    }

    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    public String getCurrChannel() {
        // Reads the manifest on every call rather than caching. It uses the stored activity, so
        // init must have run.
        return SDKTools.getMetaData(context, CHANNEL_META_DATA);
    }

    public void setSDKListener(IZ9SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }

    /**
     * A result that arrives before setSDKListener is discarded, not queued.
     */
    public void onLoginResult(LoginResult result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onResult(int code, String msg, Intent data) {
        if (listener != null) {
            listener.onResult(code, msg, data);
        }
    }

    /**
     * Posts through a new main-looper Handler, so the runnable runs later even when called from
     * the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The game activity has to call these forwarders from its own lifecycle methods for the
     * channel's callback to see the events.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
