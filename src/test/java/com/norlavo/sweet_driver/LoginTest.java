/*
 * Tests LoginActivity against the mock server. login builds a fresh activity, fills in email and
 * password, and presses the button. Each test then checks the driver_signin request, the toast,
 * the saved login values and whether HomeActivity opens. The tests cover acceptance, refusal,
 * empty fields, an offline retry, and replies that lack a status or are not JSON.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norlavo.sweet_driver.activity.HomeActivity;
import com.norlavo.sweet_driver.activity.LoginActivity;
import com.norlavo.sweet_driver.utilities.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    /**
     * A new activity is built on every call, so a test that calls this twice gets two separate
     * screens.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edit_login_email)).setText(email);
        ((TextView) activity.findViewById(R.id.edit_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void acceptedLoginSavesTheDriverAndOpensHome() throws Exception {
        reply("{\"status\":true,\"message\":\"Welcome\",\"data\":{\"id\":\"7\",\"username\":\"Sami\",\"api_token\":\"t7\"}}");
        LoginActivity activity = login("sami@example.com", "sami123");

        JSONObject sent = request("/driver_signin");
        assertEquals("sami@example.com", sent.getString("email"));
        assertEquals("sami123", sent.getString("password"));
        assertEquals("ar", sent.getString("lang"));
        // Only the presence of device_token is checked, not its value.
        assertFalse(sent.getString("device_token").isEmpty());
        // Waiting until the activity finishes lets the reply be handled before the toast, the next
        // activity and the stored values are read.
        waitFor(activity::isFinishing);
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // id, api_token and the whole data object are stored from the reply's data, and
        // getUserModel returns that object as JSON text.
        assertEquals("7", ResourceUtil.getUserId(activity));
        assertEquals("t7", ResourceUtil.getUserToken(activity));
        assertTrue(ResourceUtil.getIsLogin(activity));
        assertEquals("Sami", new JSONObject(ResourceUtil.getUserModel(activity)).getString("username"));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
        reply("{\"status\":false,\"message\":\"Wrong email or password\"}");
        LoginActivity activity = login("sami@example.com", "nope");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ResourceUtil.getIsLogin(activity));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = login("", "secret");
        assertEquals(activity.getString(R.string.pop_empty_email), ShadowToast.getTextOfLatestToast());
        login("sami@example.com", "");
        assertEquals(activity.getString(R.string.pop_empty_password), ShadowToast.getTextOfLatestToast());
        // Neither the empty email nor the empty password reaches the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void offlineShowsTheInternetAlertWhoseRetrySendsAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity activity = login("sami@example.com", "sami123");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pop_text_internet),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Offline, the alert appears before any request is sent. Its positive button, pressed once
        // the network is back, sends the same credentials again.
        assertEquals(0, server.getRequestCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        reply("{\"status\":false,\"message\":\"Wrong email or password\"}");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sami123", request("/driver_signin").getString("password"));
    }

    @Test
    public void replyWithoutStatusIsARefusalAndOneThatIsNotJsonIsDropped() throws Exception {
        // A reply without a status key counts as a refusal, and its message is still shown.
        reply("{\"message\":\"Maintenance\",\"data\":{\"id\":\"7\"}}");
        LoginActivity activity = login("sami@example.com", "sami123");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Maintenance", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A body that is not JSON gives no toast, no finish and no saved login. waitForReply makes
        // sure the server answered before those absences are checked.
        reply("<html>502 Bad Gateway</html>");
        activity.findViewById(R.id.btn_login).performClick();
        waitForReply();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ResourceUtil.getIsLogin(activity));
    }
}
