/*
 * Holds a license's title and terms text read from a string-keyed map, skipping null values and
 * keys other than id, license_terms and license_title.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class RetailerLicense {
    private int id;
    private String license_terms;
    private String license_title;

    /**
     * id must be an Integer and the two text values Strings, or the cast throws
     * ClassCastException; a null map leaves all fields unset.
     */
    public RetailerLicense(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("license_terms")) {
                        this.license_terms = (String) mapper.get("license_terms");
                    }
                    if (key.equals("license_title")) {
                        this.license_title = (String) mapper.get("license_title");
                    }
                }
            }
        }
    }

    public RetailerLicense(int id) {
        this.id = id;
    }

    public String getLicenseTerms() {
        return this.license_terms;
    }

    public String getLicenseTitle() {
        return this.license_title;
    }
}
