/*
 * One method, called by PushPopupHelper.markVisible on the other popups.
 */
package lib.framework.app.push.dialog;

/**
 * A push popup screen whose dialog can be closed from outside.
 */
public interface DismissableDialog {
    void dismissDialog();
}
