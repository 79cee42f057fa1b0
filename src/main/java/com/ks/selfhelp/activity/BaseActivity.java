package com.ks.selfhelp.activity;

import android.app.Activity;

/**
 * Common parent of the app's screens. The subclasses use only Activity's own members.
 */
public class BaseActivity extends Activity {
}
