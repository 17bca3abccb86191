// Stand-in for Alibaba Cloud push's notification-click helper (com.taobao.agoo, under an obfuscated
// name in the SDK). The intent that opened the activity (a(Context, Intent))
// and each later one (b(Intent)) is handed to the message callback a(Intent) as it is.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

public abstract class a_2 {

    public abstract void a(Intent intent);

    public void a(Context context, Intent intent) {
        a(intent);
    }

    public void b(Intent intent) {
        a(intent);
    }
}
