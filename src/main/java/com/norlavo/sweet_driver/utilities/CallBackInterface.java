/*
 * Receives either a JSONObject result or a failure, each labelled with an ActivityHelper.Tags
 * value.
 */
package com.norlavo.sweet_driver.utilities;

import org.json.JSONObject;

public interface CallBackInterface {
    void onCallBackResult(JSONObject model, ActivityHelper.Tags tag);

    void onCallFailed(ActivityHelper.Tags tag);
}
