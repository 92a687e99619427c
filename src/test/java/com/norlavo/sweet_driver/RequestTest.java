/*
 * Checks that the app's four web request classes, two built on OkHttp and two on AsyncTask, hand
 * each reply to whichever owner started the request, along with the request's tag. The four owner
 * subclasses below write every callback as one line in the shared static calls list. Before each
 * test, the instance initializer clears that list and attaches the fragments to host activities.
 * Each test then enqueues replies on the MockWebServer from ServerTestBase, starts requests, waits
 * until calls reaches an expected size, and compares its contents. Because every owner writes to
 * the same list, the tests wait after each request so that entries land in a fixed order.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.norlavo.sweet_driver.utilities.ActivityHelper.RequestType;
import com.norlavo.sweet_driver.utilities.ActivityHelper.Tags;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.BaseListFragment;
import com.norlavo.sweet_driver.utilities.BaseService;
import com.norlavo.sweet_driver.web.WebRequestAsyncTask;
import com.norlavo.sweet_driver.web.WebRequestAsyncTask2;
import com.norlavo.sweet_driver.web.WebRequestOkHttp;
import com.norlavo.sweet_driver.web.WebRequestOkHttp3;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs under Robolectric through ServerTestBase, so each test gets a freshly started MockWebServer
 * and a waitFor that idles the main looper, where the owners' callbacks arrive.
 */
public class RequestTest extends ServerTestBase {
    /** What the owners were handed, one line a call: "owner tag reply", or "owner tag failed". */
    static final List<String> calls = new ArrayList<>();

    /**
     * A null model is written as the text "null", which lets the tests tell a reply that wasn't
     * parsed as JSON apart from a failure line.
     */
    public static class Activity extends BaseActivity {
        @Override
        public void onCallBackResult(JSONObject model, Tags tag) {
            calls.add("activity " + tag + " " + model);
        }

        @Override
        public void onCallFailed(Tags tag) {
            calls.add("activity " + tag + " failed");
        }
    }

    /**
     * A support-library fragment owner. It is attached to a FragmentActivity in the initializer
     * before any request is started.
     */
    public static class Fragment extends BaseFragment {
        @Override
        public void onCallBackResult(JSONObject model, Tags tag) {
            calls.add("fragment " + tag + " " + model);
        }

        @Override
        public void onCallFailed(Tags tag) {
            calls.add("fragment " + tag + " failed");
        }
    }

    /**
     * Only the success callback is overridden here, so this class adds no failure line of its own.
     * The tests give it only requests that get a JSON reply.
     */
    public static class ListFragment extends BaseListFragment {
        @Override
        public void onCallBackResult(JSONObject model, Tags tag) {
            calls.add("list " + tag + " " + model);
        }
    }

    /**
     * Records both callbacks with the prefix "service", in the same format as the other owners.
     */
    public static class Service extends BaseService {
        @Override
        public void onCallBackResult(JSONObject model, Tags tag) {
            calls.add("service " + tag + " " + model);
        }

        @Override
        public void onCallFailed(Tags tag) {
            calls.add("service " + tag + " failed");
        }
    }

    /**
     * Set up through its lifecycle so that a request owned by it can show its progress dialog,
     * which the tests read back through ShadowDialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Fragment fragment = new Fragment();
    private final ListFragment listFragment = new ListFragment();
    /**
     * Only created, never bound or started, which is enough to pass it as a request owner.
     */
    private final Service service = Robolectric.buildService(Service.class).create().get();

    {
        // calls is static, so it has to be cleared for each new test instance, or lines left over
        // from the previous test would shift every expected list.
        calls.clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so it already has its activity when a
        // test starts a request for it.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "owner").commitNow();
        // The list fragment goes through the platform FragmentManager rather than the support one,
        // matching the kind of fragment it is.
        host.getFragmentManager().beginTransaction().add(listFragment, "list").commitNow();
    }

