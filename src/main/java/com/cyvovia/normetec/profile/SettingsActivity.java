/*
 * Settings screen that reads the user's profile values from the launching intent into fields. It
 * forwards parts of them to the modify-info, bind-account and feedback screens, and opens the
 * terms and privacy pages in WebLoadExActivity. The screen registers as a real-name listener in
 * onCreate and unregisters in onDestroy. Rows are shown or hidden according to the real-name
 * feature switch, guest mode, the calendar autopilot flag and the calendar permission. A calendar
 * permission request made with code 1003 comes back through onRequestPermissionsResult, which
 * hides the calendar row once the request succeeds.
 */
package com.cyvovia.normetec.profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.cyvovia.normetec.NormeTecApplication;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;
import com.cyvovia.normetec.feedback.TxcActivity;
import com.cyvovia.normetec.login.UnregisterDialogFragment;
import com.cyvovia.normetec.login.WebLoadExActivity;
import com.cyvovia.normetec.unity.support.UnitySupportPlayerActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import deviceinfo.AppVersion;
import app.dialog.RealNameDialog;
import normetec.config.ServerConfigManager;
import normetec.event.Analytics;
import app.pig.farm.platform.util.LaunchPermissions;
import app.pig.farm.platform.util.CalendarUtil;
import app.util.date.DeviceIds;
import app.util.FeatureSwitch;
import app.game.core.platform.util.StatusBarHelper;
import app.game.core.realname.NativeRealNameNotifier;
import app.util.PermissionHelper;
import app.util.ToastUtils;

public class SettingsActivity extends HSAppCompatActivity implements NativeRealNameNotifier.Listener {
    public String headImageUrl;
    public String userName;
    public boolean phoneBound, weixinBound, qqBound;
    public int level;
    public float redPack;

    public boolean realNameVerified;
    public View calendarSwitchView;

