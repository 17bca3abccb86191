/*
 * Keeps TopicUpdateInfo rows in the SQLite table TOPIC_UPDATE_INFO, keyed by TOPIC_ID, and mirrors
 * them in the inherited cache through put, remove and getCached. Writes change the cache first and
 * then run REPLACE or DELETE statements inside one non-exclusive transaction. Reads answer from
 * cache hits and query the database only for the missing ids, caching every row they read. SQLite
 * errors are reported through AssertionUtils.fail instead of being thrown to callers.
 */
package topic.update.store;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.database.DbHelperManager;
import app.database.DbModule;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.CollectionUtils;
import app.autopilot.util.CursorUtils;
import app.autopilot.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TopicUpdateInfoModelImpl extends TopicUpdateInfoModel implements DbModule {

	@Override
	public void create(SQLiteDatabase db) {
		try {
			// A new install gets IS_DEFAULT with default 1, while the upgrade path adds the column
			// with default 0.
			String sql = "CREATE TABLE IF NOT EXISTS TOPIC_UPDATE_INFO (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, LAST_FETCH_SUCCESS_TIME LONG DEFAULT 0, IS_DEFAULT INTEGER NOT NULL DEFAULT 1)";
			db.execSQL(sql);
		} catch (SQLiteException e) {
			AssertionUtils.fail(context, "onCreate err:" + e.getMessage() + "\nsqlStr = CREATE TABLE IF NOT EXISTS TOPIC_UPDATE_INFO (TOPIC_ID TEXT PRIMARY KEY, CASE_ID TEXT NOT NULL, LAST_FETCH_SUCCESS_TIME LONG DEFAULT 0, IS_DEFAULT INTEGER NOT NULL DEFAULT 1)");
		}
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug("TopicUpdateInfoModelImp", "try to upgrade db from oldVersion:" + oldVersion + " to newVersion:" + newVersion);

		// Only an upgrade from version 1 does any work: it adds IS_DEFAULT with default 0 and then
		// sets it to 1 for rows with an empty CASE_ID. Each step reports its own failure, so the
		// second step runs even if the first fails. Any other oldVersion leaves the table
		// unchanged.
		if (oldVersion == 1) {
			try {
				String sql11 = "ALTER TABLE TOPIC_UPDATE_INFO ADD COLUMN IS_DEFAULT INTEGER NOT NULL DEFAULT 0";
				db.execSQL(sql11);
			} catch (SQLException e) {
				AssertionUtils.fail(context, "TopicUpdateInfoModelImp onUpgrade err:" + e.getMessage() + "\nsql11 = " + "ALTER TABLE TOPIC_UPDATE_INFO ADD COLUMN IS_DEFAULT INTEGER NOT NULL DEFAULT 0");
			}

			try {
				String sql12 = "UPDATE TOPIC_UPDATE_INFO SET IS_DEFAULT = 1 WHERE CASE_ID = ''";
				db.execSQL(sql12);
			} catch (SQLException e) {
				AssertionUtils.fail(context, "TopicUpdateInfoModelImp onUpgrade err:" + e.getMessage()+ "\nsql12 = " + "UPDATE TOPIC_UPDATE_INFO SET IS_DEFAULT = 1 WHERE CASE_ID = ''");
			}
			Logger.debug("TopicUpdateInfoModelImp", "upgrade to 2 succeed.");
		}
	}

	@Override
	public void updateTopicUpdateInfos(List<TopicUpdateInfo> topicUpdateInfos) {
		if (CollectionUtils.isEmpty(topicUpdateInfos)) {
			return;
		}

		SQLiteDatabase db = null;
		// 同步缓存
		for (TopicUpdateInfo topicUpdateInfo : topicUpdateInfos) {
			if (topicUpdateInfo != null) {
				put(topicUpdateInfo.getTopicId(), topicUpdateInfo);
			}
		}
		SQLiteStatement replaceStatement = null;
		try {
			db = getDatabaseHelper().getWritableDatabase();
			db.beginTransactionNonExclusive();
			// REPLACE removes any row with the same TOPIC_ID primary key and then inserts the new
			// one, giving insert-or-update behaviour.
			replaceStatement = db.compileStatement("REPLACE INTO  TOPIC_UPDATE_INFO(TOPIC_ID, CASE_ID, LAST_FETCH_SUCCESS_TIME, IS_DEFAULT) VALUES (?, ?, ?, ?)");
			for (TopicUpdateInfo topicUpdateInfo : topicUpdateInfos) {
				if (topicUpdateInfo != null) {
					// A failing row is reported and the loop moves on, so the other rows are still
					// written and the transaction still commits.
					try {
						replaceStatement.bindString(1, topicUpdateInfo.getTopicId());
						replaceStatement.bindString(2, topicUpdateInfo.getCaseId());
						replaceStatement.bindLong(3, topicUpdateInfo.getLastFetchSuccessTime());
						// The boolean is stored as 1 or 0, and fromCursor reads any value above 0
						// as true.
						replaceStatement.bindLong(4, topicUpdateInfo.isDefault() ? 1 : 0);

						replaceStatement.execute();
						// Clearing the bindings lets the one compiled statement be reused for the
						// next row.
						replaceStatement.clearBindings();
					} catch (SQLiteException e) {
						String sqlStr = "REPLACE INTO  TOPIC_UPDATE_INFO(TOPIC_ID, CASE_ID, LAST_FETCH_SUCCESS_TIME, IS_DEFAULT) VALUES (?, ?, ?, ?)";
						AssertionUtils.fail(context, "TopicUpdateInfoModelImp updateTopicUpdateInfos err:" + e.getMessage() + "\n" + "topicId =" + topicUpdateInfo.getTopicId() + "\n" + "sqlStr = " + sqlStr);
					}

					put(topicUpdateInfo.getTopicId(), topicUpdateInfo);
				}
			}

			// The commit is reached only if opening the database, starting the transaction and
			// compiling the statement all succeed; otherwise endTransaction rolls the transaction
			// back.
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			AssertionUtils.fail(context, "TopicUpdateInfoModelImp updateTopicUpdateInfos err:" + ex.getMessage());
		} finally {
			if (replaceStatement != null) {
				replaceStatement.close();
			}

			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void deleteTopicUpdateInfos(List<String> topicIds) {
		// The cache entries are removed before the database delete runs.
		for (String topicId : topicIds) {
			remove(topicId);
		}

		SQLiteDatabase db = null;
		try {
			db = getDatabaseHelper().getWritableDatabase();
			db.beginTransactionNonExclusive();
			// For an empty list, deleteByTopicIds returns at once and the transaction commits with
			// no change.
			deleteByTopicIds(db, topicIds);
			db.setTransactionSuccessful();
		} catch (SQLiteException ex) {
			AssertionUtils.fail(context, "TopicUpdateInfoModelImp deleteTopicUpdateInfos err:" + ex.getMessage());
		} finally {
			if (db != null) {
				try {
					db.endTransaction();
				} catch (Exception e) {

				}
			}
		}
	}

	public final void deleteByTopicIds(SQLiteDatabase db, List<String> topicIds) {
		if (db == null || CollectionUtils.isEmpty(topicIds)) {
			return;
		}

		StringBuilder archiveTopics = new StringBuilder();
		for (String topicId : topicIds) {
			// 转义单引号，避免 SQL 注入
			archiveTopics.append("'").append(String.valueOf(topicId).replace("'", "''")).append("'").append(",");
		}
		// Drops the trailing comma. For example, ids a and b'c become 'a','b''c', giving DELETE
		// ... IN('a','b''c').
		archiveTopics.deleteCharAt(archiveTopics.length() - 1);

		String sqlStr = "DELETE FROM TOPIC_UPDATE_INFO WHERE TOPIC_ID IN(" + archiveTopics.toString() + ")";
		SQLiteStatement deleteTopicStatement = null;
		try {
			deleteTopicStatement = db.compileStatement(sqlStr);
			deleteTopicStatement.executeUpdateDelete();
		} catch (SQLiteException e) {
			AssertionUtils.fail(context, "TopicUpdateInfoModelImp archiveTopics err:" + e.getMessage() + "\n" + "sqlStr = " + sqlStr);
		} finally {
			if (deleteTopicStatement != null) {
				deleteTopicStatement.close();
			}
		}
	}

	@Nullable
	@Override
	public TopicUpdateInfo getTopicUpdateInfo(String topicId) {
		if (TextUtils.isEmpty(topicId)) {
			return null;
		}

		// The single-id lookup goes through queryTopicUpdateInfos, so a cache hit avoids the
		// database entirely.
		List<TopicUpdateInfo> topicUpdateInfos = queryTopicUpdateInfos(Collections.singletonList(topicId));
		if (topicUpdateInfos.size() > 0) {
			return topicUpdateInfos.get(0);
		} else {
			return null;
		}
	}


	@NonNull
	public List<TopicUpdateInfo> queryTopicUpdateInfos(List<String> topicIds) {
		List<TopicUpdateInfo> topicUpdateInfos = new ArrayList<>();
		String idStr;

		StringBuilder allTopicsBuilder = new StringBuilder();
		for (String topicId : topicIds) {
			TopicUpdateInfo info = getCachedTopicUpdateInfo(topicId);
			if (info != null) {
				topicUpdateInfos.add(info);
				continue;
			}

			// 转义单引号，避免 SQL 注入
			allTopicsBuilder.append("'").append(String.valueOf(topicId).replace("'", "''")).append("'").append(",");
		}
		// If every id was found in the cache, no query runs.
		if (allTopicsBuilder.length() <= 0) {
			return topicUpdateInfos;
		}

		allTopicsBuilder.deleteCharAt(allTopicsBuilder.length() - 1);
		idStr = allTopicsBuilder.toString();
		// 合并缓存命中的结果与数据库查询结果
		topicUpdateInfos.addAll(queryWithClause("WHERE TOPIC_ID IN (" + idStr + ")"));
		return topicUpdateInfos;
	}

	@Override
	@NonNull
	public List<TopicUpdateInfo> getAllTopicUpdateInfos() {
		// An empty clause selects every row. This path always reads the database, but it refills
		// the cache with each row.
		return queryWithClause("");
	}

	public final List<TopicUpdateInfo> queryWithClause(String clause) {
		List<TopicUpdateInfo> topicUpdateInfos = new ArrayList<>();
		String sql = "SELECT * FROM TOPIC_UPDATE_INFO " + clause;
		Cursor cursor = null;
		try {
			cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				TopicUpdateInfo topicUpdateInfo = fromCursor(cursor);
				topicUpdateInfos.add(topicUpdateInfo);
				// Each row read from the database is cached, so later lookups by that topic id can
				// skip SQL.
				put(topicUpdateInfo.getTopicId(), topicUpdateInfo);
			}
		} catch (SQLiteException ex) {
			AssertionUtils.fail(context, "TopicUpdateInfoModelImp getTopicUpdateInfos err:" + ex.getMessage() + "\n" + "sqlStr = " + sql);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return topicUpdateInfos;
	}

	public final TopicUpdateInfo getCachedTopicUpdateInfo(String topicId) {
		return (TopicUpdateInfo) getCached(topicId);
	}

	public final SQLiteOpenHelper getDatabaseHelper() {
		// The helper comes from DbHelperManager, looked up by this module and its scope.
		return DbHelperManager.getInstance().getHelper(context, this, getScope());
	}

	public final TopicUpdateInfo fromCursor(Cursor c) {
		TopicUpdateInfo topicUpdateInfo;
		// Because of the constructor, a null CASE_ID from the cursor becomes the empty string.
		topicUpdateInfo = new TopicUpdateInfo(
				CursorUtils.getStringColumn(c, "TOPIC_ID"),
				CursorUtils.getStringColumn(c, "CASE_ID"),
				CursorUtils.getLongColumn(c, "LAST_FETCH_SUCCESS_TIME"),
				CursorUtils.getIntColumn(c, "IS_DEFAULT") > 0);
		return topicUpdateInfo;
	}
}
