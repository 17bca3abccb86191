/*
 * Contract for storing TopicUpdateInfo records in both the CachedComponent cache and a DbModule
 * table. Updates insert or replace rows by topic id, and getTopicUpdateInfo returns null for a
 * topic with no record.
 */
package topic.update.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.service.CachedComponent;
import app.database.DbModule;

import java.util.List;

/**
 * 外部接口
 */
public abstract class TopicUpdateInfoModel extends CachedComponent implements DbModule {

	/**
	 * 事务更新 如果不存在则新增
	 */
	public abstract void updateTopicUpdateInfos(List<TopicUpdateInfo> topicUpdateInfos);

	public abstract void deleteTopicUpdateInfos(List<String> topicIds);

	@Nullable
	public abstract TopicUpdateInfo getTopicUpdateInfo(String topicId);

	@NonNull
	public abstract List<TopicUpdateInfo> getAllTopicUpdateInfos();
}
