/*
 * Holds a user's id, username, names and email read from a string-keyed map, or only an id, and
 * exposes them through getters; the map constructor skips null values and ignores other keys.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class GUser {
    private String first_name;
    private String last_name;
    private String password;
    private String username;
    private int id;
    private String email;

    /**
     * id must arrive as an Integer and the other recognised values as String, otherwise the cast
     * throws ClassCastException; a null map leaves every field at its default.
     */
    public GUser(Map<String, Object> mapper) {
        if (mapper != null) {
            for (String key : mapper.keySet()) {
                if (mapper.containsKey(key) && mapper.get(key) != null) {
                    if (key.equals("id")) {
                        this.id = ((Integer) mapper.get("id")).intValue();
                    }
                    if (key.equals("username")) {
                        this.username = (String) mapper.get("username");
                    }
                    if (key.equals("first_name")) {
                        this.first_name = (String) mapper.get("first_name");
                    }
                    if (key.equals("last_name")) {
                        this.last_name = (String) mapper.get("last_name");
                    }
                    if (key.equals("email")) {
                        this.email = (String) mapper.get("email");
                    }
                }
            }
        }
    }

    /**
     * Creates a user with only the id set; all text fields remain null.
     */
    public GUser(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public String getFirst_name() {
        return this.first_name;
    }

    public String getLast_name() {
        return this.last_name;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPassword() {
        return this.password;
    }
}
