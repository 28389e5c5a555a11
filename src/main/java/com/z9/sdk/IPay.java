package com.z9.sdk;

/**
 * The channel's pay component (ComponentFactory type 2).
 */
public interface IPay {

    void pay(PayParams params);
}
