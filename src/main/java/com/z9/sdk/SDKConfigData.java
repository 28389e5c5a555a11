package com.z9.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK config read from assets: string values by key, each getter null where a key is absent.
 */
public class SDKConfigData {

    private final Map<String, String> configs = new HashMap<String, String>();

    public SDKConfigData(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            // Trailing spaces, which Properties keeps in a value, are cut here.
            configs.put(key, properties.getProperty(key).trim());
        }
    }

    /**
     * Returns the live map, so changes to it change what the getters return.
     */
    public Map<String, String> getConfigs() {
        return configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public Integer getInt(String key) {
        String value = configs.get(key);
        // A value that is not a whole number, such as "12.5", throws NumberFormatException.
        return value == null ? null : Integer.valueOf(value);
    }

    public Boolean getBoolean(String key) {
        String value = configs.get(key);
        // Any text other than "true" (in any case), such as "yes", reads as false.
        return value == null ? null : Boolean.valueOf(value);
    }
}
