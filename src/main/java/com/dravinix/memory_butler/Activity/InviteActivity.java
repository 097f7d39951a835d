// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InviteActivity extends AppCompatActivity {
    TextView toolbarTvLeft;
    TextView toolbarTvTitleRight;
    TextView toolbarTvTitleName;
    TextView inviteTvNumber;
    TextView inviteTvInviteCode;
    Button inviteBtCopy;
    TextView inviteTvWx;
    TextView inviteTvWb;
    TextView inviteTvMoments;
    TextView inviteTvQq;

    public void onClick(View view) {
    }
}
