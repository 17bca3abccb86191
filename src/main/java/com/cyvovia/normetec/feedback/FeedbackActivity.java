/*
 * Feedback form with a text body, an optional email and a WeChat name that can be copied to the
 * clipboard. Each time the window gains focus, a message (what 1021) is posted with a 500 ms delay
 * to a main-looper handler. That handler focuses the body and toggles the soft keyboard only when
 * the body already holds text. onPause cancels a pending message, or else hides the keyboard, but
 * only when the activity is finishing. Submit either toasts and stays open on empty content, or
 * sends through FeedbackSender and finishes; back always finishes.
 */
package com.cyvovia.normetec.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import base.common.util.FontUtils;
import app.util.ToastUtils;
import lib.game.core.feedback.FeedbackSender;
import com.happy.quiz.cn.R;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import app.ad.sdk.remote.RemoteConfig;

import java.util.Map;

public class FeedbackActivity extends HSAppCompatActivity implements View.OnClickListener {

    public EditText feedbackContent;
    public EditText emailInput;
    public TextView submitButton;
    public TextView backButton;

    @SuppressLint("HandlerLeak")
    public class SoftInputHandler extends Handler {
        public SoftInputHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1021) {
                String content = feedbackContent.getText().toString().trim();
                // The text is trimmed here, so whitespace-only text counts as empty and the
                // keyboard is not raised.
                if (!TextUtils.isEmpty(content)) {
                    feedbackContent.requestFocus();
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // toggleSoftInput flips the keyboard's current state, so it shows the keyboard
                    // only if it is hidden at that moment.
                    toggleKeyboard(FeedbackActivity.this);
                }
            }
        }
    }

    public SoftInputHandler softInputHandler = new SoftInputHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        final InsideScrollableScrollView scrollView = (InsideScrollableScrollView) findViewById(R.id.feedback_scroll_view);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        emailInput = (EditText) findViewById(R.id.feedback_email);
        submitButton = (TextView) findViewById(R.id.feedback_submit_btn);
        backButton = (TextView) findViewById(R.id.feedback_back);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Typeface tf = FontUtils.getTypeface(FontUtils.FontType.CUSTOM_FONT_REGULAR);
        feedbackContent.setTypeface(tf);
        emailInput.setTypeface(tf);

        // The bounds must be measured after layout, when the content field has a real size. With
        // zero width and height the bounds would be empty, and the scroll view would intercept
        // every touch on the field.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Set the last descendant to listen for touch events
                scrollView.setScrollableDescendant(feedbackContent);
                // Remove the layout listener so this executes only once.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final TextView wechatNameView = findViewById(R.id.feedback_name_wechat);
        final Context context = HSApplication.getContext();
        @SuppressLint("StringFormatMatches") final String contentFormat = context.getString(R.string.feedback_tip_wechat_2);
        // The remote value, with the string resource as fallback, is held in a final local so the
        // copy button copies exactly the name that is displayed.
        final String wechatName = RemoteConfig.getStringWithDefault(context.getString(R.string.feedback_wechat_default), new String[]{});
        wechatNameView.setText(String.format(contentFormat, wechatName));

        findViewById(R.id.feedback_copy_wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("FeedBackWechat", wechatName));
                ToastUtils.showShort(context.getString(R.string.feedback_wechat_copy_tip));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending 1021 message is removed so it cannot raise the keyboard after the activity
        // closes. If none is pending, the keyboard may already be showing and is hidden instead.
        if (isFinishing()) {
            if (softInputHandler.hasMessages(1021)) {
                softInputHandler.removeMessages(1021);
            } else {
                hideKeyboard(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void toggleKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public final void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            // A throwaway View stands in when nothing has focus, so getWindowToken is never called
            // on null.
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            String email = emailInput.getText().toString().trim();
            String content = feedbackContent.getText().toString();
            // Content is not trimmed before this check, so whitespace-only feedback passes and is
            // sent, while the email is trimmed and may be empty.
            if (content.isEmpty()) {
                ToastUtils.showShort(R.string.feedback_toast_empty_content);
                return;
            } else {
                Map<String, String> statisticsContent = new ArrayMap<>();
                statisticsContent.put("email", email);
                statisticsContent.put("content", content);
                FeedbackSender.sendFeedback(content, email);
                ToastUtils.showShort(R.string.feedback_toast_send_success);
            }
        }else if (view != backButton) {
            return;
        }
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each focus gain queues one more message, and each message re-runs the content check
            // in handleMessage when it fires.
            softInputHandler.sendEmptyMessageDelayed(1021, 500L);
        }
    }
}
