/*
 * Shows the orders from the open_orders array of the server reply in a vertical list and sends an
 * accept request for an order. onCreateView inflates the layout and calls init, which sets up the
 * RecyclerView and calls onRefresh. onRefresh either asks for the list or repeats the pending
 * accept, depending on type. Each request is a JSON body with the user token and language, posted
 * through WebRequestOkHttp with a tag. Replies come into onCallBackResult, which handles them on
 * the UI thread by tag. A confirmed accept reloads the list, so the usual order is sendStatus,
 * then the PostChangeStat reply, then getOrder.
 */
package com.norlavo.sweet_driver.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.adapter.HomeAdapter;
import com.norlavo.sweet_driver.model.Order;
import com.norlavo.sweet_driver.utilities.ActivityHelper;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.ResourceUtil;
import com.norlavo.sweet_driver.utilities.URLS;
import com.norlavo.sweet_driver.web.WebRequestOkHttp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {


    /**
     * Root view from onCreateView; init looks up the RecyclerView in it, so it must be set before
     * init runs.
     */
    View mRootView;

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Replaced by a new list on every successful list reply, never appended to.
     */
    ArrayList<Order> mOrders;
    /**
     * Last arguments given to sendStatus, kept so onRefresh can repeat the same call while type is
     * 2.
     */
    int mStatus = 1;
    String mId = "";
    /**
     * While this is 1, onRefresh reloads the list. sendStatus sets it to 2, so a refresh resends
     * the last accept until the server accepts it, which sets it back to 1.
     */
    int type = 1;
    boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        // init ends with onRefresh, and type is still 1 here, so the first list load starts as
        // soon as the view is created.
        init();
        return mRootView;
    }

    private void init() {
        mRecyclerView = mRootView.findViewById(R.id.recycle);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (type == 1){
            getOrder();
        }else {
            sendStatus(mStatus, mId);
        }
    }

    /**
     * Stores the order and sets type to 2 before the network check. With no connection, or if the
     * body cannot be built, nothing is sent, but the next onRefresh tries the same order again.
     * The body carries the token, language and order_id.
     */
    public void sendStatus(int status, String id) {
        type = 2;
        mStatus = status;
        mId = id;
        if (ResourceUtil.isNetworkAvailable(getContext())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("api_token", ResourceUtil.getUserToken(getContext()));
                jsonObject.put("lang", ResourceUtil.getCurrentLanguage(getContext()));
                jsonObject.put("order_id", id);
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
                // The fragment and tag passed here are what onCallBackResult later receives and
                // switches on.
                new WebRequestOkHttp(this, URLS.Accept, formBody, ActivityHelper.Tags.PostChangeStat, ActivityHelper.RequestType.Post);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            ResourceUtil.showInternetAlert(HomeFragment.this);
    }


    /**
     * Asks for the list with only the token and language. It leaves type as it is, so a direct
     * call does not clear a pending accept.
     */
    public void getOrder() {
        if (ResourceUtil.isNetworkAvailable(getContext())) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("api_token", ResourceUtil.getUserToken(getContext()));
                jsonObject.put("lang", ResourceUtil.getCurrentLanguage(getContext()));
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
                new WebRequestOkHttp(this, URLS.Home, formBody, ActivityHelper.Tags.PostHome, ActivityHelper.RequestType.Post);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            ResourceUtil.showInternetAlert(HomeFragment.this);
    }


    @Override
    public void onCallBackResult(final JSONObject model, final ActivityHelper.Tags tag) {

        // A reply that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // A null reply is ignored, so type and the list stay unchanged.
                    if (model != null) {
                        if (tag == ActivityHelper.Tags.PostHome) {

                            Boolean _isSuccess = false;

                            // A reply without a status key counts as a failure.
                            if (model.has("status")) {
                                _isSuccess = model.getBoolean("status");
                            }

                            if (_isSuccess) {
                                String _message = "";

                                if (model.has("message"))
                                {
                                    _message = model.getString("message");
                                }

                                JSONObject _data;
                                // A missing or JSON null data field becomes an empty object, and
                                // open_orders below is handled the same way, so such replies show
                                // an empty list instead of failing.
                                if (model.has("data")) {
                                    if (model.isNull("data")) {
                                        _data = new JSONObject("{}");
                                    } else {
                                        _data = model.getJSONObject("data");
                                    }
                                } else {
                                    _data = new JSONObject("{}");
                                }

                                JSONArray _results;
                                if (_data.has("open_orders")) {
                                    if (_data.isNull("open_orders")) {
                                        _results = new JSONArray("[]");
                                    } else {
                                        _results = _data.getJSONArray("open_orders");
                                    }
                                } else {
                                    _results = new JSONArray("[]");
                                }

                                // Example: an open_orders array of three objects gives three Order
                                // items. An empty array gives an empty list that still replaces
                                // what was shown.
                                mOrders = new ArrayList<>();
                                for (int i = 0; i < _results.length(); i++)
                                    mOrders.add(new Order(_results.getJSONObject(i)));

                                // A new adapter replaces the old one on each successful load and
                                // is handed this fragment.
                                mAdapter = new HomeAdapter(mOrders, getContext(), true, HomeFragment.this);
                                mRecyclerView.setAdapter(mAdapter);

                            } else {

                                String _message = "";

                                if (model.has("message"))
                                {
                                    _message = model.getString("message");
                                }

                                // Shows the server's message, or an empty toast when the reply has
                                // none.
                                Toast.makeText(getContext(), _message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if (tag == ActivityHelper.Tags.PostChangeStat){

                            Boolean _isSuccess = false;

                            if (model.has("status")) {
                                _isSuccess = model.getBoolean("status");
                            }

                            if (_isSuccess) {
                                String _message = "";

                                if (model.has("message")){
                                    _message = model.getString("message");
                                }

                                Toast.makeText(getContext(), _message, Toast.LENGTH_SHORT).show();
                                // After a successful accept the list is reloaded, and later
                                // refreshes reload it too.
                                type = 1;
                                getOrder();
                            }
                            else {
                                // A rejected accept leaves type at 2, so the next refresh sends
                                // the same order again.
                                String _message = "";

                                if (model.has("message"))
                                {
                                    _message = model.getString("message");
                                }

                                Toast.makeText(getContext(), _message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
