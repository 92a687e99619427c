/*
 * Lets a caller lock or unlock a drawer through whatever object implements it.
 */
package com.norlavo.sweet_driver.utilities;

public interface DrawerInterface {
    void unlockDrawer();

    void lockDrawer();
}
