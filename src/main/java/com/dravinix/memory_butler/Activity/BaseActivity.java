package com.dravinix.memory_butler.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Parent of most screens. The subclasses set up their own toolbars, receivers and
 * ActivityManagerUtil registration; from here they use only AppCompat (the support fragment
 * manager and the AppCompat theme's widgets).
 */
public class BaseActivity extends AppCompatActivity {
}
