/*
 * Holds a terms title and description read from a string-keyed map, skipping null values and keys
 * other than id, terms_title and terms_description.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class RetailerTerms {
    private int id;
    private String terms_title;
    private String terms_description;

    /**
     * A non-Integer id or a non-String text value throws ClassCastException; with a null map or
     * missing keys the getters return null.
     */
    public RetailerTerms(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("terms_title")) {
                        this.terms_title = (String) mapper.get("terms_title");
                    }
                    if (key.equals("terms_description")) {
                        this.terms_description = (String) mapper.get("terms_description");
                    }
                }
            }
        }
    }

    /**
     * Creates terms with only the id; both getters then return null.
     */
    public RetailerTerms(int id) {
        this.id = id;
    }

    public String getTerms_title() {
        return this.terms_title;
    }

    public String getTerms_description() {
        return this.terms_description;
    }
}
