/*
 * Lazily opens a read-only SQLite database at the path getDatabaseFile gives and keeps the handle
 * for reuse. getDatabase rechecks on each call, so callers get null until a plain file exists
 * there.
 */
package com.cyvovia.normetec.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.util.date.FileUtils;
import lib.game.core.data.ExecutorHolder;

/**
 * The idiom database: an SQLite file downloaded into the download dir under {@link #DB_NAME}.
 * It is opened read-only on first use, so a file that arrives after getInstance is picked up.
 */
public class AppDatabase {
    public static final String DB_NAME = "chengyu.db";
    private static AppDatabase instance;

    private final Context context;
    private final ExecutorHolder executors;
    private SQLiteDatabase db;

    private AppDatabase(Context context, ExecutorHolder executors) {
        // Only the application context is kept, so the singleton does not hold on to the caller.
        this.context = context.getApplicationContext();
        this.executors = executors;
    }

    /**
     * The first caller's arguments are kept; later calls get the same instance whatever they pass.
     */
    public static synchronized AppDatabase getInstance(Context context, ExecutorHolder executors) {
        if (instance == null) {
            instance = new AppDatabase(context, executors);
        }
        return instance;
    }

    public static File getDatabaseFile() {
        return new File(FileUtils.getDownloadDir());
    }

    /**
     * Null while the file has not been downloaded.
     */
    public synchronized SQLiteDatabase getDatabase() {
        // Reopens when the handle was closed elsewhere; a missing path, or one that is not a plain
        // file, returns null and caches nothing.
        if (db == null || !db.isOpen()) {
            File file = getDatabaseFile();
            if (!file.isFile()) {
                return null;
            }
            // Opened read-only, so writes through this handle fail.
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }
}
