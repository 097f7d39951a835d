/*
 * Displays a single string passed in by the caller on its own screen, and closes when asked. It
 * loads nothing, stores nothing and keeps no state beyond the starting intent.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

/**
 * A card's detail page: the text its callers hand over in the extra "detail", with a close
 * button.
 */
public class ShowDetailActivity extends BanHorizontalScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        ((TextView) findViewById(R.id.show_detail_tv_detail)).setText(getIntent().getStringExtra("detail"));
        // The close view only finishes this activity; no result is sent back to the caller.
        findViewById(R.id.show_detail_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
