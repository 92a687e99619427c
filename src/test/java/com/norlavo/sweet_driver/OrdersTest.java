package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.norlavo.sweet_driver.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends ServerTestBase {

    private static String order(String id, String status) {
        return "{\"id\":\"" + id + "\",\"name\":\"Shop " + id + "\",\"status\":\"" + status + "\",\"user_latitude\":\"24.1\","
                + "\"user_longitude\":\"46.1\",\"branch_latitude\":\"24.9\",\"branch_longitude\":\"46.9\"}";
    }

    private HomeActivity myOrders(String driverOrders) throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[]}}");
        request("/openOrders");
        reply(driverOrders);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void myOrdersShowTheNextStatusAndAPressSendsIt() throws Exception {
        HomeActivity activity = myOrders("{\"status\":true,\"data\":{\"driver_orders\":["
                + order("1", "2") + "," + order("2", "3") + "," + order("3", "4") + "," + order("4", "5") + "]}}");
        assertEquals("t1", request("/driverOrders").getString("api_token"));
        assertEquals(activity.getString(R.string.m_orders), text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        waitFor(() -> list(activity).getChildCount() == 4);
        assertEquals(activity.getString(R.string.stat_3), text(list(activity).getChildAt(0), R.id.btn_change_stat));
        assertEquals(activity.getString(R.string.stat_4), text(list(activity).getChildAt(1), R.id.btn_change_stat));
        assertEquals(activity.getString(R.string.stat_5), text(list(activity).getChildAt(2), R.id.btn_change_stat));
        assertEquals(View.GONE, list(activity).getChildAt(3).findViewById(R.id.btn_change_stat).getVisibility());
        assertEquals(View.VISIBLE, list(activity).getChildAt(3).findViewById(R.id.img_map).getVisibility());

        reply("{\"status\":true,\"message\":\"Order status changed\"}");
        reply("{\"status\":true,\"data\":{\"driver_orders\":[" + order("1", "3") + "]}}");
        list(activity).getChildAt(0).findViewById(R.id.btn_change_stat).performClick();
        JSONObject sent = request("/changeOrderStatus");
        assertEquals(3, sent.getInt("status"));
        assertEquals("1", sent.getString("order_id"));
        waitFor(() -> "Order status changed".equals(ShadowToast.getTextOfLatestToast()));
        request("/driverOrders");
        waitFor(() -> list(activity).getChildCount() == 1);
    }

    @Test
    public void mapLeadsToTheBranchForStatuses2And3AndToTheCustomerAfter() throws Exception {
        HomeActivity activity = myOrders("{\"status\":true,\"data\":{\"driver_orders\":["
                + order("1", "2") + "," + order("2", "3") + "," + order("3", "4") + "]}}");
        waitFor(() -> list(activity).getChildCount() == 3);
        String[] destinations = {"24.9,46.9", "24.9,46.9", "24.1,46.1"};
        for (int i = 0; i < 3; i++) {
            list(activity).getChildAt(i).findViewById(R.id.img_map).performClick();
            Intent maps = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, maps.getAction());
            assertEquals(destinations[i], maps.getData().getQueryParameter("daddr"));
        }
    }
}
