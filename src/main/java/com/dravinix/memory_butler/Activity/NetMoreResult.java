// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NetMoreResult extends AppCompatActivity {
    ImageView imageView3;
    ImageView TextIcon;
    EditText TextSearch;
    LinearLayout SearchEditAndText;
    TextView toolbarTvTitleName;
    Toolbar searchToolbar;
    TextView textView1;
    TextView textView2;
    ImageView searchCardMore;
    TextView downloadCardMore;
    RelativeLayout feedbackRl;
    FrameLayout frameNetNoResult;
    LinearLayout fragmentBlogDetail;

    public void onViewClicked(View view) {
    }

    public Handler getHandler() {
        return null;
    }
}
