/*
 * Lazily created single entry point for payment that gets a pay component from the component
 * factory and forwards payment requests to it.
 */
package com.z9.sdk;

public class Z9Pay {
    private static Z9Pay instance;
    private IPay payComponent;

    private Z9Pay() {
    }

    public static Z9Pay getInstance() {
        if (instance == null) {
            instance = new Z9Pay();
        }
        return instance;
    }

    public void init() {
        // 2: 支付组件类型
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(2);
    }

    public void pay(PayParams params) {
        // Requests are dropped until init stores a component.
        if(payComponent != null) {
            payComponent.pay(params);
        }
    }

}
