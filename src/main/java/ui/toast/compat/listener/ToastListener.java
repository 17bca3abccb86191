/*
 * Single-method callback that receives a non-null Toast.
 */
package ui.toast.compat.listener;

import android.support.annotation.NonNull;
import android.widget.Toast;

public interface ToastListener {
    void onToast(@NonNull Toast toast);
}
