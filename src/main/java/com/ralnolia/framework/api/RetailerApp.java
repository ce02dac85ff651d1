/*
 * Reads a retailer-side app record from a string-keyed map, keeping id, the app_version key as the
 * version, and package_name, and exposes the version and package name; null entries and other keys
 * are skipped.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class RetailerApp {
    private int id;
    private int version;
    private String packagename;

    /**
     * Unlike CustomerApp, the version key here is app_version; its value and id must be Integer.
     */
    public RetailerApp(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("app_version")) {
                        this.version = ((Integer) mapper.get("app_version")).intValue();
                    }
                    if (key.equals("package_name")) {
                        this.packagename = (String) mapper.get("package_name");
                    }
                }
            }
        }
    }

    public RetailerApp(int id) {
        this.id = id;
    }

    public int getVersion() {
        return this.version;
    }

    public String getPackagename() {
        return this.packagename;
    }
}