    /**
     * A static status of 1 counts as verified; any other value shows the label that prompts for
     * verification. The label is looked up by id, so this must run after setContentView.
     */
    public void refreshRealNameStatus() {
        realNameVerified = UnitySupportPlayerActivity.realNameStatue == 1;
        ((TextView) findViewById(R.id.txt_setting_realname)).setText(realNameVerified ? R.string.register_setting_name_over : R.string.register_setting_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeRealNameNotifier.register(this);
        StatusBarHelper.apply(this);

        final Intent intent = getIntent();
        headImageUrl = intent.getStringExtra("headImageUrl");
        userName = intent.getStringExtra("userName");
        phoneBound = intent.getBooleanExtra("isPhoneBind", false);
        weixinBound = intent.getBooleanExtra("isWeixinBind", false);
        qqBound = intent.getBooleanExtra("isQQBind", false);
        // Missing level or redPack extras default to -1 and are passed to the feedback screen
        // unchanged.
        level = intent.getIntExtra("level", -1);
        redPack = intent.getFloatExtra("redPack", -1);

        setContentView(R.layout.activity_settings);
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
        ((TextView) findViewById(R.id.tv_version_name)).setText("V" + AppVersion.getVersionName());

        refreshRealNameStatus();
        if (!FeatureSwitch.isRealNameEnabled()) {
            findViewById(R.id.real_name).setVisibility(View.GONE);
            findViewById(R.id.real_name_top_line).setVisibility(View.GONE);
        }

        // In guest mode the modify-info and unregister rows are hidden, and the check-version
        // handler returns without doing anything.
        if (DeviceIds.isGuestMode()) {
            findViewById(R.id.modify_info).setVisibility(View.GONE);
            findViewById(R.id.unregister_account).setVisibility(View.GONE);
        }
        findViewById(R.id.real_name).setOnClickListener(view -> {
            // Once verified, a tap only shows a success toast instead of opening the dialog again.
            if (realNameVerified) {
                ToastUtils.showMessage(getString(R.string.register_realname_success_tip), 1);
                return;
            }
            Analytics.trackEvent("verify_pop_show", "source", "click");
            RealNameDialog dialog = new RealNameDialog(this);
            dialog.create();
            dialog.show();
        });
        // These extras are the values read in onCreate; nothing shown here updates the fields
        // after a child screen returns.
        findViewById(R.id.modify_info).setOnClickListener(view -> {
            Intent intentToModify = new Intent(this, SettingsModifyInfoActivity.class);
            intentToModify.putExtra("headImageUrl", headImageUrl);
            intentToModify.putExtra("userName", userName);
            intentToModify.putExtra("isPhoneBind", phoneBound);
            intentToModify.putExtra("isWeixinBind", weixinBound);
            intentToModify.putExtra("isQQBind", qqBound);
            startActivity(intentToModify);
            Analytics.trackEvent("Settings_InfoChange_Click");
        });
        findViewById(R.id.bind_account).setOnClickListener(view -> {
            // The bind screen gets only the three binding flags, not the avatar or name.
            Intent intentToBind = new Intent(this, SettingsBindAccountActivity.class);
            intentToBind.putExtra("isPhoneBind", phoneBound);
            intentToBind.putExtra("isWeixinBind", weixinBound);
            intentToBind.putExtra("isQQBind", qqBound);
            startActivity(intentToBind);
            Analytics.trackEvent("Settings_Bind_Click");
        });
        findViewById(R.id.feedback).setOnClickListener(view -> {
            Intent feedbackIntent = new Intent(this, TxcActivity.class);
            feedbackIntent.putExtra("headImageUrl", headImageUrl);
            feedbackIntent.putExtra("userName", userName);
            feedbackIntent.putExtra("level", level);
            feedbackIntent.putExtra("redPack", redPack);
            startActivity(feedbackIntent);
        });
        // The terms and privacy entries both open WebLoadExActivity. The URL from the server config
        // goes in the same "WEB_LOAD_URL" extra.
        findViewById(R.id.user_agreement).setOnClickListener(view -> {
            String url = ServerConfigManager.getInstance().getUserTermsUrl();
            Intent intentToView = new Intent(this, WebLoadExActivity.class);
            intentToView.putExtra("WEB_LOAD_URL", url);
            startActivity(intentToView);
            Analytics.trackEvent("Settings_UserAgreement_Click");
        });
        findViewById(R.id.privacy_policy).setOnClickListener(view -> {
            String url = ServerConfigManager.getInstance().getPrivacyUrl();
            Intent intentToView = new Intent(this, WebLoadExActivity.class);
            intentToView.putExtra("WEB_LOAD_URL", url);
            startActivity(intentToView);
            Analytics.trackEvent("Settings_PrivacyPolicy_Click");
        });
        findViewById(R.id.check_version).setOnClickListener(view -> {
            if (DeviceIds.isGuestMode()) {
                return;
            }
            // Upgrade info is read right after the check; a null result leads to the "already
            // latest" toast, and otherwise the toast names the new versionName.
            Beta.checkUpgrade();
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            String msg;
            if (upgradeInfo != null) {
                msg = "upgradeInfo: " +
                        "id: " + upgradeInfo.id + "\n" +
                        "标题: " + upgradeInfo.title + "\n" +
                        "升级说明: " + upgradeInfo.newFeature + "\n" +
                        "versionCode: " + upgradeInfo.versionCode + "\n" +
                        "versionName: " + upgradeInfo.versionName + "\n" +
                        "发布时间: " + upgradeInfo.publishTime + "\n" +
                        "安装包Md5: " + upgradeInfo.apkMd5 + "\n" +
                        "安装包下载地址: " + upgradeInfo.apkUrl + "\n" +
                        "安装包大小: " + upgradeInfo.fileSize + "\n" +
                        "弹窗间隔（ms）: " + upgradeInfo.popInterval + "\n" +
                        "弹窗次数: " + upgradeInfo.popTimes + "\n" +
                        "发布类型（0:测试 1:正式）: " + upgradeInfo.publishType + "\n" +
                        "弹窗类型（1:建议 2:强制 3:手工）: " + upgradeInfo.upgradeType;
                msg = "请升级版本到 " + upgradeInfo.versionName;
            } else {
                msg = "当前已是最新版本";
            }
            ToastUtils.showShort(msg);
        });
        findViewById(R.id.unregister_account).setOnClickListener(view -> {
            UnregisterDialogFragment.showDialog(getSupportFragmentManager());
            Analytics.trackEvent("Settings_Logout_Click");
        });
        // The check-version row is made visible on every launch, whatever the layout default is.
        findViewById(R.id.check_version).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_device_id)).setText(DeviceIds.getDeviceId() + " / " + NormeTecApplication.userId);

        // Kept as a field so that onRequestPermissionsResult can hide the row after a grant.
        calendarSwitchView = findViewById(R.id.calendar_switch);
        // There are three cases. With the autopilot flag off, nothing happens. With it on but no
        // permission yet, the row appears and a tap requests permission with code 1003. With it on
        // and permission already granted, events sync at once and the row stays as the layout set
        // it.
        if (MyAutopilotHelper.isCalendarOpen()) {
            if (!LaunchPermissions.isCalendarPermissionGranted()) {
                calendarSwitchView.setVisibility(View.VISIBLE);
                calendarSwitchView.setOnClickListener(v -> {
                    PermissionHelper.requestPermissions(this, LaunchPermissions.CALENDAR_PERMISSIONS, 1003);
                    Analytics.trackEvent("Settings_CalendarSwitch_Click");
                });
            } else {
                CalendarUtil.syncCalendarEvents(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super mirrors the registration in onCreate, so the notifier stops
        // calling this screen once it is being destroyed.
        NativeRealNameNotifier.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example: results {GRANTED, DENIED} fail the check, so the row stays visible and the
        // "Off" event is logged; {GRANTED, GRANTED} hides the row, syncs events and logs "On".
        String evt;
        // Both calendar permissions must be granted; a cancelled request yields empty results
        if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort("已开启成功");
            calendarSwitchView.setVisibility(View.GONE);
            CalendarUtil.syncCalendarEvents(this);
            evt = "Settings_CalendarSwitch_On";
        } else {
            evt = "Settings_CalendarSwitch_Off";
        }
        // Exactly one event is logged for each permission result, whichever branch was taken.
        Analytics.trackEvent(evt);
    }
}
