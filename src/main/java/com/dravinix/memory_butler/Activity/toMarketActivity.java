/*
 * Opens a store or browser view of this app and then finishes at once, without setting a layout.
 * The market intent built first is replaced only when no installed app handles it.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * The app's page in a store (a feedback reply's store link, FeedbackViewAdapter): an installed
 * store opens its market:// page; without one, the link itself ("Data") opens in a browser.
 */
public class toMarketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        String link = getIntent().getStringExtra("Data");
        // The fallback needs both an unresolved market intent and a non-null link. Otherwise the
        // market intent is checked again below, and the toast shows if it still has no handler.
        if (intent.resolveActivity(getPackageManager()) == null && link != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.feed_browser_installed), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
