/*
 * Fetches a URL on a background thread, reads the whole body as one JSON object and passes it, or
 * null on any failure, with its tag to the owner that created the task. Four constructors each set
 * exactly one owner field: an activity, a fragment, a list fragment or a service. That field
 * decides where the result goes. Owners other than a service also get a spinner, shown on the UI
 * thread when work starts and dismissed two seconds after the result arrives. The URL is the first
 * argument to execute.
 */
package com.norlavo.sweet_driver.web;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestAsyncTask extends AsyncTask<String, String, JSONObject> {

    AlertDialog dialog;
    Context mContext;
    private BaseListFragment mListFragment;
    private BaseActivity mActivity;
    private BaseService mService;
    private BaseFragment mBaseFragment;
    /**
     * Returned unchanged with the result so an owner can tell its requests apart.
     */
    private ActivityHelper.Tags TAG;

    public WebRequestAsyncTask(BaseActivity activity, ActivityHelper.Tags tag) {
        mActivity = activity;
        mListFragment = null;
        mService = null;
        mBaseFragment = null;
        TAG = tag;
        mContext = activity;
    }

    public WebRequestAsyncTask(BaseFragment baseFragment, ActivityHelper.Tags tag) {
        mBaseFragment = baseFragment;
        mActivity = null;
        mListFragment = null;
        mService = null;
        TAG = tag;
        // Read at construction, so a fragment that is not yet attached gives the dialog a null
        // context.
        mContext = baseFragment.getActivity();
    }

    /**
     * mContext stays unset because it only feeds the dialog, and services never get one.
     */
    public WebRequestAsyncTask(BaseService baseService, ActivityHelper.Tags tag) {
        mActivity = null;
        mListFragment = null;
        mBaseFragment = null;
        mService = baseService;
        TAG = tag;
    }

    public WebRequestAsyncTask(BaseListFragment listFragment, ActivityHelper.Tags tag) {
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

            // doInBackground runs off the UI thread, so the dialog is posted there. The post does
            // not wait, so dialog may still be null when the request ends.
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


            // Only params[0] is read. With no argument, the index error falls to the last catch
            // and the result is null.
            URL url = new URL(params[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // An error status of 400 or above makes getInputStream throw an IOException, giving
            // null.
            InputStream IS = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(IS);
            BufferedReader streamReader = new BufferedReader(reader);
            StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            // readLine drops line breaks, so a multi-line body is joined without them. JSON
            // tolerates this, since breaks between tokens are only whitespace.
            while ((inputStr = streamReader.readLine()) != null)
                responseStrBuilder.append(inputStr);
            // A body whose top level is an array, or that is not JSON, throws JSONException and
            // leaves the result null.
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
        // Runs on the UI thread. The dismiss waits 2000 ms, so the spinner stays up at least two
        // seconds while the owner callback below runs at once.
        if (mService == null)
            try {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The catch around postDelayed does not reach this run; a dialog that
                        // never showed, or whose window has gone, is caught here.
                        try {
                            // A dialog that was never assigned throws here, and the catch absorbs
                            // it.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        // Only one owner field is set, so exactly one callback runs; the service is the fallback.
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
