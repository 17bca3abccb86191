package com.tormerio.app.framework.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The framework's base for the app's appcompat screens.
 */
public class HSAppCompatActivity extends AppCompatActivity {
}
