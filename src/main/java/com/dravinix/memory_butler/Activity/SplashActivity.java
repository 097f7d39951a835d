/*
 * Picks the first screen on every launch from two saved values: the agreement flag and the stored
 * access token. The dialog's yes is the only path here that writes the flag. start() always
 * finishes the splash after launching the next screen.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.DialogUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

/**
 * The launcher. Until the terms have been agreed to ("isFirst" stays false on a fresh install)
 * it shows the licence dialog; disagreeing closes the app. Then it opens LoginActivity when no
 * access token is saved, else MainActivity for a warm start.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The flag comes back as a map entry that is unboxed to a boolean; true skips the dialog
        // entirely.
        if (SharePrePUtil.readIsFirst().get("isFirst")) {
            start();
            return;
        }
        DialogUtil.showLicenseDialog(this, new DialogUtil.LicenseDialogCallback() {
            @Override
            public void onYesClicked() {
                // The flag is saved before moving on, so later launches go straight to start().
                SharePrePUtil.saveIsFirst(true);
                start();
            }

            @Override
            public void onNoClicked() {
                finish();
            }
        });
    }

    private void start() {
        String access_token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        Intent intent;
        // A null token and an empty one both count as logged out.
        if (TextUtils.isEmpty(access_token)) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            // Any status other than "login" is MainActivity's warm start (notLoginAction).
            intent.putExtra("status", "splash");
        }
        startActivity(intent);
        finish();
    }
}
