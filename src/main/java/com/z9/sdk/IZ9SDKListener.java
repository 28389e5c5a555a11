package com.z9.sdk;

import android.content.Intent;

/**
 * Receives the SDK's login and pay results.
 */
public interface IZ9SDKListener {

    void onLoginResult(LoginResult result);

    /**
     * Z9SDK drops results while no listener is set.
     */
    void onResult(int code, String msg, Intent data);
}
