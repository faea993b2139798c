/*
 * Login screen that posts the typed phone and password. On result 1 it stores the returned token,
 * then lets resultBlock post loginEvent and close the screen.
 */
package com.britevik.ysdaiba.activity.Login;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.britevik.ysdaiba.R;
import com.britevik.ysdaiba.api.APIManager;
import com.britevik.ysdaiba.event.UserEvent;
import com.britevik.ysdaiba.utils.PrefsUtil;

import org.androidannotations.annotations.*;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends Activity {
    @ViewById
    EditText et_phone, et_password;

    @Click
    void btn_login() {
        new APIManager().member_Login(this, et_phone.getText().toString(), et_password.getText().toString(), new APIManager.resultBlock(this, new UserEvent.loginEvent()) {
            public void Success(Context context, JSONObject response, int result) {
                // The token is saved before super posts loginEvent, so subscribers and later
                // requests already read the new token from prefs.
                if (result == 1)
                    PrefsUtil.putString(context, "token", response.optJSONObject("data").optString("Token"));
                super.Success(context, response, result);
            }
        });
    }
}
