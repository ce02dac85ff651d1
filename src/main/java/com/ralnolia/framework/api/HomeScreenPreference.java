/*
 * Carries per-section rank numbers for the home screen, read from a string-keyed map whose rank
 * keys differ from the field names. The constructor maps app_rank to Apps, games_rank to Games,
 * new_device_rank to Latest, upcoming_device_rank to Upcoming, news_rank to News, reviews_rank to
 * Review, favourites_rank to Favourites and compare_rank to Comparsions. The getters return these
 * ints unchanged.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class HomeScreenPreference {
    private int id;
    private int Apps;
    private int Games;
    private int Latest;
    private int Upcoming;
    private int News;
    private int Review;
    private int Favourites;
    private int Comparsions;

    /**
     * Every recognised value must be an Integer or the cast throws ClassCastException. A rank
     * whose key is missing or null stays 0, so callers cannot tell an absent rank from an explicit
     * 0.
     */
    public HomeScreenPreference(Map<String, Object> mapper) {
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
                    if (key.equals("new_device_rank")) {
                        this.Latest = ((Integer) mapper.get("new_device_rank")).intValue();
                    }
                    if (key.equals("upcoming_device_rank")) {
                        this.Upcoming = ((Integer) mapper.get("upcoming_device_rank")).intValue();
                    }
                    if (key.equals("news_rank")) {
                        this.News = ((Integer) mapper.get("news_rank")).intValue();
                    }
                    if (key.equals("reviews_rank")) {
                        this.Review = ((Integer) mapper.get("reviews_rank")).intValue();
                    }
                    if (key.equals("favourites_rank")) {
                        this.Favourites = ((Integer) mapper.get("favourites_rank")).intValue();
                    }
                    if (key.equals("compare_rank")) {
                        this.Comparsions = ((Integer) mapper.get("compare_rank")).intValue();
                    }
                }
            }
        }
    }

    /**
     * Builds a preference with only the id; every rank getter then returns 0.
     */
    public HomeScreenPreference(int id) {
        this.id = id;
    }

    public int getApps() {
        return this.Apps;
    }

    public int getGames() {
        return this.Games;
    }

    public int getLatest() {
        return this.Latest;
    }

    public int getUpcoming() {
        return this.Upcoming;
    }

    public int getReview() {
        return this.Review;
    }

    public int getNews() {
        return this.News;
    }

    public int getComparsions() {
        return this.Comparsions;
    }

    public int getFavourites() {
        return this.Favourites;
    }
}
