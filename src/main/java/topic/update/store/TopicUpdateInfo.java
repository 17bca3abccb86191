/*
 * Immutable record of one topic's last successful remote fetch: its topic id, the chosen case id,
 * the fetch time and whether a default was used. TopicUpdateInfoModelImpl stores these records as
 * rows and caches them by topicId.
 */
package topic.update.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * topic 更新成功时间 pojo
 */
public final class TopicUpdateInfo {
	@NonNull
	public final String topicId;
	@NonNull
	public final String caseId;
	// 远程配置拉取成功时间
	public final long lastFetchSuccessTime;
	public final boolean isDefault;

	public TopicUpdateInfo(@NonNull String topicId,
						   @Nullable String caseId,
						   long lastFetchSuccessTime,
						   boolean isDefault) {
		this.topicId = topicId;
		this.isDefault = isDefault;
		// 回传默认值 ""
		if (null != caseId) {
			// A null case id becomes the empty string. This satisfies the NOT NULL CASE_ID column
			// and matches the upgrade rule that marks empty case ids as default.
			this.caseId = caseId;
		} else {
			this.caseId = "";
		}
		this.lastFetchSuccessTime = lastFetchSuccessTime;
	}

	@NonNull
	public String getCaseId() {
		return caseId;
	}

	public long getLastFetchSuccessTime() {
		return lastFetchSuccessTime;
	}

	@NonNull
	public String getTopicId() {
		return topicId;
	}

	public boolean isDefault() {
		return isDefault;
	}

}
