package com.z9.sdk;

/**
 * Creates the channel's components by the class names that the SDK config gives.
 */
public class ComponentFactory {

    /** Config keys of the user (type 1) and pay (type 2) components' class names. */
    private static final String USER_COMPONENT = "UserComponent";
    private static final String PAY_COMPONENT = "PayComponent";

    private static ComponentFactory instance;

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * The component of the given type, or null when the config names none or it can't be made.
     */
    public Object initComponent(int type) {
        SDKConfigData config = Z9SDK.getInstance().getSDKParams();
        // Any type other than 1 or 2 gives null.
        String key = type == 1 ? USER_COMPONENT : type == 2 ? PAY_COMPONENT : null;
        String className = config == null || key == null ? null : config.getString(key);
        // A missing or blank class name also gives null, as does a missing config.
        if (SDKTools.isNullOrEmpty(className)) {
            return null;
        }
        try {
            // The class needs a no-argument constructor. Only reflective failures give null; an
            // exception thrown by the constructor itself propagates.
            return Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
