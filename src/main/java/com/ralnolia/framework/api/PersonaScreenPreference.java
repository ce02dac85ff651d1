/*
 * Holds ranks for the apps, games, recommended phones and tip/tools sections, read from a
 * string-keyed map in which recommended_device_rank feeds Phones and tip_tools_rank feeds
 * AndroidNews.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class PersonaScreenPreference {
    private int id;
    private int Apps;
    private int Games;
    private int Phones;
    private int AndroidNews;

    /**
     * Each recognised value must be an Integer or ClassCastException is thrown. Null or missing
     * ranks stay 0, and all ranks stay 0 when the map is null.
     */
    public PersonaScreenPreference(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("app_rank")) {
                        this.Apps = ((Integer) mapper.get("app_rank")).intValue();
                    }
                    if (key.equals("games_rank")) {
                        this.Games = ((Integer) mapper.get("games_rank")).intValue();
                    }
                    if (key.equals("recommended_device_rank")) {
                        this.Phones = ((Integer) mapper.get("recommended_device_rank")).intValue();
                    }
                    if (key.equals("tip_tools_rank")) {
                        this.AndroidNews = ((Integer) mapper.get("tip_tools_rank")).intValue();
                    }
                }
            }
        }
    }

    /**
     * Sets only the id; every rank getter then returns 0.
     */
    public PersonaScreenPreference(int id) {
        this.id = id;
    }

    public int getApps() {
        return this.Apps;
    }

    public int getGames() {
        return this.Games;
    }

    public int getRecommendedPhones() {
        return this.Phones;
    }

    public int getAndroidNews() {
        return this.AndroidNews;
    }
}
