/*
 * Keeps one SQLite helper for the event cache and hands out a single DAO over its writable
 * database. getInstance builds the helper lazily with the application context. eventDao opens the
 * database on first use, and that is when onCreate makes the table.
 */
package com.cyvovia.normetec.common.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormerio.app.framework.HSApplication;

import normetec.event.EventHook;

/**
 * The event logger's cache database (bp_event_cache.db, table event). The logger opens it
 * through {@link #eventDao()} before it sends anything.
 */
public class BPEventCacheDb extends SQLiteOpenHelper {
    private static BPEventCacheDb instance;
    private EventDao eventDao;

    private BPEventCacheDb(Context context) {
        super(context, "bp_event_cache.db", null, 1);
    }

    /**
     * Created lazily and shared; synchronized so concurrent first calls still make one helper.
     */
    public static synchronized BPEventCacheDb getInstance() {
        if (instance == null) {
            instance = new BPEventCacheDb(HSApplication.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Schema of version 1: id is assigned automatically, name and body are text, and time is
        // an integer.
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, body TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The first call opens the database for writing, creating the file and running onCreate if
     * needed, so it does disk work; later calls return the same DAO.
     */
    public synchronized EventHook eventDao() {
        if (eventDao == null) {
            eventDao = new EventDao(getWritableDatabase());
        }
        return eventDao;
    }

    /**
     * Access to the event table.
     */
    public static class EventDao implements EventHook {
        /**
         * Connection owned by the helper; the DAO only holds it.
         */
        private final SQLiteDatabase db;

        EventDao(SQLiteDatabase db) {
            this.db = db;
        }
    }
}
