/*
 * Framework ListFragment counterpart of BaseFragment: both CallBackInterface methods are no-ops
 * for subclasses to override.
 */
package com.norlavo.sweet_driver.utilities;

import android.app.ListFragment;

import org.json.JSONObject;

public class BaseListFragment extends ListFragment implements CallBackInterface {
    @Override
    public void onCallBackResult(JSONObject model, ActivityHelper.Tags tag) {

    }

    @Override
    public void onCallFailed(ActivityHelper.Tags tag) {

    }
}
