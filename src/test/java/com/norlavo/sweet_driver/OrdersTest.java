/*
 * Tests the driver's own order list and the order rows HomeActivity shows. myOrders starts home on
 * an empty open list, consumes that request, queues the given driverOrders reply and opens the
 * orders screen from the drawer. The tests check the next-status button, the status a press sends,
 * the offline retry, button visibility on rows recycled while scrolling, and the destination of
 * the map intent.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlavo.sweet_driver.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class OrdersTest extends ServerTestBase {

    /**
     * Builds an order named "Shop <id>" with customer coordinates 24.1,46.1 and branch coordinates
     * 24.9,46.9, so each map destination can be told apart.
     */
    private static String order(String id, String status) {
        return "{\"id\":\"" + id + "\",\"name\":\"Shop " + id + "\",\"status\":\"" + status + "\",\"user_latitude\":\"24.1\","
                + "\"user_longitude\":\"46.1\",\"branch_latitude\":\"24.9\",\"branch_longitude\":\"46.9\"}";
    }

    /**
     * The open-orders request is read off before driverOrders is queued, so the next request
     * recorded belongs to the orders screen.
     */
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
        // Each button names the status after the current one: 2 shows stat_3, 3 shows stat_4 and 4
        // shows stat_5. A delivered order (status 5) hides the button and shows the map.
        assertEquals(activity.getString(R.string.stat_3), text(list(activity).getChildAt(0), R.id.btn_change_stat));
        assertEquals(activity.getString(R.string.stat_4), text(list(activity).getChildAt(1), R.id.btn_change_stat));
        assertEquals(activity.getString(R.string.stat_5), text(list(activity).getChildAt(2), R.id.btn_change_stat));
        assertEquals(View.GONE, list(activity).getChildAt(3).findViewById(R.id.btn_change_stat).getVisibility());
        assertEquals(View.VISIBLE, list(activity).getChildAt(3).findViewById(R.id.img_map).getVisibility());

        reply("{\"status\":true,\"message\":\"Order status changed\"}");
        reply("{\"status\":true,\"data\":{\"driver_orders\":[" + order("1", "3") + "]}}");
        list(activity).getChildAt(0).findViewById(R.id.btn_change_stat).performClick();
        JSONObject sent = request("/changeOrderStatus");
        // Pressing the button on order 1 at status 2 sends status 3 as a number. The success toast
        // is then followed by a driverOrders reload.
        assertEquals(3, sent.getInt("status"));
        assertEquals("1", sent.getString("order_id"));
        waitFor(() -> "Order status changed".equals(ShadowToast.getTextOfLatestToast()));
        request("/driverOrders");
        waitFor(() -> list(activity).getChildCount() == 1);
    }

    @Test
    public void aRetryAfterAStatusChangeReloadsTheListRatherThanChangingItAgain() throws Exception {
        HomeActivity activity = myOrders("{\"status\":true,\"data\":{\"driver_orders\":[" + order("1", "2") + "]}}");
        request("/driverOrders");
        waitFor(() -> list(activity).getChildCount() == 1);
        reply("{\"status\":true,\"message\":\"Order status changed\"}");
        reply("{\"status\":true,\"data\":{\"driver_orders\":[" + order("1", "3") + "]}}");
        // As on the home screen, the server must see the change to status 3 and then the list
        // reload, not the change sent twice.
        retryOffline(activity, list(activity).getChildAt(0).findViewById(R.id.btn_change_stat));
        assertEquals(3, request("/changeOrderStatus").getInt("status"));
        request("/driverOrders");
    }

    /** Scrolls the list of 12 orders, 700 to 711, and checks the button of each from 703 on. */
    private static void assertScrolledListShowsTheButtonsFrom703(HomeActivity activity) throws Exception {
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycle)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.recycle)).getAdapter().getItemCount() == 12);
        RecyclerView list = activity.findViewById(R.id.recycle);
        Set<String> shown = new HashSet<>();
        // Up to 30 scrolls of 150 pixels pass through a 480x500 view, stopping once all nine
        // orders from 703 to 711 have been seen. Measure and layout are forced on every pass so
        // recycled rows are bound again before they are read.
        for (int scroll = 0; scroll < 30 && shown.size() < 9; scroll++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 500);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String shop = text(row, R.id.txt_order_shop_name);
                // Shop names compare as text, so "Shop 703" and above are exactly 703 to 711. Rows
                // recycled from the delivered orders 700 to 702, whose buttons were hidden, must
                // show the button again.
                if (shop.compareTo("Shop 703") >= 0) {
                    assertEquals(shop, View.VISIBLE, row.findViewById(R.id.btn_change_stat).getVisibility());
                    shown.add(shop);
                }
            }
            list.scrollBy(0, 150);
        }
        assertEquals(9, shown.size());
    }

    @Test
    public void aScrolledListShowsTheButtonOfEveryUndeliveredOrder() throws Exception {
        StringBuilder orders = new StringBuilder();
        for (int id = 700; id < 712; id++) {
            // Orders 700 to 702 are delivered (status 5) and 703 to 711 are at status 2, with a
            // comma before every order but the first.
            orders.append(id == 700 ? "" : ",").append(order(String.valueOf(id), id < 703 ? "5" : "2"));
        }
        // The same twelve orders are used for both the open list and the driver list, so rows on
        // both screens are scrolled and checked.
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[" + orders + "]}}");
        assertScrolledListShowsTheButtonsFrom703(activity);
        reply("{\"status\":true,\"data\":{\"driver_orders\":[" + orders + "]}}");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertScrolledListShowsTheButtonsFrom703(activity);
    }

    @Test
    public void mapLeadsToTheBranchForStatuses2And3AndToTheCustomerAfter() throws Exception {
        HomeActivity activity = myOrders("{\"status\":true,\"data\":{\"driver_orders\":["
                + order("1", "2") + "," + order("2", "3") + "," + order("3", "4") + "]}}");
        waitFor(() -> list(activity).getChildCount() == 3);
        // Statuses 2 and 3 lead to the branch coordinates and status 4 to the customer's, read
        // from the daddr parameter of the VIEW intent.
        String[] destinations = {"24.9,46.9", "24.9,46.9", "24.1,46.1"};
        for (int i = 0; i < 3; i++) {
            list(activity).getChildAt(i).findViewById(R.id.img_map).performClick();
            Intent maps = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, maps.getAction());
            assertEquals(destinations[i], maps.getData().getQueryParameter("daddr"));
        }
    }
}
