/*
 * Opens the AutoPilot.db database at schema version 6, with its file name prefixed by scope as in
 * BaseDbHelper. Tables are created or upgraded through the module classes listed in
 * AutoPilotModules.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import app.account.service.Scope;

public class AutoPilotDbHelper extends BaseDbHelper {

    private static final String AUTOPILOT_DATABASE_NAME = "AutoPilot.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases with the old and
     * new numbers.
     */
    private static final int VERSION = 6;

    public AutoPilotDbHelper(@NonNull Context context, @NonNull Scope scope) {
        super(context, scope,AUTOPILOT_DATABASE_NAME, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.createTables(AutoPilotModules.getModules(), db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.upgradeTables(AutoPilotModules.getModules(), db, oldVersion, newVersion);
    }
}
