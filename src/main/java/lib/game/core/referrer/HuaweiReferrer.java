/*
 * Queries a market app's content provider with this app's package name and reads the first row's
 * first three columns, by position, as referrer, click time and install time. It then saves the
 * referrer and reports all three. Nothing is saved or reported when there is no cursor, no row,
 * fewer than three columns, or an empty referrer.
 */
package lib.game.core.referrer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvovia.normetec.common.http.api.bean.HwcBean;
import com.tormerio.app.framework.HSApplication;

import app.account.AccountManager;
import app.net.call.Callback;
import app.util.SharedPrefs;

/**
 * Reads the install referrer that Huawei's app market keeps for this app (its content provider
 * answers referrer, click time and install time), stores it (pref_huawei_referrer) and reports
 * it to the attribution service; pref_report_huawei_referrer marks it reported.
 */
public class HuaweiReferrer {
    private static final Uri REFERRER_URI = Uri.parse("content://com.huawei.appmarket.commondata/item/5");

    public static void syncReferrer() {
        Context context = HSApplication.getContext();
        String referrer;
        String clickTime;
        String installTime;
        Cursor cursor = context.getContentResolver().query(REFERRER_URI, null, null,
                new String[]{context.getPackageName()}, null);
        try {
            // When the provider is not installed the cursor is null, and this check turns that
            // into a quiet return.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() < 3) {
                return;
            }
            referrer = cursor.getString(0);
            clickTime = cursor.getString(1);
            installTime = cursor.getString(2);
        } finally {
            // The finally block also closes the cursor on the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        // The referrer is stored before the report, so it stays stored when the report fails; the
        // reported flag is set only on success.
        SharedPrefs.getDefault().putString("pref_huawei_referrer", referrer);
        AccountManager.getInstance().reportHuaweiAttribution(referrer, clickTime, installTime, new Callback<HwcBean>() {
            @Override
            public void onSuccess(HwcBean bean) {
                SharedPrefs.getDefault().putBoolean("pref_report_huawei_referrer", true);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
