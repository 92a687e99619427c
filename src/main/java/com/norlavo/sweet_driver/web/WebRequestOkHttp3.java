/*
 * Sends one HTTP request through okhttp3 and reports the outcome, with its tag, to the activity,
 * fragment or service that built it. Each constructor stores the owner and request details and
 * calls onRequest at once, so creating the object starts the request. onRequest shows a spinner
 * for owners other than a service, chooses the verb from the request type and enqueues the call
 * with this object as the callback. onFailure tells the owner the call failed. onResponse parses
 * the body as one JSON object and hands it on, or hands on null on any error.
 */
package com.norlavo.sweet_driver.web;

import android.app.AlertDialog;
import android.content.Context;

import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.utilities.ActivityHelper;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.BaseService;

import dmax.dialog.SpotsDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WebRequestOkHttp3 implements Callback {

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
    public WebRequestOkHttp3(BaseActivity baseActivity, String link, RequestBody formBody, ActivityHelper.Tags tag, ActivityHelper.RequestType type) {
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
    public WebRequestOkHttp3(BaseFragment baseFragment, String link, RequestBody formBody, ActivityHelper.Tags tag, ActivityHelper.RequestType type) {
        mBaseFragment = baseFragment;
        mLink = link;
        mFormBody = formBody;
        TAG = tag;
        Type = type;
        // The dialog gets getContext() while its show is posted through getActivity(), so both
        // need the fragment attached.
        mContext = baseFragment.getContext();
        onRequest();
    }

    //ONREQUEST FOR BASE SERVICE
    public WebRequestOkHttp3(BaseService baseService, String link, RequestBody formBody, ActivityHelper.Tags tag, ActivityHelper.RequestType type) {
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
        // Only activity and fragment owners get a spinner. Its show is posted and the call is
        // enqueued right after, so a callback may find dialog still unassigned.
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
        // A new client is made for each request. enqueue returns at once, and okhttp3 calls
        // onFailure or onResponse on one of its own threads, so owner callbacks run off the UI
        // thread.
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
        // okhttp3 rejects a null mFormBody for post and put when the request is built.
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
        // GET sends no body, so mFormBody is not used.
        Request request = new Request.Builder().
                addHeader("Content-Type", "application/json; charset=utf-8").
                url(mLink).
                get().
                build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(this);
    }


    @Override
    public void onFailure(Call call, IOException e) {
        // Reached on transport errors such as a refused connection or a timeout, not on HTTP error
        // statuses. If dismiss throws, the owner is not called.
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
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Called from an okhttp3 thread. Dialog.dismiss hands the work to the dialog's own
            // thread when needed.
            if (mBaseService == null)
                dialog.dismiss();
            // string() reads the whole body and closes it, whatever the status. A body that is not
            // a JSON object lands in the catch.
            String Data = response.body().string();
            JSONObject model = new JSONObject(Data);
            if (mBaseActivity != null)
                mBaseActivity.onCallBackResult(model, TAG);
            else if (mBaseService != null)
                mBaseService.onCallBackResult(model, TAG);
            else mBaseFragment.onCallBackResult(model, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after a response, including a throwing dismiss, reaches the owner as a
            // null model rather than as onCallFailed.
            if (mBaseActivity != null)
                mBaseActivity.onCallBackResult(null, TAG);
            else if (mBaseService != null)
                mBaseService.onCallBackResult(null, TAG);
            else mBaseFragment.onCallBackResult(null, TAG);
        }
    }
}
