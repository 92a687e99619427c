/*
 * Gives activities do-nothing onRefresh and CallBackInterface callbacks, so a subclass overrides
 * only the ones it handles.
 */
package com.norlavo.sweet_driver.utilities;

import android.support.v7.app.AppCompatActivity;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements CallBackInterface {
    public void onRefresh() {
    }

    @Override
    public void onCallBackResult(JSONObject model, ActivityHelper.Tags tag) {

    }

    @Override
    public void onCallFailed(ActivityHelper.Tags tag) {

    }
}
