package com.tormerio.app.framework.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The framework's base for the app's support-fragment screens.
 */
public class HSFragmentActivity extends FragmentActivity {
}
