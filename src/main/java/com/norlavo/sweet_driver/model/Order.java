/*
 * Holds one order parsed from a JSON object. Every scalar field is read with optString, so a
 * missing key gives optString's default instead of an exception. The carts array becomes a list of
 * Cart lines. The getters return the stored values, and getCarts hands out the list itself rather
 * than a copy.
 */
package com.norlavo.sweet_driver.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One order of the openOrders and driverOrders replies; status runs from "1" (open) to "5"
 * (delivered).
 */
public class Order {
    /**
     * Prices and coordinates stay as the text the server sent, so callers show them unchanged and
     * must parse them for any arithmetic or map use.
     */
    private String id, name, note, price, delivery_charge, total, user_name, user_address,
            user_latitude, user_longitude, branch_latitude, branch_longitude, status;
    private ArrayList<Cart> carts = new ArrayList<>();

    public Order(JSONObject json) throws JSONException {
        id = json.optString("id");
        name = json.optString("name");
        note = json.optString("note");
        price = json.optString("price");
        delivery_charge = json.optString("delivery_charge");
        total = json.optString("total");
        user_name = json.optString("user_name");
        user_address = json.optString("user_address");
        user_latitude = json.optString("user_latitude");
        user_longitude = json.optString("user_longitude");
        branch_latitude = json.optString("branch_latitude");
        branch_longitude = json.optString("branch_longitude");
        status = json.optString("status");
        // A missing or non-array carts key gives null here, and the loop's null check turns that
        // into an empty cart list. A carts element that is not an object makes getJSONObject throw
        // JSONException out of the constructor.
        JSONArray lines = json.optJSONArray("carts");
        for (int i = 0; lines != null && i < lines.length(); i++)
            carts.add(new Cart(lines.getJSONObject(i)));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPrice() {
        return price;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public String getTotal() {
        return total;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getUser_latitude() {
        return user_latitude;
    }

    public String getUser_longitude() {
        return user_longitude;
    }

    public String getBranch_latitude() {
        return branch_latitude;
    }

    public String getBranch_longitude() {
        return branch_longitude;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Cart> getCarts() {
        return carts;
    }
}
