/*
 * Hands out audience editors bound to a fixed context and account id; each edit() call builds a
 * new editor, so unapplied changes in one editor do not reach another.
 */
package app.autopilot2;

import android.content.Context;
import android.support.annotation.NonNull;

import app.autopilot.SettingsStore;

public final class AudienceEditorProvider implements SettingsStore {

    @NonNull
    public final String accountId;

    @NonNull
    public final Context context;

    public AudienceEditorProvider(@NonNull final Context context, @NonNull final String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    public Editor edit() {
        return AudienceEditor.create(context, accountId);
    }
}
