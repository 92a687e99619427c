/*
 * Checks where the app's launcher leads. With no saved login it opens the login screen, showing
 * the Arabic button label. With a saved login it starts HomeActivity and finishes itself, so the
 * user can't go back to it.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.norlavo.sweet_driver.activity.HomeActivity;
import com.norlavo.sweet_driver.utilities.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherFromTheManifestOpensTheLoginScreenInArabic() throws Exception {
        Activity activity = Launcher.open();
        assertNotNull(activity.findViewById(R.id.edit_login_email));
        assertNotNull(activity.findViewById(R.id.edit_login_password));
        // No language has been saved, so the label comes from the Arabic default that ResourceUtil
        // reports.
        assertEquals("دخول", ((TextView) activity.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void launcherWithASavedLoginGoesOnToHome() throws Exception {
        // Only the login flag is saved, and that alone is expected to route the launcher to
        // HomeActivity.
        ResourceUtil.saveUserLogin(RuntimeEnvironment.getApplication(), true);
        Activity activity = Launcher.open();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
