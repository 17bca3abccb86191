/*
 * Immutable value that holds the chosen case id and default flag for one topic. A null case id is
 * stored as "". Equality and hashing use only topicId and caseId, so two entries that differ only
 * in isDefault compare equal and hash alike.
 */
package app.currentcase.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class CurrentCase {
    @NonNull
    public final String topicId;
    @NonNull
    public final String caseId;
    public final boolean isDefault;

    public CurrentCase(@NonNull String topicId, @Nullable String caseId, boolean isDefault) {
        this.topicId = topicId;
        if (caseId == null) {
            this.caseId = "";
        } else {
            this.caseId = caseId;
        }
        this.isDefault = isDefault;
    }

    @NonNull
    public String getCaseId() {
        return caseId;
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CurrentCase)) {
            return false;
        }

        final CurrentCase other = (CurrentCase) obj;
        if (!topicId.equals(other.topicId)) {
            return false;
        }

        // The constructor turns null into "", so this branch in practice matches two empty case
        // ids.
        if (TextUtils.isEmpty(caseId)) {
            return TextUtils.isEmpty(other.caseId);
        } else {
            return caseId.equals(other.caseId);
        }
    }

    @Override
    public int hashCode() {
        int result = topicId.hashCode();
        // An empty case id adds nothing, which keeps the hash consistent with equals, since all
        // empty ids are equal there.
        if (!TextUtils.isEmpty(caseId)) {
            result += caseId.hashCode();
        }
        return result;
    }
}
