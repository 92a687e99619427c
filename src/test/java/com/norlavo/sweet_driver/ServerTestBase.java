package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlavo.sweet_driver.activity.HomeActivity;
import com.norlavo.sweet_driver.utilities.ResourceUtil;
import com.norlavo.sweet_driver.utilities.URLS;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Points URLS at a local server whose replies each test enqueues, and waits for the app's
 * callbacks, which come from OkHttp's threads through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
        URLS.Login = server.url("/driver_signin").toString();
        URLS.Home = server.url("/openOrders").toString();
        URLS.Orders = server.url("/driverOrders").toString();
        URLS.ChangeStatus = server.url("/changeOrderStatus").toString();
        URLS.Accept = server.url("/acceptOrder").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /** The next request the app sent, checked to be a POST to path, as its JSON body. */
    protected JSONObject request(String path) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals(path, request.getPath());
        return new JSONObject(request.getBody().readUtf8());
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the request's SpotsDialog is gone and the reply has been handed on. */
    protected static void waitForReply() throws InterruptedException {
        Dialog spots = ShadowDialog.getLatestDialog();
        waitFor(() -> !spots.isShowing());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses button, loses the network until the internet alert shows, then presses its retry. */
    protected static void retryOffline(Activity activity, View button) throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        button.performClick();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the fragment on screen, laid out so that its rows exist. */
    protected static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** HomeActivity as it opens after a login of Sami with token t1, its open orders answered by body. */
    protected HomeActivity home(String openOrders) throws Exception {
        ResourceUtil.saveUserData(RuntimeEnvironment.getApplication(),
                new JSONObject("{\"id\":\"1\",\"username\":\"Sami\",\"api_token\":\"t1\"}"));
        ResourceUtil.saveUserLogin(RuntimeEnvironment.getApplication(), true);
        reply(openOrders);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }
}
