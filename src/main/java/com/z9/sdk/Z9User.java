/*
 * Lazily created single entry point for user actions that asks the component factory for type 1
 * and forwards login to the result.
 */
package com.z9.sdk;

public class Z9User {

    private static Z9User instance;
    private IUser userComponent;

    private Z9User() {
    }

    public static Z9User getInstance() {
        if (instance == null) {
            instance = new Z9User();
        }
        return instance;
    }

    public void init() {
        // 1: 用户组件类型
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
    }

    public void login() {
        // Login is ignored until init stores a non-null component.
        if(userComponent != null) {
            userComponent.login();
        }
    }

}
