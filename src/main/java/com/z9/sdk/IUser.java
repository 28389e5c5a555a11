package com.z9.sdk;

/**
 * The channel's user component (ComponentFactory type 1).
 */
public interface IUser {

    void login();
}
