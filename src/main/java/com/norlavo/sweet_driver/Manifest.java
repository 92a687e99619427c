/*
 * Exposes the app's C2D_MESSAGE permission name as a single string constant.
 */
package com.norlavo.sweet_driver;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.norlavo.sweet_driver.permission.C2D_MESSAGE";
    }
}
