/*
 * Support-library fragment base that implements CallBackInterface with empty handlers, so
 * subclasses override only the callbacks they need.
 */
package com.norlavo.sweet_driver.utilities;

import android.support.v4.app.Fragment;

import java.util.Locale;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements CallBackInterface {
    public void onRefresh() {
    }

    public boolean checkArabic() {
        // Any default language other than English counts as Arabic here, so French also returns
        // true.
        return !Locale.getDefault().getLanguage().equals("en");
    }

    @Override
    public void onCallBackResult(JSONObject model, ActivityHelper.Tags tag) {

    }

    @Override
    public void onCallFailed(ActivityHelper.Tags tag) {

    }
}
