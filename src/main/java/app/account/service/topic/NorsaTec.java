/*
 * A record of the case chosen for one topic: case id, type, language, variations JSON, a default
 * flag supplied by the DAO's isDefault, and a ResStatus that isResolved consults. NorsaTecDao
 * builds instances from database rows and writes their fields back. rowId and resStatus are not
 * among the columns it writes.
 */
package app.account.service.topic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;

final public class NorsaTec {

    @Nullable
    public final Integer rowId;
    @NonNull
    public final String caseId;
    @NonNull
    public final String topicId;
    @NonNull
    public final String caseType;
    @NonNull
    public final String caseLan;
    @NonNull
    public final JsonObject variations;
    public final boolean defaultCase;
    /**
     * The only non-final field; isResolved and toString dereference it, so it must be non-null
     * when they are called.
     */
    public ResStatus resStatus;

    public NorsaTec(@Nullable Integer rowId, @NonNull String caseId, @NonNull String topicId, @NonNull String caseType, @NonNull String caseLan,
              @NonNull JsonObject variations, boolean defaultCase, ResStatus resStatus) {
        this.rowId = rowId;
        this.caseId = caseId;
        this.topicId = topicId;
        this.caseType = caseType;
        this.caseLan = caseLan;
        this.variations = variations;
        this.defaultCase = defaultCase;
        this.resStatus = resStatus;
    }

    @NonNull
    public String getCaseId() {
        return caseId;
    }

    @NonNull
    public String getCaseLan() {
        return caseLan;
    }


    @NonNull
    public String getCaseType() {
        return caseType;
    }

    public ResStatus getResStatus() {
        return resStatus;
    }

    @Nullable
    public Integer getRowId() {
        return rowId;
    }

    @NonNull
    public String getTopicId() {
        return topicId;
    }

    @NonNull
    public JsonObject getVariations() {
        return variations;
    }

    public boolean isResolved() {
        return resStatus.isUsable();
    }

    public boolean isDefault() {
        return defaultCase;
    }

    /**
     * 判断是否为规则内生成的Case
     */
    public boolean isRuleCase() {
        // An empty caseId also counts: "" and "rule-7" give true, "abc" gives false.
        return TextUtils.isEmpty(caseId) || caseId.startsWith("rule-");
    }

    @Override
    public String toString() {
        // Multi-line debug dump, one field per line, with the variations pretty-printed last.
        return "TopicId:" + topicId + "\n"
                + "CaseId:" + caseId + "\n"
                + "RowId:" + rowId + "\n"
                + "IsDefault:" + defaultCase + "\n"
                + "ResStatus:" + resStatus.name() + "\n"
                + "CaseLan:" + caseLan + "\n"
                + "CaseType:" + caseType + "\n"
                + "Variation:" + JsonUtils.prettyPrint(variations.toString());
    }
}
