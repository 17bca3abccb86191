/*
 * Backs the per-account store with a SharedPreferences file named from the module scope: isReady
 * opens it and builds the UserProperties view that getUserProperties returns. Each edit call
 * returns a new Editor that stages id and flag writes in a SharedPreferences.Editor and audience
 * changes in a JSON copy, then writes both on apply.
 */
package app.userproperty;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * Keeps one account's user properties in the preferences file PREFS_AUTOPILOT_USER_PROPERTY
 * (suffixed with the account name for a named account).
 */
public class UserPropertyManager extends UserPropertyStore {
    /**
     * Set by isReady; getUserProperties and edit rely on it having run first.
     */
    public SharedPreferences prefs;
    public UserProperties properties;

    @Override
    public boolean isReady() {
        String name = getScope().getName();
        // e.g. a scope named "work" gives PREFS_AUTOPILOT_USER_PROPERTY_work, while a null or
        // empty name gives the bare file name.
        String file = "PREFS_AUTOPILOT_USER_PROPERTY" + (TextUtils.isEmpty(name) ? "" : "_" + name);
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        properties = new UserProperties(prefs);
        return true;
    }

    @NonNull
    @Override
    public UserProperties getUserProperties() {
        return properties;
    }

    @NonNull
    @Override
    public UserPropertyEditor edit() {
        return new Editor();
    }

    public class Editor implements UserPropertyEditor {
        /**
         * Taken when the Editor is built, so prefs must already be set by isReady.
         */
        public final SharedPreferences.Editor editor = prefs.edit();
        public JsonObject audience;

        /**
         * The audience is loaded on the first property setter only, so an editor that sets just
         * ids or flags leaves custom_audience untouched.
         */
        private JsonObject audience() {
            if (audience == null) {
                audience = properties.getCustomAudience();
            }
            return audience;
        }

        @Override
        public UserPropertyEditor setBooleanProperty(String name, boolean value) {
            // addProperty replaces any value already held under the same name, so the last set
            // wins.
            audience().addProperty(name, value);
            return this;
        }

        @Override
        public UserPropertyEditor setStringProperty(String name, String value) {
            audience().addProperty(name, value);
            return this;
        }

        @Override
        public UserPropertyEditor setDoubleProperty(String name, double value) {
            audience().addProperty(name, value);
            return this;
        }

        @Override
        public UserPropertyEditor setIntProperty(String name, int value) {
            audience().addProperty(name, value);
            return this;
        }

        @Override
        public UserPropertyEditor setAccountId(String accountId) {
            editor.putString(UserProperties.KEY_ACCOUNT_ID, accountId);
            return this;
        }

        @Override
        public UserPropertyEditor setApUid(String apUid) {
            editor.putString(UserProperties.KEY_AP_UID, apUid);
            return this;
        }

        @Override
        public UserPropertyEditor setNewInitialUser(boolean isObjects) {
            editor.putBoolean(UserProperties.newInitialUserKey(isObjects), false);
            return this;
        }

        @Override
        public void apply() {
            // The whole audience object is written back, so an editor that loaded it before
            // another editor applied overwrites that editor's audience changes.
            if (audience != null) {
                editor.putString(UserProperties.KEY_CUSTOM_AUDIENCE, audience.toString());
            }
            // Committed at once: callers read the properties back right after apply.
            editor.commit();
        }
    }
}
