/*
 * Represents a retailer's account figures read from a string-keyed map: name, code, download and
 * revenue numbers, pricing and its validity, status, and whether it is a single store with its own
 * code and name. The constructor copies recognised non-null entries. The getters wrap the numeric
 * primitives in Integer and Double objects, which therefore are never null.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class Retailer {
    private int id;
    private String retailer_name;
    /**
     * Filled from the unique_code key, not from a key named retailer_code.
     */
    private String retailer_code;
    private int download_count;
    private double retailer_revenue;
    private double forecasted_revenue;
    private double retailer_pricing;
    private String last_updated_time;
    private String retailer_pricing_validity;
    private boolean retailer_status;
    private boolean single_store;
    private String single_store_code;
    private String single_store_name;

    /**
     * download_count and id must be Integer, and retailer_revenue, forecasted_revenue and
     * retailer_pricing must be Double, so a whole number sent as an Integer, say 100 for revenue,
     * throws ClassCastException. retailer_status and single_store must be Boolean. A missing or
     * null entry keeps 0, 0.0, false or null.
     */
    public Retailer(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("retailer_name")) {
                        this.retailer_name = (String) mapper.get("retailer_name");
                    }
                    if (key.equals("unique_code")) {
                        this.retailer_code = (String) mapper.get("unique_code");
                    }
                    if (key.equals("download_count")) {
                        this.download_count = ((Integer) mapper.get("download_count")).intValue();
                    }
                    if (key.equals("retailer_revenue")) {
                        this.retailer_revenue = ((Double) mapper.get("retailer_revenue")).doubleValue();
                    }
                    if (key.equals("forecasted_revenue")) {
                        this.forecasted_revenue = ((Double) mapper.get("forecasted_revenue")).doubleValue();
                    }
                    if (key.equals("retailer_pricing")) {
                        this.retailer_pricing = ((Double) mapper.get("retailer_pricing")).doubleValue();
                    }
                    // last_updated_time and retailer_pricing_validity are kept as the raw strings,
                    // with no date parsing.
                    if (key.equals("last_updated_time")) {
                        this.last_updated_time = (String) mapper.get("last_updated_time");
                    }
                    if (key.equals("retailer_pricing_validity")) {
                        this.retailer_pricing_validity = (String) mapper.get("retailer_pricing_validity");
                    }
                    if (key.equals("retailer_status")) {
                        this.retailer_status = ((Boolean) mapper.get("retailer_status")).booleanValue();
                    }
                    if (key.equals("single_store")) {
                        this.single_store = ((Boolean) mapper.get("single_store")).booleanValue();
                    }
                    if (key.equals("single_store_code")) {
                        this.single_store_code = (String) mapper.get("single_store_code");
                    }
                    if (key.equals("single_store_name")) {
                        this.single_store_name = (String) mapper.get("single_store_name");
                    }
                }
            }
        }
    }

    /**
     * Creates a retailer carrying only the id; the getters then return null strings, zero numbers
     * and false flags.
     */
    public Retailer(int id) {
        this.id = id;
    }

    public String getSingle_store_code() {
        return this.single_store_code;
    }

    public String getSingle_store_name() {
        return this.single_store_name;
    }

    public String getRetailer_name() {
        return this.retailer_name;
    }

    public String getRetailer_code() {
        return this.retailer_code;
    }

    /**
     * An absent revenue reads as 0.0 here, the same as a reported zero.
     */
    public Double getRetailer_revenue() {
        return Double.valueOf(this.retailer_revenue);
    }

    public Double getRetailer_forecastedRevenue() {
        return Double.valueOf(this.forecasted_revenue);
    }

    public Integer getRetailer_downloadCount() {
        return Integer.valueOf(this.download_count);
    }

    public String getRetailer_updatedTime() {
        return this.last_updated_time;
    }

    public Double getRetailer_currentPricing() {
        return Double.valueOf(this.retailer_pricing);
    }

    public String getRetailer_pricingValidity() {
        return this.retailer_pricing_validity;
    }

    public boolean isRetailer_status() {
        return this.retailer_status;
    }

    /**
     * single_store_code and single_store_name are set independently of this flag, so they may be
     * present or null whatever it says.
     */
    public boolean isSingle_store() {
        return this.single_store;
    }
}
