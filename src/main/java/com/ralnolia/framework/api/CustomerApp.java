/*
 * Reads an app record from a string-keyed map, taking id, app_ver as the version and package_name,
 * and exposes the version and package through getters; null values are skipped and unrecognised
 * keys ignored.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class CustomerApp {
    private int id;
    private int version;
    private String packagename;

    /**
     * Values for id and app_ver must be Integer instances, or the cast throws ClassCastException.
     */
    public CustomerApp(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("app_ver")) {
                        this.version = ((Integer) mapper.get("app_ver")).intValue();
                    }
                    if (key.equals("package_name")) {
                        this.packagename = (String) mapper.get("package_name");
                    }
                }
            }
        }
    }

    public CustomerApp(int id) {
        this.id = id;
    }

    public int getVersion() {
        return this.version;
    }

    public String getPackagename() {
        return this.packagename;
    }
}
