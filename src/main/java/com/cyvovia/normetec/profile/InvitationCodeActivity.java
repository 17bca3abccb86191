/*
 * Lets the user type an invitation code and submit it. A text watcher shows or hides the clear
 * button and switches the submit button between a gray, disabled look and an enabled, green look
 * as the text changes. On submit, codes shorter than 8 characters are rejected with a toast, and
 * longer ones are passed to AccountManager together with an InviteCodeCallback that handles the
 * outcome.
 */
package com.cyvovia.normetec.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.cyvovia.normetec.common.views.OutlineTextView;

import app.invitecode.InviteCodeCallback;
import app.account.AccountManager;
import normetec.event.Analytics;
import app.game.core.platform.util.StatusBarHelper;
import app.util.ToastUtils;

public class InvitationCodeActivity extends HSAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
        Analytics.trackEvent("InviteCode_InputPage_Show");
        setContentView(R.layout.activity_invitation_code);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        // Replaced by the real submit listener once the input views are set up
        findViewById(R.id.submit).setOnClickListener(view -> {
        });

        // Until the first text change, the submit button keeps whatever state the layout defines,
        // because the watcher has not run yet.
        final OutlineTextView submitButton = findViewById(R.id.submit);
        final View clearButton = findViewById(R.id.clear);
        final EditText editText = findViewById(R.id.edit);
        editText.requestFocus();
        // Together with requestFocus, this opens the keyboard as soon as the page appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The clear button is visible only while there is text to clear.
                if (text.isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Example: "abcde" (5 characters) leaves the button gray and disabled, while
                // "abcdef" (6 characters) enables it. The submit handler asks for 8 characters, so
                // a 6- or 7-character code gets the "incomplete" toast when tapped.
                if (text.length() < 6) {
                    submitButton.setBackgroundResource(R.drawable.button_04_gray);
                    submitButton.setStrokeColor(0xFF8E8E8E);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setBackgroundResource(R.drawable.selector_button_01);
                    submitButton.setStrokeColor(0xFF3F7A01);
                    submitButton.setEnabled(true);
                }
                // setBackgroundResource can apply the drawable's own padding, so the padding is
                // reset to zero after each swap.
                submitButton.setPadding(0, 0, 0, 0);
            }
        });

        // Emptying the text fires afterTextChanged with "", which hides the clear button and
        // disables submit.
        clearButton.setOnClickListener(view -> editText.setText(""));
        findViewById(R.id.submit).setOnClickListener(view -> {
            String invitationCode = editText.getText().toString();
            // Example: "ABCD123" (7 characters) shows the incomplete toast and stops; "ABCD1234"
            // (8 characters) is submitted.
            if (invitationCode.length() < 8) {
                ToastUtils.showMessage(getString(R.string.settings_invitecode_incomplete), 1);
                return;
            }
            AccountManager.getInstance().submitInviteCode(invitationCode, new InviteCodeCallback(this, invitationCode));
        });
    }
}
