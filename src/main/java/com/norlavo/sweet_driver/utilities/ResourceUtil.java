/*
 * Static helpers for an Android driver app that keep login, user, location, language and settings
 * values in one private SharedPreferences file, "CommonPrefs", under keys built as package name
 * plus a suffix. Each save writes with commit() and each getter reads the same key back with a
 * fixed default. The other helpers check input, connectivity and permissions, restyle menus and
 * tabs with the asset font, and build dialogs whose buttons lead to login, calls, a language
 * switch or a refresh. changeLang, saveLocaleLanguage and getCurrentLanguage share the language
 * key, and the call and permission helpers share the CALL_PHONE check.
 */
package com.norlavo.sweet_driver.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.activity.HomeActivity;
import com.norlavo.sweet_driver.activity.LoginActivity;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResourceUtil {

    private static final String TAG = "ResourceUtil";
    /**
     * Locale last applied by changeLang; it is also made the JVM default, so later
     * Locale.getDefault() callers such as getCountryName see it.
     */
    private static Locale myLocale;
    static String mOld = "en";
    private static final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Compiled once and shared; each call makes its own Matcher, so concurrent use is fine.
     */
    private static final Pattern PATTERN = Pattern.compile(EMAIL_PATTERN);

    /**
     * Instance method, unlike the rest of the class. installIfNeeded runs on the calling thread
     * and updates the platform security provider through Google Play services.
     */
    public void updateAndroidSecurityProvider(Activity callingActivity) {
        try {
            ProviderInstaller.installIfNeeded(callingActivity);
        } catch (GooglePlayServicesRepairableException e) {
            GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(),
                    callingActivity, 0);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }

    /**
     * Reads the same key that saveNotification writes; returns false until a value has been saved.
     */
    public static boolean getNotification(Context context){
        String notiPref = context.getPackageName() + "App_Notification";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(notiPref, false);
    }

    /**
     * True only when there is an active network that reports itself connected. This says nothing
     * about whether a server can actually be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Boxed, but auto-unboxed on return; it is never null because it starts as false.
        Boolean networkResult = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            networkResult = true;
            Log.d(TAG, "isNetworkAvailable: True");
        } else
            Log.d(TAG, "isNetworkAvailable: False");

        return networkResult;
    }

    /**
     * A null email returns false without touching the pattern. Otherwise the whole string must
     * match, because matches() anchors both ends.
     */
    public static boolean isValidEmail(String email) {
        boolean isValid = false;

        if (email == null) {
            return isValid;
        } else {
            Matcher matcher = PATTERN.matcher(email);
            isValid = matcher.matches();
        }

        return isValid;
    }

    /**
     * Uses the platform PHONE pattern over the whole string, which allows digits, spaces and
     * common separators.
     */
    public static boolean isValidMobile(String phone) {

        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Rejects any ASCII letter, then accepts lengths 6 to 13 inclusive. "0501234567" (10 chars)
     * passes; "12345" and a 14-char string fail. Symbols and spaces are not rejected and count
     * toward the length.
     */
    public static boolean isValidMobile2(String phone) {
        boolean check;

        if (!Pattern.matches(".*[a-zA-Z].*", phone)) {
            if (phone.length() < 6 || phone.length() > 13) {
                check = false;

            } else {
                check = true;
            }
        } else {
            check = false;
        }

        return check;

    }

    /**
     * The keyboard is hidden via the focused view's window token. With no focused view, the method
     * does nothing.
     */
    public static void hideKeyboard(Activity context) {
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shares its key with saveHasLocation; defaults to false when never saved.
     */
    public static boolean getHasLocation(Context context) {
        String hasLocationPref = context.getPackageName() + "Has_Location";
        SharedPreferences prefs = context.getSharedPreferences(
                "CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(hasLocationPref, false);
    }

    public static void saveHasLocation(Context context, boolean val) {

        String hasLocationPref = context.getPackageName() + "Has_Location";
        SharedPreferences prefs = context.getSharedPreferences(
                "CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(hasLocationPref, val);
        // commit() writes synchronously on the calling thread, so the value is on disk before the
        // method returns.
        editor.commit();
    }

    /**
     * Pairs with getIsLogin through the "App_User_Login" suffix.
     */
    public static void saveUserLogin(Context context, boolean val) {

        String loginPref = context.getPackageName() + "App_User_Login";
        SharedPreferences prefs = context.getSharedPreferences(
                "CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(loginPref, val);
        editor.commit();
    }

    /**
     * Takes the value before the context, the reverse of the other save helpers.
     */
    public static void saveNotification(boolean val, Context context) {
        String notiPref = context.getPackageName() + "App_Notification";
        SharedPreferences prefs = context.getSharedPreferences(
                "CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(notiPref, val);
        editor.commit();
    }

    public static boolean getIsLogin(Context context) {
        String loginPref = context.getPackageName() + "App_User_Login";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(loginPref, false);
    }


    /**
     * An empty code leaves locale and storage untouched. Otherwise the new locale becomes the JVM
     * default, is pushed into this context's resource configuration, and is persisted so
     * getCurrentLanguage returns it.
     */
    public static void changeLang(String lang, Context context) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration carries only the locale, and updateConfiguration applies it with
        // the current display metrics.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        saveLocaleLanguage(lang, context);
        if (!mOld.equals(lang)) {
        }
    }

    public static void saveLocaleLanguage(String lang, Context context) {
        String langPref = context.getPackageName() + "App_Language";
        SharedPreferences prefs = context.getSharedPreferences(
                "CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        editor.commit();
    }

    /**
     * Defaults to "ar" when no language has been saved yet.
     */
    public static String getCurrentLanguage(Context context) {

        String langPref = context.getPackageName() + "App_Language";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(langPref, "ar");
    }

    /**
     * For each top-level item, restyles its sub-menu items first and then the item itself, so
     * every title in a two-level menu gets the font.
     */
    public static void changeMenuFont(NavigationView navigationView, Context context) {
        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem, context);
                }
            }
            applyFontToMenuItem(mi, context);
        }
    }

    /**
     * Loads the asset typeface once per item, then spans the whole title (0 to length) with it.
     * SPAN_INCLUSIVE_INCLUSIVE also stretches the span over text inserted at either end.
     */
    private static void applyFontToMenuItem(MenuItem mi, Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), ActivityHelper.FONT_NAME);
        SpannableString newTitle = new SpannableString(mi.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan("", font), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(newTitle);
    }

    /**
     * On the positive button, starts LoginActivity with request code 1, so the result comes back
     * to the calling activity's onActivityResult. The negative button has no listener and only
     * dismisses.
     */
    public static void showAlertLogin(final BaseActivity context) {
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
            dlgAlert.setMessage(context.getString(R.string.pop_login_message));
            dlgAlert.setTitle(context.getString(R.string.pop_login_title));
            dlgAlert.setPositiveButton(context.getString(R.string.pop_login),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivityForResult(new Intent(context, LoginActivity.class), 1);
                        }
                    });
            dlgAlert.setNegativeButton(context.getString(R.string.pop_cancel), null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
        } catch (Exception e) {
            // Any exception while building or showing the dialog is logged and swallowed.
            Log.v("ERROR", e.getMessage());
        }
    }

    /**
     * The positive button picks "ar" and the negative button picks "en". Since changeLang saves
     * the choice first, the comparison is really new versus the caller's current language.
     */
    public static void showAlertLanguage(final BaseActivity context, final String current) {
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
            dlgAlert.setMessage(context.getString(R.string.pop_change_language));
            dlgAlert.setTitle(context.getString(R.string.pop_language));
            dlgAlert.setPositiveButton(context.getString(R.string.m_language_a),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            changeLang("ar", context);
                            // Only when the language actually changed does it launch HomeActivity
                            // and close every activity in the task. The screens are then rebuilt
                            // under the new locale instead of keeping stale strings.
                            if (!getCurrentLanguage(context).equals(current)) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                context.startActivity(intent);
                                context.finishAffinity();
                            }
                        }
                    });

            dlgAlert.setNegativeButton(context.getString(R.string.m_language_e),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            changeLang("en", context);
                            if (!getCurrentLanguage(context).equals(current)) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                context.startActivity(intent);
                                context.finishAffinity();
                            }
                        }
                    });
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
        } catch (Exception e) {
            Log.v("ERROR", e.getMessage());
        }
    }

    /**
     * Shows the number as the message. Confirming calls callNumber, which places the call only if
     * CALL_PHONE is already granted.
     */
    public static void showAlertCall(final Context context, final String number) {
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
            dlgAlert.setMessage(number);
            dlgAlert.setPositiveButton(context.getString(R.string.pop_call),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callNumber(number, context);
                        }
                    });
            dlgAlert.setNegativeButton(context.getString(R.string.pop_cancel), null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
        } catch (Exception e) {
            Log.v("ERROR", e.getMessage());
        }
    }

    /**
     * Sends the image URI as EXTRA_STREAM with a wildcard image type. Wrapping it in a chooser
     * makes the user pick a target every time.
     */
    public static void shareImage(Context context, Uri imagePath) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // Lets the shared-to activity be cleared from this task when the task is reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imagePath);

        context.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));


    }

    /**
     * The chooser title is built from a fixed prefix plus the app_name string resource.
     */
    public static void shareText(Context context, String text) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);

        context.startActivity(Intent.createChooser(sharingIntent, "Share Text Using " + context.getString(R.string.app_name)));


    }

    /**
     * Parses the link as-is. If no app can handle the URI, startActivity throws
     * ActivityNotFoundException and nothing here catches it.
     */
    public static void openLink(Context context, String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        context.startActivity(browserIntent);
    }

    /**
     * Relies on TabLayout's first child being a ViewGroup of tab views, each itself a ViewGroup.
     * Any other layout makes the casts throw ClassCastException.
     */
    public static void setTabFont(TabLayout tabLayout, Context context) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // Every TextView found inside a tab gets the asset font, an 8 sp text size, bottom gravity
        // and 8 px of top padding.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    //Put your font in assests folder
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(context.getAssets(), ActivityHelper.FONT_NAME));
                    ((TextView) tabViewChild).setTextSize(8);
                    ((TextView) tabViewChild).setGravity(Gravity.BOTTOM);
                    ((TextView) tabViewChild).setPadding(0, 8, 0, 0);
                }
            }
        }
    }

    /**
     * Shares a store listing address built from this app's package name as plain text. There is no
     * chooser, so the system's default resolution applies.
     */
    public static void shareApp(Context context) {
        final String appPackageName = context.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * Uses the same layout for the closed spinner and its dropdown rows. ArrayAdapter expects that
     * layout's root to be a TextView.
     */
    public static void setSpinnerCustomAdapter(Spinner spinner, List<String> list, int layId, Context context) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, layId, list);
        adapter.setDropDownViewResource(layId);
        spinner.setAdapter(adapter);
    }

    /**
     * Builds a direct-dial "tel:" intent. Without the CALL_PHONE permission it returns silently,
     * with no call and no request.
     */
    public static void callNumber(String number, Context context) {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(callIntent);
        }
    }

    /**
     * Read and write external-storage permissions grouped for one request.
     */
    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Array passed to requestPermissions by verifyPermissions.
     */
    private static String[] CALL_PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Asks only for CALL_PHONE, and only when it is not yet granted. The answer arrives in the
     * activity's onRequestPermissionsResult with request code 1.
     */
    public static void verifyPermissions(Activity context) {
        int permissionCall = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE);

        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    context,
                    CALL_PERMISSIONS,
                    1
            );
        }
    }

    /**
     * Stores the full JSON text plus the "id" and "api_token" values. A missing key stores "", so
     * getUserId then returns "" rather than its "0" default. getString turns a numeric id like 42
     * into "42".
     */
    public static void saveUserData(Context context, JSONObject user) {
        try {

            String modelPref = context.getPackageName() + "user_model";
            String idPref = context.getPackageName() + "id";
            String tokenPref = context.getPackageName() + "token";

            SharedPreferences prefs = context.getSharedPreferences(
                    "CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(modelPref, user.toString());
            editor.putString(idPref, user.has("id") ? user.getString("id") : "");
            editor.putString(tokenPref, user.has("api_token") ? user.getString("api_token") : "");
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Location text and its id are committed together, so they stay in step. Both read back as "0"
     * if never saved.
     */
    public static void saveUserLocation(Context context, String location, String id) {
        try {

            String locationPref = context.getPackageName() + "location";
            String idPref = context.getPackageName() + "location_id";

            SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(locationPref, location);
            editor.putString(idPref, id);
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses a separate "location2" key, independent of saveUserLocation's values.
     */
    public static void saveUserLocation2(Context context, String location) {
        try {

            String locationPref = context.getPackageName() + "location2";

            SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(locationPref, location);
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the settings JSON as one string; getSettingModel reads it back.
     */
    public static void saveSettingData(Context context, JSONObject setting) {
        try {

            String modelPref = context.getPackageName() + "setting_model";

            SharedPreferences prefs = context.getSharedPreferences(
                    "CommonPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(modelPref, setting.toString());
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Defaults to "{}", so callers can parse it as an empty JSON object before anything is saved.
     */
    public static String getSettingModel(Context context) {
        String modelPref = context.getPackageName() + "setting_model";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(modelPref, "{}");
    }

    /**
     * Returns the JSON text written by saveUserData, or "{}" before any save.
     */
    public static String getUserModel(Context context) {
        String modelPref = context.getPackageName() + "user_model";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(modelPref, "{}");
    }

    /**
     * "0" only when saveUserData has never run.
     */
    public static String getUserId(Context context) {
        String idPref = context.getPackageName() + "id";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(idPref, "0");
    }


    /**
     * Holds the "api_token" from saveUserData; "0" when never saved.
     */
    public static String getUserToken(Context context) {
        String tokenPref = context.getPackageName() + "token";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(tokenPref, "0");
    }

    /**
     * Location text from saveUserLocation, or "0".
     */
    public static String getUserLocation(Context context) {
        String locationPref = context.getPackageName() + "location";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(locationPref, "0");
    }

    /**
     * Value from saveUserLocation2, or "0".
     */
    public static String getUserLocation2(Context context) {
        String locationPref = context.getPackageName() + "location2";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(locationPref, "0");
    }

    /**
     * Id stored alongside the location by saveUserLocation, or "0".
     */
    public static String getUserLocationId(Context context) {
        String idPref = context.getPackageName() + "location_id";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(idPref, "0");
    }

    /**
     * Overload that saves each setting under its own key, separate from the JSON blob. The
     * parameter order (terms before phone) differs from the put order, which does not matter since
     * all are committed at once.
     */
    public static void saveSettingData(Context context, String id, String terms, String phone, String about, String face, String twi, String insta) {
        String idPref = context.getPackageName() + "setting_id";
        String phonePref = context.getPackageName() + "setting_phone";
        String termsPref = context.getPackageName() + "setting_terms";
        String aboutPref = context.getPackageName() + "setting_about";
        String facePref = context.getPackageName() + "setting_face";
        String twiPref = context.getPackageName() + "setting_twi";
        String instaPref = context.getPackageName() + "setting_insta";

        SharedPreferences prefs = context.getSharedPreferences(
                "CommonPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(idPref, id);
        editor.putString(phonePref, phone);
        editor.putString(termsPref, terms);
        editor.putString(aboutPref, about);
        editor.putString(facePref, face);
        editor.putString(twiPref, twi);
        editor.putString(instaPref, insta);
        editor.commit();
    }

    /**
     * Each setting getter returns "0" when saveSettingData's field overload has not stored that
     * value.
     */
    public static String getSettingId(Context context) {
        String idPref = context.getPackageName() + "setting_id";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(idPref, "0");
    }

    public static String getSettingPhone(Context context) {
        String phonePref = context.getPackageName() + "setting_phone";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(phonePref, "0");
    }


    public static String getSettingTerms(Context context) {
        String termsPref = context.getPackageName() + "setting_terms";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(termsPref, "0");
    }

    public static String getSettingAbout(Context context) {
        String aboutPref = context.getPackageName() + "setting_about";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(aboutPref, "0");
    }

    public static String getSettingFacebook(Context context) {
        String facePref = context.getPackageName() + "setting_face";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(facePref, "0");
    }

    public static String getSettingTwitter(Context context) {
        String twiPref = context.getPackageName() + "setting_twi";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(twiPref, "0");
    }

    public static String getSettingInstagram(Context context) {
        String instaPref = context.getPackageName() + "setting_insta";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        return prefs.getString(instaPref, "0");
    }

    /**
     * Not cancelable, so the user must press a button. "Go" calls the activity's onRefresh to
     * retry, and the other button only closes the dialog.
     */
    public static void showInternetAlert(final BaseActivity activity) {
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
            dlgAlert.setMessage(activity.getString(R.string.pop_text_internet));
            dlgAlert.setTitle(activity.getString(R.string.pop_title_internet));
            dlgAlert.setCancelable(false);
            dlgAlert.setPositiveButton(activity.getString(R.string.pop_go_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.onRefresh();
                        }
                    });
            dlgAlert.setNegativeButton(activity.getString(R.string.pop_cancel_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // dismiss the dialog

                        }
                    });
            dlgAlert.create().show();
        } catch (Exception e) {
            Log.v("ERROR", e.getMessage());
        }

    }

    /**
     * Fragment variant: builds the dialog from the fragment's context, and its retry button calls
     * the fragment's onRefresh.
     */
    public static void showInternetAlert(final BaseFragment fragment) {
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(fragment.getContext());
            dlgAlert.setMessage(fragment.getString(R.string.pop_text_internet));
            dlgAlert.setTitle(fragment.getString(R.string.pop_title_internet));
            dlgAlert.setCancelable(false);
            dlgAlert.setPositiveButton(fragment.getString(R.string.pop_go_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.onRefresh();
                        }
                    });
            dlgAlert.setNegativeButton(fragment.getString(R.string.pop_cancel_internet),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // dismiss the dialog

                        }
                    });
            dlgAlert.create().show();
        } catch (Exception e) {
            Log.v("ERROR", e.getMessage());
        }

    }

    /**
     * Asks the Geocoder for at most one address. The country name comes in the current default
     * locale, which changeLang may have set.
     */
    public static String getCountryName(Context context, double latitude, double longitude) {
        String ret = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Returns null when there are no results or the lookup throws, for example when the
            // geocoding backend is unreachable.
            ret = ((addresses != null && !addresses.isEmpty()) ? addresses.get(0).getCountryName() : null);
        } catch (Exception ignore) {
        }
        return ret;
    }
}
