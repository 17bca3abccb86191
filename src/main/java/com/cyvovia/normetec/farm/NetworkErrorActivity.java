package com.cyvovia.normetec.farm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

/**
 * Full-screen error shown by the launcher when its start-up requests fail. It shows the message
 * and the error code; reload (or back) closes it and runs the launcher's retry.
 */
public class NetworkErrorActivity extends HSAppCompatActivity {
    public static final String EXTRA_ERROR_CODE = "error_code";
    private static Runnable retry;

    public static void show(Activity activity, Runnable onRetry, int errorCode) {
        retry = onRetry;
        Intent intent = new Intent(activity, NetworkErrorActivity.class);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        int code = getIntent().getIntExtra(EXTRA_ERROR_CODE, 0);
        ((TextView) findViewById(R.id.network_error_code)).setText(getString(R.string.network_error_code, code));
        findViewById(R.id.network_error_reload).setOnClickListener(v -> reload());
    }

    @Override
    public void onBackPressed() {
        reload();
    }

    private void reload() {
        Runnable action = retry;
        retry = null;
        finish();
        if (action != null) {
            action.run();
        }
    }
}
