/*
 * Shared SQLiteOpenHelper base that names the database file by scope and turns on write-ahead
 * logging from Jelly Bean on. It creates or upgrades tables by reflectively instantiating each
 * listed DbModule class. Readable and writable requests both go to getDatabase, which holds a soft
 * reference to the last opened database and reuses it while it is still open.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.NonNull;

import app.account.service.Scope;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    public boolean walEnabled;
    public SoftReference<SQLiteDatabase> cachedDatabase;

    public BaseDbHelper(@NonNull Context context, @NonNull Scope scope,
                        String name, int version) {
        // Scope.EMPTY keeps the bare name. Otherwise a scope named u1 with AutoPilot.db gives
        // u1_AutoPilot.db.
        super(context, scope.equals(Scope.EMPTY) ? name : scope.getName() + "_" + name, null,
                version);
        context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
            walEnabled = true;
        }
    }

    public void createTables(List<Class> tables, SQLiteDatabase db) {
        try {
            // Classes that don't implement DbModule are skipped. Each module needs an accessible
            // no-argument constructor, because a failed instantiation ends the loop and the later
            // classes get no create call.
            for (Class clz : tables) {
                if (DbModule.class.isAssignableFrom(clz)) {
                    DbModule module = (DbModule) clz.newInstance();
                    module.create(db);
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
        }
    }

    public void upgradeTables(List<Class> tables, SQLiteDatabase db, int oldVersion,
                              int newVersion) {
        try {
            for (Class clz : tables) {
                if (DbModule.class.isAssignableFrom(clz)) {
                    DbModule module = (DbModule) clz.newInstance();
                    module.upgrade(db, oldVersion, newVersion);
                }
            }
        } catch (InstantiationException | IllegalAccessException e) {
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Readable requests also receive the writable connection.
        return getDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }

    // Reuses the last opened database while it is still reachable and open.
    public final SQLiteDatabase getDatabase() {
        if (cachedDatabase != null) {
            SQLiteDatabase db = cachedDatabase.get();
            if (db != null && db.isOpen()) {
                return db;
            }
        }
        // Opening here is what triggers onCreate or onUpgrade when the file is new or its version
        // is older.
        SQLiteDatabase database = super.getWritableDatabase();
        cachedDatabase = new SoftReference<>(database);
        return database;
    }

    public boolean isWalEnabled() {
        return walEnabled;
    }
}
