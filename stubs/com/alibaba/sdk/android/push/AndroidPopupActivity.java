// Stand-in for Alibaba Cloud push's notification-click activity (com.alibaba.sdk.android.push.AndroidPopupActivity).
package com.alibaba.sdk.android.push;

import android.app.Activity;

public abstract class AndroidPopupActivity extends Activity {
}
