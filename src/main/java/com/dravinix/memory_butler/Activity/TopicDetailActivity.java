// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class TopicDetailActivity extends AppCompatActivity {
    public static Intent getStartIntent(Context context, int id, String name) {
        return null;
    }
}
