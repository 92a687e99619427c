// Stand-in for Google Play services' exception for an error the user can repair: not a rebuild of it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
