/*
 * Service base that implements CallBackInterface with no-op handlers that subclasses override as
 * needed.
 */
package com.norlavo.sweet_driver.utilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class BaseService extends Service implements CallBackInterface {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCallBackResult(JSONObject model, ActivityHelper.Tags tag) {

    }

    @Override
    public void onCallFailed(ActivityHelper.Tags tag) {

    }
}
