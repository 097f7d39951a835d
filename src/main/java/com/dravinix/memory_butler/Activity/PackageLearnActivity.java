// TEMPORARY SHELL: members its callers and _ViewBinding need; the issue that writes this screen replaces it.
package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

public class PackageLearnActivity extends AppCompatActivity {
    ViewGroup rootView;
    ViewGroup contentContainer;
    ViewGroup toolbar;
    View backBtn;
    View moreBtn;
}
