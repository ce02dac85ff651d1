package com.ralnolia.framework.api;

import java.util.Map;

/**
 * Customer profile built from a decoded response map.
 */
public class CustomerProfile {
    private int id;

    /**
     * Copies id; other keys are ignored. A null map leaves 0.
     */
    public CustomerProfile(Map<String, Object> mapper) {
        if (mapper != null && mapper.get("id") != null) {
            this.id = ((Integer) mapper.get("id")).intValue();
        }
    }

    public int getId() {
        return this.id;
    }
}
