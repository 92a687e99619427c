/*
 * Exercises the home screen against the mock server. Each test queues JSON replies and starts
 * HomeActivity with home, then reads the requests the server recorded with request. waitFor holds
 * each test until the list or toast shows the result of a reply. The tests cover the title, drawer
 * and menu font, listing and accepting open orders, refusals, offline retries, and callbacks that
 * arrive after their fragment was replaced.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;

import com.norlavo.sweet_driver.activity.HomeActivity;
import com.norlavo.sweet_driver.utilities.ActivityHelper.Tags;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.CustomTypefaceSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ServerTestBase {
    /**
     * A status "1" order with one cart line. Its row offers the stat_1 action and hides the map
     * button.
     */
    static final String ORDER = "{\"id\":\"101\",\"name\":\"Kunafa House\",\"note\":\"Extra syrup\",\"price\":\"40\","
            + "\"delivery_charge\":\"10\",\"total\":\"50\",\"user_name\":\"Layla\",\"user_address\":\"Olaya St. 12\","
            + "\"status\":\"1\",\"carts\":[{\"name\":\"Kunafa\",\"quantity\":\"2\",\"price\":\"30\"}]}";

    @Test
    public void homeScreenShowsTitleUserAndMenuInTheAppFontAndBackClosesTheDrawerFirst() throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[]}}");
        assertEquals("الرئيسية", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        assertEquals("Sami", text(navigation.getHeaderView(0), R.id.txt_menu_username));
        Menu menu = navigation.getMenu();
        // Four menu items, each with exactly one CustomTypefaceSpan over its title, show that the
        // app font covers the whole menu. The language item names the other language, English.
        assertEquals(4, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            Spanned title = (Spanned) menu.getItem(i).getTitle();
            assertEquals(1, title.getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        }
        assertEquals("English", menu.findItem(R.id.nav_language).getTitle().toString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer, and with the drawer closed back
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openOrdersAreListedAndAcceptingOneReloadsTheList() throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[" + ORDER + "]}}");
        // The list request carries the saved token t1 and the current language ar.
        JSONObject sent = request("/openOrders");
        assertEquals("t1", sent.getString("api_token"));
        assertEquals("ar", sent.getString("lang"));
        waitFor(() -> list(activity).getChildCount() == 1);
        View row = list(activity).getChildAt(0);
        assertEquals("Kunafa House", text(row, R.id.txt_order_shop_name));
        assertEquals("Extra syrup", text(row, R.id.txt_order_note));
        // Each amount is the raw JSON string, a space and the currency string, so price "40" shows
        // as "40 ر.س".
        assertEquals("40 ر.س", text(row, R.id.txt_order_price));
        assertEquals("10 ر.س", text(row, R.id.txt_order_delivery));
        assertEquals("50 ر.س", text(row, R.id.txt_order_total));
        assertEquals("Layla", text(row, R.id.txt_order_username));
        assertEquals("Olaya St. 12", text(row, R.id.txt_order_user_address));
        RecyclerView carts = row.findViewById(R.id.recycle);
        assertEquals("Kunafa", text(carts.getChildAt(0), R.id.txt_cart_name));
        assertEquals(View.GONE, row.findViewById(R.id.img_map).getVisibility());
        assertEquals(activity.getString(R.string.stat_1), text(row, R.id.btn_change_stat));

        // The replies are queued in the order they are used: the first answers acceptOrder and the
        // second answers the list reload that follows a successful accept.
        reply("{\"status\":true,\"message\":\"Order accepted\"}");
        reply("{\"status\":true,\"data\":{\"open_orders\":[]}}");
        row.findViewById(R.id.btn_change_stat).performClick();
        assertEquals("101", request("/acceptOrder").getString("order_id"));
        waitFor(() -> "Order accepted".equals(ShadowToast.getTextOfLatestToast()));
        request("/openOrders");
        waitFor(() -> list(activity).getChildCount() == 0);
    }

    @Test
    public void aRetryAfterAnAcceptReloadsTheListRatherThanAcceptingAgain() throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[" + ORDER + "]}}");
        request("/openOrders");
        waitFor(() -> list(activity).getChildCount() == 1);
        reply("{\"status\":true,\"message\":\"Order accepted\"}");
        reply("{\"status\":true,\"data\":{\"open_orders\":[]}}");
        // After the offline retry the server must record acceptOrder and then openOrders, which
        // shows the retry reloads the list instead of accepting again.
        retryOffline(activity, list(activity).getChildAt(0).findViewById(R.id.btn_change_stat));
        request("/acceptOrder");
        request("/openOrders");
    }

    @Test
    public void aReplyThatArrivesAfterItsScreenIsLeftIsDropped() throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[]}}");
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        BaseFragment home = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        menu.performIdentifierAction(R.id.nav_orders, 0);
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment orders = (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        menu.performIdentifierAction(R.id.nav_home, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Both fragments have been replaced by now. Calling their callbacks directly with a bare
        // success must not fail, and the test passes when no exception is thrown.
        home.onCallBackResult(new JSONObject("{\"status\":true}"), Tags.PostHome);
        orders.onCallBackResult(new JSONObject("{\"status\":true}"), Tags.PostOrders);
    }

    @Test
    public void refusedAcceptShowsTheServersMessage() throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[" + ORDER + "]}}");
        waitFor(() -> list(activity).getChildCount() == 1);
        reply("{\"status\":false,\"message\":\"This order is not available\"}");
        list(activity).getChildAt(0).findViewById(R.id.btn_change_stat).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This order is not available", ShadowToast.getTextOfLatestToast());
        // Two requests, the list load and the refused accept, show that a refusal does not reload
        // the list.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void replyWithoutDataIsAnEmptyListAndOfflineRetryReloads() throws Exception {
        HomeActivity activity = home("{\"status\":true,\"data\":{\"open_orders\":[" + ORDER + "]}}");
        waitFor(() -> list(activity).getChildCount() == 1);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, choosing home shows the internet alert instead of sending a
        // request, so the server count stays at one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, server.getRequestCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A success reply without a data key must end as an empty list. The adapter is set but
        // holds no rows.
        reply("{\"status\":true}");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list(activity).getAdapter() != null && list(activity).getChildCount() == 0);
        assertEquals(2, server.getRequestCount());
    }
}
