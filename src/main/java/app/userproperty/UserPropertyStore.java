/*
 * Defines the per-account user property module: a read view from getUserProperties and an editor
 * from edit whose setters return the editor, so calls can be chained and ended with apply.
 */
package app.userproperty;

import android.support.annotation.NonNull;

import app.account.service.Module;

/**
 * Per-account user state: custom audience properties, the ids the config server assigned and
 * the new-initial-user flags.
 */
public abstract class UserPropertyStore extends Module {

    @NonNull
    public abstract UserProperties getUserProperties();

    /**
     * Returns an editor whose changes are written by apply.
     */
    @NonNull
    public abstract UserPropertyEditor edit();

    /**
     * In UserPropertyManager's Editor the setters only stage changes, and nothing is stored until
     * apply.
     */
    public interface UserPropertyEditor {
        /**
         * The four typed setters all put the value under its name in the custom audience object.
         */
        UserPropertyEditor setBooleanProperty(String name, boolean value);

        UserPropertyEditor setStringProperty(String name, String value);

        UserPropertyEditor setDoubleProperty(String name, double value);

        UserPropertyEditor setIntProperty(String name, int value);

        /**
         * The device id the config server assigned (uids.device_id).
         */
        UserPropertyEditor setAccountId(String accountId);

        /**
         * The ap uid the config server assigned (uids.ap_uid).
         */
        UserPropertyEditor setApUid(String apUid);

        /**
         * Ends the new-initial-user state of the given config kind (objects or not) once a
         * config for it has arrived.
         */
        UserPropertyEditor setNewInitialUser(boolean isObjects);

        void apply();
    }
}
