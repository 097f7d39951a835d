// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MoreResultActivity extends AppCompatActivity {
    TextView toolbarTvLeft;
    TextView toolbarTvLeftText;
    TextView toolbarTvTitleRightText;
    TextView toolbarTvTitleRight;
    TextView toolbarTvToPick;
    Toolbar toolbar;
    ImageView toolbarTvTitleBack;
    Toolbar searchToolbar;
    SwipeMenuRecyclerView searchMorePackageSwipe;
    SwipeMenuRecyclerView searchMoreCardSwipe;
    LinearLayout fragmentBlogDetail;
    ImageView TextIcon;
    EditText TextSearch;
    LinearLayout SearchEditAndText;
    TextView textView2;
    TextView textView3;
    FrameLayout frameSqlNoResult;

    public void OnClick(View view) {
    }

    public void onViewClicked() {
    }
}
