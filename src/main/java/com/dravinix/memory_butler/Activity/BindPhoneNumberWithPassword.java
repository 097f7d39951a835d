/*
 * Fills in the hooks of VerificationCodeLoginActivity for binding: its own title, true from
 * binding(), and what follows a bound phone, which is either the password step or the end chosen
 * from platformName.
 */
package com.dravinix.memory_butler.Activity;

import android.widget.Toast;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * Binds a phone number to an account that has none, with an SMS code as
 * VerificationCodeLoginActivity binds one. platformName tells who asks: "Email" or "Social:qq"
 * (and so on) from LoginActivity after a log-in without a bound phone, or the same with
 * ":OldUserBind" from PerInfoActivity. A social account has no password, so it then sets one
 * (user/init-password) for logging in with the phone; an e-mail account logs in with the phone and
 * its own password. From LoginActivity it ends on MainActivity with status=login; for an
 * OldUserBind it goes back to the profile.
 */
public class BindPhoneNumberWithPassword extends VerificationCodeLoginActivity {

    @Override
    protected int titleRes() {
        return R.string.bind_phone_number;
    }

    @Override
    protected boolean binding() {
        return true;
    }

    @Override
    protected void onPhoneBound() {
        // A social sign-in still lacks a password, so it goes on to set one; a null or any other
        // name ends at once.
        if (platformName != null && platformName.startsWith("Social")) {
            showPasswordStep();
        } else {
            done();
        }
    }

    @Override
    protected void onPasswordSet() {
        done();
    }

    private void done() {
        // So "Social:qq:OldUserBind" returns to the profile with a toast, while "Email" or a null
        // name goes on to the main screen.
        if (platformName != null && platformName.endsWith("OldUserBind")) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.phone_bound), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            toMain();
        }
    }
}
