/*
 * Gathers the fields of a NorsaTec and creates one through build(). A builder starts either as a
 * full copy of an existing NorsaTec or from a topic id, variations and default flag, with empty
 * strings for the case id, type and language. Callers then change the mutable fields through
 * chained setters. build() creates the object only when the case id passes its prefix check and
 * otherwise returns null.
 */
package app.account.service.topic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 创建TopicCase对象的Builder
 */
public final class NorsaTecBuilder {
    public Integer rowId;
    public String caseId;
    @NonNull
    public final String topicId;
    @NonNull
    public String caseType;
    @NonNull
    public String caseLan;
    @NonNull
    public JsonObject variations;
    public final boolean isDefault;

    public ResStatus resStatus = ResStatus.UNKNOWN;

    /**
     * Copies every field, including rowId and resStatus, so a rebuilt object keeps its row and
     * status unless a setter changes them.
     */
    public NorsaTecBuilder(@NonNull NorsaTec norsaTec) {
        rowId = norsaTec.getRowId();
        caseId = norsaTec.getCaseId();
        topicId = norsaTec.getTopicId();
        caseType = norsaTec.getCaseType();
        caseLan = norsaTec.getCaseLan();
        variations = norsaTec.getVariations();
        isDefault = norsaTec.isDefault();
        resStatus = norsaTec.getResStatus();
    }

    /**
     * rowId stays null and resStatus stays UNKNOWN until set. The three strings start as "", so
     * build() accepts the case id unless setCaseId later supplies one without an allowed prefix.
     */
    public NorsaTecBuilder(@NonNull String topicId, @NonNull JsonObject variations,
            boolean isDefault) {
        this.topicId = topicId;
        this.variations = variations;
        this.isDefault = isDefault;
        caseLan = "";
        caseType = "";
        caseId = "";
    }

    /**
     * Any other case id yields null. For example, "rule-7" and "" build an object, but "abc"
     * returns null, so callers must handle a missing result.
     */
    @Nullable
    public NorsaTec build() {
        // an empty case id or one with a "rule-"/"case-" prefix is accepted
        if (TextUtils.isEmpty(caseId) ||
                caseId.startsWith("rule-") ||
                caseId.startsWith("case-")) {
            return new NorsaTec(rowId, caseId, topicId, caseType, caseLan, variations, isDefault,
                    resStatus);
        }
        return null;
    }

    public NorsaTecBuilder setVariations(@NonNull JsonObject variations) {
        this.variations = variations;
        return this;
    }

    public NorsaTecBuilder setResStatus(ResStatus resStatus) {
        this.resStatus = resStatus;
        return this;
    }

    public NorsaTecBuilder setRowId(Integer rowId) {
        this.rowId = rowId;
        return this;
    }

    public NorsaTecBuilder setCaseId(String caseId) {
        this.caseId = caseId == null ? "" : caseId;
        return this;
    }

    public NorsaTecBuilder setCaseLan(String caseLan) {
        this.caseLan = caseLan == null ? "" : caseLan;
        return this;
    }

    public NorsaTecBuilder setCaseType(String caseType) {
        this.caseType = caseType == null ? "" : caseType;
        return this;
    }
}
