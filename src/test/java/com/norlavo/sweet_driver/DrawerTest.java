/*
 * Drives HomeActivity's drawer through the language and logout dialogs. home starts a home screen
 * on a queued empty open-orders reply. choose then picks a drawer item and answers its dialog.
 * Each test then checks the stored language or login flag, which activity, if any, was started
 * next, and whether home is finishing.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.norlavo.sweet_driver.activity.HomeActivity;
import com.norlavo.sweet_driver.activity.LoginActivity;
import com.norlavo.sweet_driver.utilities.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends ServerTestBase {
    /**
     * An accepted open-orders reply with an empty list, so home loads without rows.
     */
    static final String NO_ORDERS = "{\"status\":true,\"data\":{\"open_orders\":[]}}";

    /** Selects the drawer item and presses the given button of the dialog it opens. */
    private static void choose(HomeActivity activity, int item, int button) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idling the main looper lets the menu action build and show its AlertDialog before
        // getLatestDialog reads it. The second idle runs whatever the button click posts.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageRestartsHomeInTheChosenOneAndTheCurrentOneChangesNothing() throws Exception {
        HomeActivity activity = home(NO_ORDERS);
        // The language starts as Arabic, and the positive button keeps it, so no activity is
        // started and home does not finish.
        choose(activity, R.id.nav_language, AlertDialog.BUTTON_POSITIVE);
        assertEquals("ar", ResourceUtil.getCurrentLanguage(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The negative button switches to English, relaunches HomeActivity through a new intent
        // and finishes the old one.
        choose(activity, R.id.nav_language, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("en", ResourceUtil.getCurrentLanguage(activity));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The relaunched home loads open orders again, so its reply has to be queued before the
        // activity is built from the restart intent.
        reply(NO_ORDERS);
        HomeActivity english = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        assertEquals("Home", text(english.getWindow().getDecorView(), R.id.toolbar_title));
        NavigationView navigation = english.findViewById(R.id.nav_view);
        assertEquals("Orders", navigation.getMenu().findItem(R.id.nav_orders).getTitle().toString());
        // In English the language item is labelled with the other language, Arabic.
        assertEquals("العربية", navigation.getMenu().findItem(R.id.nav_language).getTitle().toString());
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndOpensLoginAndCancelLeavesAll() throws Exception {
        HomeActivity activity = home(NO_ORDERS);
        // Cancelling leaves the login flag set and starts nothing. Only the positive button clears
        // the flag and opens LoginActivity.
        choose(activity, R.id.nav_logout, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ResourceUtil.getIsLogin(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        choose(activity, R.id.nav_logout, AlertDialog.BUTTON_POSITIVE);
        assertFalse(ResourceUtil.getIsLogin(activity));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
