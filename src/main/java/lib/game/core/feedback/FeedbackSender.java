/*
 * Packs the two form fields into a JSON body and passes it, with a callback that only logs, to the
 * account manager's feedback request; the method returns at once and callers never learn the
 * outcome.
 */
package lib.game.core.feedback;

import android.util.Log;

import com.cyvovia.normetec.common.http.api.bean.FeedbackBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountManager;
import app.net.call.Callback;

/**
 * Sends the feedback form ({"content", "email"}) to the game server's feedback endpoint.
 * The screen thanks the user at once; the answer is only logged.
 */
public final class FeedbackSender {
    private static final String TAG = "FeedbackSender";

    private FeedbackSender() {
    }

    public static void sendFeedback(String content, String email) {
        JSONObject params = new JSONObject();
        try {
            // In org.json a null value removes the key instead of storing null, so a null content
            // or email leaves that key out of the body.
            params.put("content", content);
            params.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountManager.getInstance().sendFeedback(params, new Callback<FeedbackBean>() {
            @Override
            public void onSuccess(FeedbackBean response) {
                Log.i(TAG, "feedback sent, code " + response.getCode());
            }

            @Override
            public void onFailure(String message) {
                Log.w(TAG, "feedback failed: " + message);
            }
        });
    }
}
