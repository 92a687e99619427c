package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherFromTheManifestOpensTheLoginScreenInArabic() throws Exception {
        Activity activity = Launcher.open();
        assertNotNull(activity.findViewById(R.id.edit_login_email));
        assertNotNull(activity.findViewById(R.id.edit_login_password));
        assertEquals("دخول", ((TextView) activity.findViewById(R.id.btn_login)).getText().toString());
    }
}
