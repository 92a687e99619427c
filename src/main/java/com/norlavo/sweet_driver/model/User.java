package com.norlavo.sweet_driver.model;

import org.json.JSONObject;

/**
 * The driver saved at login: the "data" object of the driver_signin reply.
 */
public class User {
    private String username;

    public User(JSONObject json) {
        username = json.optString("username");
    }

    public String getUsername() {
        return username;
    }
}
