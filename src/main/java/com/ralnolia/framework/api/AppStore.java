/*
 * Holds one app listing built from a string-keyed map, copying each recognised non-null entry into
 * a private field and exposing it through read-only getters. An instance is built either by
 * walking the map or by setting only the id, and no method changes the fields afterwards. Keys the
 * constructor does not recognise are ignored, and missing keys leave Java defaults, so getAppPrice
 * yields "0.0" and the other strings stay null.
 */
package com.ralnolia.framework.api;

import java.util.Iterator;
import java.util.Map;

public class AppStore {
    private int id;
    private String app_name;
    private String app_url;
    private String app_thumbnail;
    private double app_price;
    private String app_publisher;
    private String app_rating;
    private String app_category;
    private String game_subcategory;
    private String app_featured_text;
    private String app_desc;
    private String app_downloads;
    private String app_size;
    private String app_package;
    private String click_id;

    /**
     * Each value is cast to the type its key expects, so id must be an Integer and app_price a
     * Double. A number of another boxed type, such as an Integer price of 5, throws
     * ClassCastException and stops construction. A null map produces an object with all defaults.
     */
    public AppStore(Map<String, Object> mapper) {
        Iterator current;
        if (mapper != null) {
            Iterator iterator = mapper.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Entries whose value is null are skipped, leaving the field at its default; this
                // branch only carries the same iterator forward.
                if (!mapper.containsKey(key) || mapper.get(key) == null) {
                    current = iterator;
                } else {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("app_name")) {
                        this.app_name = (String) mapper.get("app_name");
                    }
                    if (key.equals("app_url")) {
                        this.app_url = (String) mapper.get("app_url");
                    }
                    if (key.equals("app_thumbnail")) {
                        this.app_thumbnail = (String) mapper.get("app_thumbnail");
                    }
                    if (key.equals("app_price")) {
                        this.app_price = ((Double) mapper.get("app_price")).doubleValue();
                    }
                    if (key.equals("app_publisher")) {
                        this.app_publisher = (String) mapper.get("app_publisher");
                    }
                    if (key.equals("app_rating")) {
                        this.app_rating = (String) mapper.get("app_rating");
                    }
                    if (key.equals("app_category")) {
                        this.app_category = (String) mapper.get("app_category");
                    }
                    if (key.equals("game_subcategory")) {
                        this.game_subcategory = (String) mapper.get("game_subcategory");
                    }
                    if (key.equals("app_featured_text")) {
                        this.app_featured_text = (String) mapper.get("app_featured_text");
                    }
                    if (key.equals("app_desc")) {
                        this.app_desc = (String) mapper.get("app_desc");
                    }
                    if (key.equals("app_downloads")) {
                        this.app_downloads = (String) mapper.get("app_downloads");
                    }
                    if (key.equals("app_size")) {
                        this.app_size = (String) mapper.get("app_size");
                    }
                    if (key.equals("app_package")) {
                        this.app_package = (String) mapper.get("app_package");
                    }
                    if (key.equals("click_id")) {
                        this.click_id = (String) mapper.get("click_id");
                        current = iterator;
                    } else {
                        current = iterator;
                    }
                }
                // current always refers to the iterator taken from the key set, so this
                // reassignment keeps the walk going over the same keys.
                iterator = current;
            }
        }
    }

    /**
     * Builds a listing carrying only the given id; every other field keeps its default.
     */
    public AppStore(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getAppName() {
        return this.app_name;
    }

    public String getAppUrl() {
        return this.app_url;
    }

    public String getAppThumbnail() {
        return this.app_thumbnail;
    }

    public String getAppPublisher() {
        return this.app_publisher;
    }

    /**
     * Formats the stored double with Double.toString, so 4.99 gives "4.99", a whole 5 gives "5.0",
     * and an absent price gives "0.0".
     */
    public String getAppPrice() {
        return Double.toString(this.app_price);
    }

    public String getAppRating() {
        return this.app_rating;
    }

    public String getAppCategory() {
        return this.app_category;
    }

    public String getGameCategory() {
        return this.game_subcategory;
    }

    public String getAppFeaturedText() {
        return this.app_featured_text;
    }

    public String getAppDescription() {
        return this.app_desc;
    }

    public String getAppDownloads() {
        return this.app_downloads;
    }

    public String getAppSize() {
        return this.app_size;
    }

    /**
     * Turns an empty package string into null, so callers only need a null check to detect a
     * listing without a package.
     */
    public String getAppPackage() {
        if (this.app_package == null || this.app_package.equals("")) {
            return null;
        }
        return this.app_package;
    }

    public String getAppClickId() {
        return this.click_id;
    }
}
