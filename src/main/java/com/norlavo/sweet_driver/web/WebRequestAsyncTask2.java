/*
 * Fetches the first execute argument over HTTPS in the background, joins the body into one JSON
 * object and passes it, or null on any error, with the tag to the single owner set by the chosen
 * constructor. Before connecting, it installs a default HTTPS socket factory, a
 * NoSSLv3SocketFactory built over a TLSv1.2 context. Owners other than a service get a spinner,
 * shown on the UI thread at start and dismissed as soon as the result arrives.
 */
package com.norlavo.sweet_driver.web;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.security.ProviderInstaller;
import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.utilities.ActivityHelper;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.BaseListFragment;
import com.norlavo.sweet_driver.utilities.BaseService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestAsyncTask2 extends AsyncTask<String, String, JSONObject> {

    AlertDialog dialog;
    Context mContext;
    private BaseActivity mActivity;
    private BaseFragment mBaseFragment;
    private BaseService mService;
    private BaseListFragment mListFragment;
    private ActivityHelper.Tags TAG;

    public WebRequestAsyncTask2(BaseActivity activity, ActivityHelper.Tags tag) {
        mActivity = activity;
        mListFragment = null;
        mService = null;
        mBaseFragment = null;
        TAG = tag;
        mContext = activity;
    }

    public WebRequestAsyncTask2(BaseFragment baseFragment, ActivityHelper.Tags tag) {
        mBaseFragment = baseFragment;
        mActivity = null;
        mListFragment = null;
        mService = null;
        TAG = tag;
        mContext = baseFragment.getActivity();
    }

    public WebRequestAsyncTask2(BaseService baseService, ActivityHelper.Tags tag) {
        mActivity = null;
        mListFragment = null;
        mBaseFragment = null;
        mService = baseService;
        TAG = tag;
        // The service also serves as the context here, so installIfNeeded has one even when no
        // dialog is shown.
        mContext = baseService;
    }

    public WebRequestAsyncTask2(BaseListFragment listFragment, ActivityHelper.Tags tag) {
        mListFragment = listFragment;
        mActivity = null;
        mBaseFragment = null;
        mService = null;
        TAG = tag;
        mContext = listFragment.getActivity();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject object = null;

        try {

            // The dialog is posted to the UI thread without waiting, so it may not exist yet when
            // onPostExecute runs.
            if (mService == null) {
                if (mActivity != null)
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new dmax.dialog.SpotsDialog(mContext, R.style.Custom);
                            dialog.show();
                        }
                    });
                else if (mListFragment != null)
                    mListFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new dmax.dialog.SpotsDialog(mContext, R.style.Custom);
                            dialog.show();
                        }
                    });
                else if (mBaseFragment != null)
                    mBaseFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new dmax.dialog.SpotsDialog(mContext, R.style.Custom);
                            dialog.show();
                        }
                    });
            }


            // Only params[0] is read. The cast below needs an https URL; an http one throws
            // ClassCastException into the generic catch, giving null.
            URL url = new URL(params[0]);
            // Updates the security provider through Google Play services, with the owner's context;
            // its checked exceptions land in the generic catch, giving a null result.
            ProviderInstaller.installIfNeeded(mContext);
            // Calling init with three nulls takes the default key managers, trust managers and
            // random source.
            SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
            sslcontext.init(null, null, null);
            SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());

            sslcontext.createSSLEngine();

            // Sets the default factory for every HttpsURLConnection opened later in the process,
            // not only this one, and sets it again on each run.
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            httpsConnection.connect();

            // An error status of 400 or above throws an IOException here, giving null.
            InputStream IS = httpsConnection.getInputStream();
            InputStreamReader reader = new InputStreamReader(IS);
            BufferedReader streamReader = new BufferedReader(reader);
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            // Lines are joined without their breaks, which JSON treats as whitespace anyway.
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);
            // Throws JSONException, giving null, unless the body's top level is an object.
            object = new JSONObject(responseStrBuilder.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return object;
    }

    @Override
    protected void onPostExecute(JSONObject model) {
        // Dismisses at once, unlike the two-second delay in WebRequestAsyncTask. A dialog that is
        // still null throws here, and the catch keeps the callback below running.
        if (mService == null)
            try {
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
        // One owner is set, so one callback runs, with the service as the fallback.
        if (mActivity != null)
            mActivity.onCallBackResult(model, TAG);
        else if (mListFragment != null)
            mListFragment.onCallBackResult(model, TAG);
        else if (mBaseFragment != null)
            mBaseFragment.onCallBackResult(model, TAG);
        else
            mService.onCallBackResult(model, TAG);
    }
}
