// Stand-in for Google Play services' exception for services that are missing: not a rebuild of it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
