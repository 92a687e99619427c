// Stand-in for Google Play services' ProviderInstaller, which the device provides: not a rebuild of it.
// There are no Play services here to update the security provider from, so the platform's one stays.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
