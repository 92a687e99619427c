/*
 * Signs a driver in. The email and password are checked for emptiness, then posted as JSON through
 * WebRequestOkHttp together with the current language and the Firebase device token. The reply
 * comes back in onCallBackResult with the PostLogin tag and is handled on the UI thread. A true
 * status saves the data object and a login flag through ResourceUtil and opens HomeActivity. When
 * that flag is already set, onCreate skips the form entirely.
 */
package com.norlavo.sweet_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.utilities.ActivityHelper;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.ResourceUtil;
import com.norlavo.sweet_driver.utilities.URLS;
import com.norlavo.sweet_driver.view.MyButton;
import com.norlavo.sweet_driver.view.MyEditText;
import com.norlavo.sweet_driver.web.WebRequestOkHttp;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    MyEditText mEditEmail;
    MyEditText mEditPassword;
    MyButton mBtnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtil.changeLang(ResourceUtil.getCurrentLanguage(this), this);
        setContentView(R.layout.activity_login);

        init();
        // A saved login goes straight on to the home screen, as a successful login does.
        if (ResourceUtil.getIsLogin(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            // finish removes the login screen so that Back from the home screen does not return to
            // it.
            finish();
        }
    }

    private void init() {
        mEditEmail = findViewById(R.id.edit_login_email);
        mEditPassword = findViewById(R.id.edit_login_password);
        mBtnLogin = findViewById(R.id.btn_login);
        // The activity handles clicks itself and dispatches them on the view id in onClick.
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                onRefresh();
                break;
        }
    }

    /**
     * Overrides BaseActivity's onRefresh, and the login button routes through it, so both paths
     * send the same request.
     */
    @Override
    public void onRefresh() {
        sendLogin();
    }

    private void sendLogin() {
        // With no network, an alert is shown and the fields are not checked.
        if (ResourceUtil.isNetworkAvailable(this)) {
            if (checkText()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", mEditEmail.getText().toString());
                    jsonObject.put("password", mEditPassword.getText().toString());
                    jsonObject.put("lang", ResourceUtil.getCurrentLanguage(this));
                    // getToken can return null before Firebase has a token, and JSONObject.put
                    // with a null value removes the key, so the request then carries no
                    // device_token.
                    jsonObject.put("device_token", FirebaseInstanceId.getInstance().getToken());
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
                    // The request object is not kept; its reply is recognised by the PostLogin tag
                    // in onCallBackResult.
                    new WebRequestOkHttp(this, URLS.Login, formBody, ActivityHelper.Tags.PostLogin, ActivityHelper.RequestType.Post);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ResourceUtil.showInternetAlert(this);
        }
    }

    /**
     * Email is checked before password and the check stops at the first empty field, so at most
     * one toast is shown; only emptiness is tested, not format.
     */
    private boolean checkText() {
        if (mEditEmail.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.pop_empty_email), Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEditPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.pop_empty_password), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCallBackResult(final JSONObject model, final ActivityHelper.Tags tag) {
        // Handling is posted to the UI thread because it shows toasts and starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null model, or a tag other than PostLogin, is ignored without any message.
                    if (model != null) {
                        if (tag == ActivityHelper.Tags.PostLogin) {
                            // A missing status counts as a failed login.
                            boolean status=false;
                            if (model.has("status")){
                                status = model.getBoolean("status");
                            }
                            if (status) {
                                // A missing message gives an empty toast.
                                String message = "";
                                if (model.has("message")) {
                                    message = model.getString("message");
                                }
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                // Without a data field an empty object is saved, and HomeActivity
                                // later builds its user from that stored JSON.
                                JSONObject data = new JSONObject("{}");
                                if (model.has("data")){
                                    data = model.getJSONObject("data");
                                }
                                ResourceUtil.saveUserData(LoginActivity.this, data);
                                // The flag is set only after the data has been saved, so
                                // HomeActivity finds the data when it starts.
                                ResourceUtil.saveUserLogin(LoginActivity.this, true);
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            } else {
                                String message = "";
                                if (model.has("message")) {
                                    message = model.getString("message");
                                }
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (final Exception e) {
                    // Read errors, such as a status that cannot be read as a boolean, are only
                    // printed, and the user sees no further feedback.
                    e.printStackTrace();
                }
            }
        });

    }
}
