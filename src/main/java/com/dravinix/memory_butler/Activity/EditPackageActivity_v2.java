// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class EditPackageActivity_v2 extends AppCompatActivity {
    ImageView addPackageV2IvBack;
    TextView addPackageV2TvTitleName;
    ImageView addPackageV2IvFinish;
    RoundedImageView addPackageV2IvImage;
    RelativeLayout addPackageV2RlImage;
    TextView addPackageV2TvName;
    RelativeLayout addPackageV2RlName;
    TextView addPackageV2TvAbout;
    RelativeLayout addPackageV2RlAbout;
    TextView addPackageV2TvCurve;
    RelativeLayout addPackageV2RlCurve;
    Switch addPackageV2SwitchReverse;
    RelativeLayout addPackageV2RlReverse;
    Switch addPackageV2SwitchAuto;
    RelativeLayout addPackageV2RlAuto;
    TextView addPackageV2TvPlan;
    RelativeLayout addPackageV2RlPlan;
    TextView addPackageV2TvSequence;
    RelativeLayout addPackageV2RlSequence;
    FrameLayout addPackageV2FlMask;

    public void onClick(View view) {
    }
}