    /**
     * Waits for exactly count lines. waitFor gives up after 250 polls of 20 ms, about five
     * seconds, and then fails its assert.
     */
    private void waitForCall(int count) throws InterruptedException {
        waitFor(() -> calls.size() == count);
    }

    @Test
    public void okHttpRequestsHandTheirJsonToTheOwnerWithTheTagInEveryMethod() throws Exception {
        String url = server.url("/api").toString();
        String json = "{\"status\":true}";
        // okHttp 2 builds its requests with com.squareup.okhttp types and okHttp 3 with okhttp3
        // types, so each RequestType is tried against both classes.
        for (int okHttp = 2; okHttp <= 3; okHttp++) {
            for (RequestType type : RequestType.values()) {
                // One reply per request, so each request consumes exactly the reply queued for it.
                reply(json);
                String body = "{\"type\":\"" + type + "\"}";
                if (okHttp == 2) {
                    com.squareup.okhttp.RequestBody form = com.squareup.okhttp.RequestBody.create(
                            com.squareup.okhttp.MediaType.parse("application/json; charset=utf-8"), body);
                    // Get goes to the fragment, Put to the service and every other method to the
                    // activity, so each owner kind is exercised.
                    if (type == RequestType.Get) new WebRequestOkHttp(fragment, url, form, Tags.GetOrders, type);
                    else if (type == RequestType.Put) new WebRequestOkHttp(service, url, form, Tags.PutEdit, type);
                    else new WebRequestOkHttp(activity, url, form, Tags.PostLogin, type);
                } else {
                    okhttp3.RequestBody form = okhttp3.RequestBody.create(
                            okhttp3.MediaType.parse("application/json; charset=utf-8"), body);
                    if (type == RequestType.Get) new WebRequestOkHttp3(fragment, url, form, Tags.GetOrders, type);
                    else if (type == RequestType.Put) new WebRequestOkHttp3(service, url, form, Tags.PutEdit, type);
                    else new WebRequestOkHttp3(activity, url, form, Tags.PostLogin, type);
                }
                // takeRequest returns null after five seconds without a request, and that would
                // fail on the next line.
                RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
                // The enum name upper-cased must be the HTTP method, for example Get gives "GET".
                assertEquals(type.name().toUpperCase(), request.getMethod());
                // A Get is expected to send no body even though a form was passed, so the recorded
                // body is empty.
                assertEquals(type == RequestType.Get ? "" : body, request.getBody().readUtf8());
                waitForCall(1);
                String owner = type == RequestType.Get ? "fragment GetOrders " : type == RequestType.Put ? "service PutEdit " : "activity PostLogin ";
                // Removing the line leaves calls empty again, so waitForCall(1) on the next pass
                // waits for the new reply.
                assertEquals(owner + json, calls.remove(0));
            }
        }
    }

    @Test
    public void okHttpHandsABodyThatIsNotJsonAsNullAndAFailedConnectionToOnCallFailed() throws Exception {
        String url = server.url("/api").toString();
        reply("not json");
        new WebRequestOkHttp(activity, url, null, Tags.GetShops, RequestType.Get);
        // The request is expected to have shown a progress dialog by the time its constructor
        // returns, and to dismiss it once the reply has been handed on.
        Dialog spots = ShadowDialog.getLatestDialog();
        assertTrue(spots.isShowing());
        waitForCall(1);
        waitFor(() -> !spots.isShowing());
        reply("not json");
        new WebRequestOkHttp3(fragment, url, null, Tags.GetShops, RequestType.Get);
        waitForCall(2);
        // A body that isn't JSON is expected to reach onCallBackResult with a null model, not
        // onCallFailed.
        assertEquals("[activity GetShops null, fragment GetShops null]", calls.toString());

        calls.clear();
        // With the server shut down nothing listens at url, so the connection fails and each
        // owner's onCallFailed is expected instead.
        server.shutdown();
        new WebRequestOkHttp(fragment, url, null, Tags.GetCart, RequestType.Get);
        waitForCall(1);
        new WebRequestOkHttp3(service, url, null, Tags.GetCart, RequestType.Get);
        waitForCall(2);
        assertEquals("[fragment GetCart failed, service GetCart failed]", calls.toString());
    }

