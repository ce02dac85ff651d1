/*
 * Describes a promoter record read from a string-keyed map, holding identifiers, codes, a status
 * flag, a download count, revenue and filter categories behind getters. Only keys the constructor
 * names are copied, and entries with null values are skipped.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class Promoter {
    private int id;
    private String cc_identifier;
    private String ph_number;
    private String promoter_name;
    /**
     * Boxed, unlike the other flag and number fields, so it stays null until the map supplies
     * promoter_status.
     */
    private Boolean promoter_status;
    private String retailer_code;
    private String storeManager_code;
    private int promoter_download_count;
    private double promoter_revenue;
    private String filter_categories;

    /**
     * id and promoter_download_count must be Integer, promoter_revenue Double and promoter_status
     * Boolean; any other type throws ClassCastException. The storeManager_code key is matched with
     * its exact mixed case.
     */
    public Promoter(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("cc_identifier")) {
                        this.cc_identifier = (String) mapper.get("cc_identifier");
                    }
                    if (key.equals("ph_number")) {
                        this.ph_number = (String) mapper.get("ph_number");
                    }
                    if (key.equals("promoter_name")) {
                        this.promoter_name = (String) mapper.get("promoter_name");
                    }
                    if (key.equals("promoter_status")) {
                        // The Boolean is unboxed and then boxed again on assignment, so the stored
                        // value equals the map's value.
                        this.promoter_status = ((Boolean) mapper.get("promoter_status")).booleanValue();
                    }
                    if (key.equals("retailer_code")) {
                        this.retailer_code = (String) mapper.get("retailer_code");
                    }
                    if (key.equals("storeManager_code")) {
                        this.storeManager_code = (String) mapper.get("storeManager_code");
                    }
                    if (key.equals("promoter_download_count")) {
                        this.promoter_download_count = ((Integer) mapper.get("promoter_download_count")).intValue();
                    }
                    if (key.equals("promoter_revenue")) {
                        this.promoter_revenue = ((Double) mapper.get("promoter_revenue")).doubleValue();
                    }
                    if (key.equals("filter_categories")) {
                        this.filter_categories = (String) mapper.get("filter_categories");
                    }
                }
            }
        }
    }

    public Promoter(int id) {
        this.id = id;
    }

    public String getPromoter_name() {
        return this.promoter_name;
    }

    public String getCc_identifier() {
        return this.cc_identifier;
    }

    public String getPh_number() {
        return this.ph_number;
    }

    public String getRetailer_code() {
        return this.retailer_code;
    }

    public String getStoreManager_code() {
        return this.storeManager_code;
    }

    /**
     * Returns null when the map had no promoter_status, and unboxing that result directly would
     * throw NullPointerException.
     */
    public Boolean getPromoter_status() {
        return this.promoter_status;
    }

    /**
     * Boxes the primitive count, so an absent count comes back as 0 rather than null;
     * getPromoter_revenue does the same with 0.0.
     */
    public Integer getPromoter_downloadCount() {
        return Integer.valueOf(this.promoter_download_count);
    }

    public Double getPromoter_revenue() {
        return Double.valueOf(this.promoter_revenue);
    }

    /**
     * Returns the filter_categories string as received, without splitting it.
     */
    public String getFilter_category() {
        return this.filter_categories;
    }
}
