/*
 * Fragment activity base that parses push notification payloads from intents and passes the title,
 * content and extras to the subclass's onNotification. handleIntent reads the JSON body extra,
 * takes type 1 extras from the nested ext object and gives type 2 an empty map. Other types and
 * unparsable bodies are dropped without a callback. The receiver field forwards its a(Intent)
 * callback to handleIntent, and onCreate and onNewIntent hand intents to that receiver.
 */
package com.tormerio.app.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.JSONUtils;
import com.tormerio.app.framework.activity.HSFragmentActivity;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.a_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HSAliPushFragmentActivity extends HSFragmentActivity {

    public static AmsLogger logger = AmsLogger.getLogger("AndroidPopupActivity");

    public a_2 notificationReceiver = new a_2() {
        @Override
        public void a(Intent intent) {
            handleIntent(intent);
        }
    };

    public void handleIntent(Intent intent) {
        if(intent == null) {
            logger.e("intent null, return");
            return;
        }

        // An intent without a body extra is ignored without logging.
        String body = intent.getStringExtra("body");
        if(body != null) {
            logger.i("[AMS]Receive notification, body: " + body);

            try {
                JSONObject json = new JSONObject(body);
                Map<String, String> map = JSONUtils.toMap(json);

                String title = map.get("title");
                String text = map.get("content");
                // A missing or non-numeric "type" throws NumberFormatException, which is
                // caught below together with JSONException.
                int type = new Integer(map.get("type"));
                Map<String, String> extras;
                if(1 == type) {
                    // A missing ext value is parsed as an empty JSON object, which gives empty
                    // extras.
                    String extString = map.get("ext");
                    JSONObject extJson = new JSONObject(extString == null ? "{}" : extString);
                    extras = JSONUtils.toMap(extJson);
                } else if(2 == type) {
                    extras = new HashMap<>();
                } else {
                    return;
                }

                onNotification(title, text, extras);
            } catch (JSONException | NumberFormatException e) {
                logger.e("Parse json error, " + e);
            }
        }
    }

    public abstract void onNotification(String title, String text, Map<String, String> extras);

    /**
     * The launching intent goes to the receiver at creation; intents delivered later arrive
     * through onNewIntent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALog.i("Naccs.BaseNotifyClickActivity", "onCreate");

        notificationReceiver.a(this, this.getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ALog.i("Naccs.BaseNotifyClickActivity", "onNewIntent");

        notificationReceiver.b(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
