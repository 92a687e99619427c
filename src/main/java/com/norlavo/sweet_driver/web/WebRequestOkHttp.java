/*
 * Sends one HTTP request through the OkHttp 2 client and returns the outcome, with its tag, to the
 * activity, fragment or service that built it. Constructing the object stores the owner and
 * request details and calls onRequest. onRequest shows a spinner for owners other than a service,
 * picks a verb from the request type and enqueues the call with this object as the callback.
 * OkHttp then calls either onFailure, which sends the owner onCallFailed, or onResponse, which
 * parses the body as one JSON object and passes it on, or passes null on error.
 */
package com.norlavo.sweet_driver.web;

import android.app.AlertDialog;
import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.utilities.ActivityHelper;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.BaseService;

import dmax.dialog.SpotsDialog;

import java.io.IOException;

import org.json.JSONObject;

public class WebRequestOkHttp implements Callback {

    AlertDialog dialog;
    private OkHttpClient okHttpClient;
    Context mContext;
    //INIT BASE ACTIVITY, BASE SERVICE AND BASE FRAGMENT TO DETECT WHICH CALL BACK FUNCTION MUST BE INVOKE
    private BaseActivity mBaseActivity = null;
    private BaseService mBaseService = null;
    private BaseFragment mBaseFragment = null;
    //REQUEST LINK
    private String mLink;
    //THE REQUEST DATA
    private RequestBody mFormBody;
    //RESULTBACK TAG FOR FAILED OR CALL BACK
    private ActivityHelper.Tags TAG;
    //THE TYPE I CAN GET POST AND GET - DELETE - PUT
    private ActivityHelper.RequestType Type;

    //ONREQUEST FOR BASE ACTIVITY
    public WebRequestOkHttp(BaseActivity baseActivity, String link, RequestBody formBody, ActivityHelper.Tags tag, ActivityHelper.RequestType type) {
        mBaseActivity = baseActivity;
        mLink = link;
        mFormBody = formBody;
        TAG = tag;
        Type = type;
        mContext = baseActivity;
        // The request starts here, so every field above must be set before this call.
        onRequest();
    }

    //ONREQUEST FOR BASE FRAGMENT
    public WebRequestOkHttp(BaseFragment baseFragment, String link, RequestBody formBody, ActivityHelper.Tags tag, ActivityHelper.RequestType type) {
        mBaseFragment = baseFragment;
        mLink = link;
        mFormBody = formBody;
        TAG = tag;
        Type = type;
        // Read at construction, so the fragment must be attached for the dialog to get a context.
        mContext = baseFragment.getActivity();
        onRequest();
    }

    //ONREQUEST FOR BASE SERVICE
    public WebRequestOkHttp(BaseService baseService, String link, RequestBody formBody, ActivityHelper.Tags tag, ActivityHelper.RequestType type) {
        mBaseService = baseService;
        mLink = link;
        mFormBody = formBody;
        TAG = tag;
        Type = type;
        // No context is stored, since services never get a dialog.
        onRequest();
    }

    //START THE REQUEST AFTER FUNCTION INITIALIZATION
    public void onRequest() {
        // Only activity and fragment owners get a spinner. It is posted to the UI thread and the
        // call is enqueued straight after, so a callback can arrive before dialog is assigned.
        if (mBaseService == null) {
            if (mBaseActivity != null) {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new SpotsDialog(mContext, R.style.Custom);
                        dialog.show();
                    }
                });
            } else if (mBaseFragment != null)
                mBaseFragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new SpotsDialog(mContext, R.style.Custom);
                        dialog.show();
                    }
                });
        }

        // Any type other than Post, Delete or Put, including null, falls through to GET.
        if (Type == ActivityHelper.RequestType.Post)
            onPost();
        else if (Type == ActivityHelper.RequestType.Delete)
            onDelete();
        else if (Type == ActivityHelper.RequestType.Put)
            onPut();
        else onGet();
    }

    private void onPut() {
        // A new client is made for each request. enqueue returns at once, and OkHttp runs the call
        // and the callbacks below on its own threads, so owners hear back off the UI thread.
        okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().
                addHeader("Content-Type", "application/json; charset=utf-8").
                url(mLink).put(mFormBody).
                build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(this);
    }

    private void onDelete() {
        okHttpClient = new OkHttpClient();
        // The body, if any, is sent with the DELETE.
        Request request = new Request.Builder().
                addHeader("Content-Type", "application/json; charset=utf-8").
                url(mLink).
                delete(mFormBody).
                build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(this);
    }

    //POST REQUEST
    public void onPost() {
        okHttpClient = new OkHttpClient();
        // OkHttp rejects a null mFormBody for post and put when the request is built.
        Request request = new Request.Builder().
                addHeader("Content-Type", "application/json; charset=utf-8").
                url(mLink).
                post(mFormBody).
                build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(this);
    }

    //GET REQUEST
    public void onGet() {
        okHttpClient = new OkHttpClient();
        // GET carries no body, so mFormBody is ignored.
        Request request = new Request.Builder().
                addHeader("Content-Type", "application/json; charset=utf-8").
                url(mLink).
                get().
                build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(this);
    }


    @Override
    public void onFailure(Request request, IOException e) {
        // Called for transport errors such as no connection or a timeout; HTTP error statuses
        // arrive in onResponse. An exception from dismiss skips the owner call.
        try {
            if (mBaseService == null)
                dialog.dismiss();
            // Owners are tried in the order activity, service, fragment, with the fragment as the
            // fallback.
            if (mBaseActivity != null)
                mBaseActivity.onCallFailed(TAG);
            else if (mBaseService != null)
                mBaseService.onCallFailed(TAG);
            else mBaseFragment.onCallFailed(TAG);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            if (mBaseService == null)
                dialog.dismiss();
            // The body is read whatever the status, so an error page that is not a JSON object
            // lands in the catch.
            String Data = response.body().string();
            JSONObject model = new JSONObject(Data);
            if (mBaseActivity != null)
                mBaseActivity.onCallBackResult(model, TAG);
            else if (mBaseService != null)
                mBaseService.onCallBackResult(model, TAG);
            else mBaseFragment.onCallBackResult(model, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure after a response, including a throwing dismiss, reaches the owner as a
            // null model rather than as onCallFailed.
            if (mBaseActivity != null)
                mBaseActivity.onCallBackResult(null, TAG);
            else if (mBaseService != null)
                mBaseService.onCallBackResult(null, TAG);
            else mBaseFragment.onCallBackResult(null, TAG);
        }
    }
}