    @Test
    public void asyncTaskGetsForEachOwnerAndGivesNullForAnythingButJson() throws Exception {
        // Four replies are queued in order, so the owners get ids 1, 2 and 3 and then "<html>",
        // which the service must receive as null.
        String url = server.url("/api").toString();
        reply("{\"id\":1}");
        reply("{\"id\":2}");
        reply("{\"id\":3}");
        reply("<html>");
        new WebRequestAsyncTask(activity, Tags.GetPlaces).execute(url);
        waitForCall(1);
        new WebRequestAsyncTask(fragment, Tags.GetPlaces).execute(url);
        waitForCall(2);
        new WebRequestAsyncTask(listFragment, Tags.GetPlaces).execute(url);
        waitForCall(3);
        new WebRequestAsyncTask(service, Tags.GetPlaces).execute(url);
        waitForCall(4);
        server.shutdown();
        // After the shutdown, the AsyncTask is expected to report the failed connection as a null
        // model through onCallBackResult, not through onCallFailed.
        new WebRequestAsyncTask(activity, Tags.GetSection).execute(url);
        waitForCall(5);
        assertEquals("[activity GetPlaces {\"id\":1}, fragment GetPlaces {\"id\":2}, list GetPlaces {\"id\":3}, "
                + "service GetPlaces null, activity GetSection null]", calls.toString());
        // The first recorded request, the activity's, is checked to be a GET.
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        // Advances the main looper's clock by two seconds so that any posted or delayed work runs
        // before the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Four dialogs are expected across the five requests, and each must have been dismissed by
        // now.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        for (Dialog spots : ShadowDialog.getShownDialogs()) {
            assertFalse(spots.isShowing());
        }
    }

    @Test
    public void asyncTaskOfAFragmentThatHasLeftItsActivityStillEndsQuietly() throws Exception {
        // The fragment is never added to an activity and no reply is queued. The test expects
        // exactly one callback with a null model and no exception.
        new WebRequestAsyncTask(new Fragment(), Tags.GetPlaces).execute(server.url("/api").toString());
        waitForCall(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[fragment GetPlaces null]", calls.toString());
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void asyncTask2GetsOverHttpsOnlyWithTls12() throws Exception {
        // The same localhost PKCS12 file serves as the server's key store and, through its path,
        // as the client's trust store.
        String keyStore = getClass().getResource("/localhost.p12").getPath();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(getClass().getResourceAsStream("/localhost.p12"), "password".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "password".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random mean the context uses the defaults for both.
        tls.init(keyManagers.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", keyStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "password");
        // These JVM-wide properties make the default client trust manager accept the server's
        // localhost certificate.
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // false means that requests are served over HTTPS directly rather than through a tunnel
        // proxy.
        server.useHttps(tls.getSocketFactory(), false);
        reply("{\"secure\":true}");
        new WebRequestAsyncTask2(activity, Tags.GetSetting).execute(server.url("/api").toString());
        waitForCall(1);
        // The negotiated protocol is expected to be exactly TLSv1.2.
        assertEquals("TLSv1.2", server.takeRequest(5, TimeUnit.SECONDS).getTlsVersion().javaName());
        // The same HTTPS server is called with the http scheme, so the exchange can't succeed. The
        // second request is expected to end as a null model rather than a failure.
        new WebRequestAsyncTask2(service, Tags.GetSetting).execute(server.url("/api").toString().replace("https:", "http:"));
        waitForCall(2);
        assertEquals("[activity GetSetting {\"secure\":true}, service GetSetting null]", calls.toString());
    }
}
