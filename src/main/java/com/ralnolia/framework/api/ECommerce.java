/*
 * Describes one seller's offer for a product, filled from a string-keyed map, and builds the
 * outbound link for that offer. The map constructor copies each recognised non-null entry. Text
 * fields other than price and link start as empty strings, so their getters return "" rather than
 * null when the key is absent. getSellerUrl passes the stored product link through
 * getAffiliateTrackingUrl, which appends identifiers read from CommonPrefs for the application
 * context.
 */
package com.ralnolia.framework.api;

import com.ralnolia.framework.data.util.App;
import com.ralnolia.framework.data.util.CommonPrefs;

import java.util.Map;

public class ECommerce {
    private String seller_name = "";
    private String seller_logo = "";
    private String internal_seller_logo = "";
    private String seller_offer = "";
    private String product_delivery_details = "";
    private String product_offering = "";
    private String internal_offer = "";
    private String internal_offer_terms = "";
    private String internal_offer_claim = "";
    /**
     * id, current_price and product_link have no initializer, so they stay 0 or null when the map
     * lacks them.
     */
    private int id;
    private String current_price;
    private String product_link;
    private double product_rating;
    private boolean product_cod;
    private boolean availability_status;
    private boolean product_free_shipping;

    /**
     * The flags and product_rating are unboxed from Boolean and Double, and a value of any other
     * type, such as an Integer rating of 4, throws ClassCastException. A map entry with a null
     * value keeps the field's default, which for the text fields is the empty string.
     */
    public ECommerce(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("seller_name")) {
                        this.seller_name = (String) mapper.get("seller_name");
                    }
                    if (key.equals("seller_logo")) {
                        this.seller_logo = (String) mapper.get("seller_logo");
                    }
                    if (key.equals("internal_seller_logo")) {
                        this.internal_seller_logo = (String) mapper.get("internal_seller_logo");
                    }
                    if (key.equals("current_price")) {
                        this.current_price = (String) mapper.get("current_price");
                    }
                    if (key.equals("seller_offer")) {
                        this.seller_offer = (String) mapper.get("seller_offer");
                    }
                    if (key.equals("product_link")) {
                        this.product_link = (String) mapper.get("product_link");
                    }
                    if (key.equals("product_delivery_details")) {
                        this.product_delivery_details = (String) mapper.get("product_delivery_details");
                    }
                    if (key.equals("product_offering")) {
                        this.product_offering = (String) mapper.get("product_offering");
                    }
                    if (key.equals("product_rating")) {
                        this.product_rating = ((Double) mapper.get("product_rating")).doubleValue();
                    }
                    if (key.equals("product_cod")) {
                        this.product_cod = ((Boolean) mapper.get("product_cod")).booleanValue();
                    }
                    if (key.equals("availability_status")) {
                        this.availability_status = ((Boolean) mapper.get("availability_status")).booleanValue();
                    }
                    if (key.equals("product_free_shipping")) {
                        this.product_free_shipping = ((Boolean) mapper.get("product_free_shipping")).booleanValue();
                    }
                    if (key.equals("internal_offer")) {
                        this.internal_offer = (String) mapper.get("internal_offer");
                    }
                    if (key.equals("internal_offer_terms")) {
                        this.internal_offer_terms = (String) mapper.get("internal_offer_terms");
                    }
                    if (key.equals("internal_offer_claim")) {
                        this.internal_offer_claim = (String) mapper.get("internal_offer_claim");
                    }
                }
            }
        }
    }

    public ECommerce(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getPrice() {
        return this.current_price;
    }

    /**
     * Prefers the internally hosted logo and falls back to seller_logo when internal_seller_logo
     * is null or empty; with neither key present this returns the empty string.
     */
    public String getSellerLogo() {
        if (this.internal_seller_logo == null || this.internal_seller_logo.equals("")) {
            return this.seller_logo;
        }
        return this.internal_seller_logo;
    }

    /**
     * product_link must be set, since getAffiliateTrackingUrl calls contains on it and a null link
     * throws NullPointerException.
     */
    public String getSellerUrl() {
        return getAffiliateTrackingUrl(this.product_link);
    }

    public String getSellerDeliveryDetails() {
        return this.product_delivery_details;
    }

    public String getSellerOffer() {
        return this.seller_offer;
    }

    /**
     * Defaults to false when availability_status was absent, as do getSellerCod and
     * getSellerShipping.
     */
    public boolean getAvailabilityStatus() {
        return this.availability_status;
    }

    public String getProductOffering() {
        return this.product_offering;
    }

    public boolean getSellerCod() {
        return this.product_cod;
    }

    public boolean getSellerShipping() {
        return this.product_free_shipping;
    }

    // Appends the seller-specific affiliate tracking parameters to the product link.
    private String getAffiliateTrackingUrl(String product_link) {
        // Branches are tested in order and the first case-sensitive substring match wins, so a
        // link mentioning two sellers gets only the first matching set of parameters. Every branch
        // appends with '&', which expects the link to already carry a query string.
        if (product_link.contains("flipkart")) {
            // Example: a link ending in "?pid=7" becomes
            // "?pid=7&affExtParam1=<imei>&affExtParam2=<user id>", with both values taken from
            // CommonPrefs.
            String trackingUrl = String.valueOf(product_link) + "&affExtParam1=" + CommonPrefs.getImeiId(App.getContext()) + "&affExtParam2=" + CommonPrefs.getPrefsUserId(App.getContext());
            return trackingUrl;
        } else if (product_link.contains("shopclues")) {
            String trackingUrl = String.valueOf(product_link) + "&s2=" + CommonPrefs.getImeiId(App.getContext()) + "&s3=" + CommonPrefs.getPrefsUserId(App.getContext());
            return trackingUrl;
        } else if (product_link.contains("amazon")) {
            // Here the two identifiers are joined by a hyphen into a single ascsubtag value rather
            // than sent as separate parameters.
            String trackingUrl = String.valueOf(product_link) + "&ascsubtag=" + CommonPrefs.getImeiId(App.getContext()) + "-" + CommonPrefs.getPrefsUserId(App.getContext());
            return trackingUrl;
        } else if (product_link.contains("snapdeal")) {
            String trackingUrl = String.valueOf(product_link) + "&aff_sub=" + CommonPrefs.getImeiId(App.getContext()) + "-" + CommonPrefs.getPrefsUserId(App.getContext());
            return trackingUrl;
        } else {
            // Links matching none of the known sellers are returned unchanged.
            return product_link;
        }
    }

    public String getInternalOffer() {
        return this.internal_offer;
    }

    public String getInternalOfferTerms() {
        return this.internal_offer_terms;
    }

    public String getInternalOfferClaimTerms() {
        return this.internal_offer_claim;
    }
}
