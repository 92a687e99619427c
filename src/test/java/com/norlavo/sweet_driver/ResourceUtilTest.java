/*
 * Tests ResourceUtil's saved preferences, input validators, and call and login alerts, using the
 * Robolectric application as context. Robolectric starts each test with a fresh application, so
 * the first asserts see the preference defaults. The alert tests click the dialog's buttons and
 * idle the main looper before reading the activity that was started.
 */
package com.norlavo.sweet_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.norlavo.sweet_driver.activity.LoginActivity;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.ResourceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every ResourceUtil call here is static and takes a Context or an activity, so there is no setup
 * beyond the context field.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedPreferencesReadBackWhatWasSavedAndHaveDefaults() throws Exception {
        // The defaults before anything is saved: Arabic, token "0", an empty JSON model and logged
        // out.
        assertEquals("ar", ResourceUtil.getCurrentLanguage(context));
        assertEquals("0", ResourceUtil.getUserToken(context));
        assertEquals("{}", ResourceUtil.getUserModel(context));
        assertFalse(ResourceUtil.getIsLogin(context));

        // The saved object feeds getUserId, getUserToken and getUserModel, as the reads below
        // show.
        ResourceUtil.saveUserData(context, new JSONObject("{\"id\":\"4\",\"api_token\":\"t4\"}"));
        ResourceUtil.saveUserLogin(context, true);
        // Unlike the other savers, this one takes its value before the context.
        ResourceUtil.saveNotification(true, context);
        ResourceUtil.saveHasLocation(context, true);
        ResourceUtil.saveLocaleLanguage("en", context);
        ResourceUtil.saveUserLocation(context, "Riyadh", "9");
        ResourceUtil.saveUserLocation2(context, "Jeddah");
        ResourceUtil.saveSettingData(context, new JSONObject("{\"a\":1}"));
        // The seven-string overload is read back in argument order: id, terms, phone, about,
        // Facebook, Twitter and Instagram.
        ResourceUtil.saveSettingData(context, "1", "terms", "055", "about", "face", "twi", "insta");
        // The booleans are turned into strings with "" + so that every saved value can be compared
        // in one joined line.
        assertEquals("4 t4 true true true en Riyadh 9 Jeddah {\"a\":1} 1 terms 055 about face twi insta",
                String.join(" ", ResourceUtil.getUserId(context), ResourceUtil.getUserToken(context),
                        "" + ResourceUtil.getIsLogin(context), "" + ResourceUtil.getNotification(context),
                        "" + ResourceUtil.getHasLocation(context), ResourceUtil.getCurrentLanguage(context),
                        ResourceUtil.getUserLocation(context), ResourceUtil.getUserLocationId(context),
                        ResourceUtil.getUserLocation2(context), ResourceUtil.getSettingModel(context),
                        ResourceUtil.getSettingId(context), ResourceUtil.getSettingTerms(context),
                        ResourceUtil.getSettingPhone(context), ResourceUtil.getSettingAbout(context),
                        ResourceUtil.getSettingFacebook(context), ResourceUtil.getSettingTwitter(context),
                        ResourceUtil.getSettingInstagram(context)));
        // The stored model has to parse back as JSON that still carries the saved api_token.
        assertEquals("t4", new JSONObject(ResourceUtil.getUserModel(context)).getString("api_token"));
    }

    @Test
    public void validatorsFollowTheirRules() {
        assertTrue(ResourceUtil.isValidEmail("sami.k@mail.example.com"));
        // A domain without a dot, a space and null are each expected to be rejected.
        assertFalse(ResourceUtil.isValidEmail("sami@example"));
        assertFalse(ResourceUtil.isValidEmail("sami example.com"));
        assertFalse(ResourceUtil.isValidEmail(null));
        // isValidMobile accepts a leading plus and spaces, while isValidMobile2 accepts digits
        // only.
        assertTrue(ResourceUtil.isValidMobile("+966 55 123 4567"));
        assertFalse(ResourceUtil.isValidMobile("call me"));
        // These cases bound isValidMobile2 to 6 through 13 digits: 5 and 14 digits fail, as do
        // letters.
        assertTrue(ResourceUtil.isValidMobile2("123456"));
        assertTrue(ResourceUtil.isValidMobile2("1234567890123"));
        assertFalse(ResourceUtil.isValidMobile2("12345"));
        assertFalse(ResourceUtil.isValidMobile2("12345678901234"));
        assertFalse(ResourceUtil.isValidMobile2("abcdefg"));
    }

    @Test
    public void callsGoOutOnlyWithThePermissionAndTheCallAlertOffersOne() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Without the CALL_PHONE permission granted, callNumber is expected to start no activity
        // at all.
        ResourceUtil.callNumber("0555", activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted on the application's shadow, which the activity's own
        // permission checks consult.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ResourceUtil.showAlertCall(activity, "0555");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pop_cancel), alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the button click posted before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes out as ACTION_CALL with a tel: URI holding the number as given.
        assertEquals("tel:0555", call.getDataString());
    }

    @Test
    public void loginAlertOpensTheLoginScreen() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The alert's positive button is expected to open LoginActivity for a result rather than
        // with a plain start.
        ResourceUtil.showAlertLogin(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
