package com.norlavo.sweet_driver.model;

import org.json.JSONObject;

/**
 * One line of an order's cart: a product, its quantity and its price.
 */
public class Cart {
    private String name, quantity, price;

    public Cart(JSONObject json) {
        name = json.optString("name");
        quantity = json.optString("quantity");
        price = json.optString("price");
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
