/*
 * Collects a name and an ID number, rejects blank input locally, and passes the pair to
 * AccountManager.verifyIdentity, whose callback decides the outcome. A reply counts as accepted
 * only when it has code 0, has data and has no error. The anti-addiction level then picks between
 * two paths, and both close the dialog: the adult path notifies NativeRealNameNotifier, and the
 * other shows the minor notice. A rejection or a network failure shows a toast and leaves the
 * dialog open.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.cyvovia.normetec.common.http.api.bean.AntiInfoBean;
import com.happy.quiz.cn.R;

import app.account.AccountManager;
import app.game.core.realname.NativeRealNameNotifier;
import app.net.call.Callback;
import app.util.ToastUtils;

/**
 * Real-name verification: the user's name and ID number go to the server (anti_addiction/verify).
 * An accepted adult (anti-addiction level 0) is verified: the open screens are told and the
 * dialog closes; an accepted minor gets the time-limit notice; a rejected pair stays for retry.
 */
public class RealNameDialog extends Dialog {

    public RealNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set, because window features cannot be requested
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name);
        final EditText nameInput = findViewById(R.id.real_name_input);
        final EditText idInput = findViewById(R.id.real_name_id_input);
        findViewById(R.id.real_name_submit).setOnClickListener(v -> {
            String name = nameInput.getText().toString().trim();
            String idNumber = idInput.getText().toString().trim();
            // Both fields are trimmed first, so input made only of spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                ToastUtils.showShort(getContext().getString(R.string.register_wrong_tip_01));
                return;
            }
            AccountManager.getInstance().verifyIdentity(name, idNumber, new Callback<AntiInfoBean>() {
                @Override
                public void onSuccess(AntiInfoBean bean) {
                    if (bean.getCode() != 0 || bean.getData() == null || bean.getData().getError() != null) {
                        ToastUtils.showShort(getContext().getString(R.string.register_wrong_tip_01));
                        return;
                    }
                    // A missing anti_addiction block is treated like level 0, so such a reply
                    // takes the adult branch.
                    if (bean.getData().getAnti_addiction() != null
                            && bean.getData().getAnti_addiction().getAnti_addiction_level() != 0) {
                        ToastUtils.showShort(getContext().getString(R.string.register_realname_not_eighteen));
                    } else {
                        ToastUtils.showShort(getContext().getString(R.string.register_realname_success));
                        NativeRealNameNotifier.notifyVerified();
                    }
                    // Reached for adults and minors alike; only the early return above keeps the
                    // dialog open.
                    dismiss();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(getContext().getString(R.string.network_error_reload_msg));
                }
            });
        });
    }
}
