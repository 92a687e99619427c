// Stand-in for Google Play services' GooglePlayServicesUtil, which the device provides: not a rebuild of it.
// With no Play services here no error can be resolved, so there is no dialog to offer.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
