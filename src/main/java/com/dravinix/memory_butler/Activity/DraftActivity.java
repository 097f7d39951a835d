// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DraftActivity extends AppCompatActivity {
    TextView toolbarTvLeft;
    TextView toolbarTvTitleRight;
    TextView toolbarTvTitleName;
    SwipeMenuRecyclerView draftSwipeRecycler;

    public void onClick() {
    }
}
