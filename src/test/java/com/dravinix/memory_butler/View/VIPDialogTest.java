/*
 * Shows VIPDialog over a bare AppCompatActivity with AppTheme and taps its yes view. It expects
 * MyVIPActivity to be started from that activity and the dialog to be dismissed.
 */
package com.dravinix.memory_butler.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "limit reached" dialog leads to the VIP screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VIPDialogTest {

    @Test
    public void joinVipOpensTheVipScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Sets the theme before the dialog is created, so the dialog is built under the app's
        // theme.
        activity.setTheme(R.style.AppTheme);
        VIPDialog dialog = new VIPDialog(activity);
        dialog.show();

        // The yes field is read directly, which is possible because this test is in the same
        // package as VIPDialog.
        dialog.yes.performClick();

        assertEquals(MyVIPActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
