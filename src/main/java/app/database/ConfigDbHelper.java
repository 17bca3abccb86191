/*
 * Opens the AutoPilotConfig.db database at schema version 3, with its file name prefixed by scope
 * as in BaseDbHelper. Tables are created or upgraded through the module classes listed in
 * ConfigModules.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import app.account.service.Scope;

public class ConfigDbHelper extends BaseDbHelper {

    private static final String CONFIG_DATABASE_NAME = "AutoPilotConfig.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases with the old and
     * new numbers.
     */
    private static final int VERSION = 3  ;

    public ConfigDbHelper(@NonNull Context context, @NonNull Scope scope) {
        super(context, scope,CONFIG_DATABASE_NAME, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.createTables(ConfigModules.getModules(), db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgradeTables(ConfigModules.getModules(), db, oldVersion, newVersion);
    }
}
