// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AddCardActivity extends AppCompatActivity {
    TextView addCardTvPackage;
    ImageButton addCardIbJoin;
    EditText addCardEtContent;
    ImageView addCardIvImage;
    ImageButton addCardIbDelete;
    EditText addCardEtContentBack;
    ImageView addCardIvImageBack;
    ImageButton addCardIbDeleteBack;
    TextView addCardTitleTvCancel;
    TextView addCardTitleTvConfirm;
    RelativeLayout addCardRlImage;
    View addCardView;
    RelativeLayout addCardRlImageBack;
    FrameLayout addCardFlMask;
    RelativeLayout addCardRlRefer;
    TextView addCardTvDetail;
    RelativeLayout addCardRlDetail;
    TextView addCardTvRefer;
    TextView addCardTvWebAdd;
    TextView addCardTvGroup;
    RelativeLayout addCardRlSelect;

    public void onClick(View view) {
    }
}
