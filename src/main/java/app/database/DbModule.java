/*
 * Contract for a table module: create builds its tables, and upgrade migrates them between schema
 * versions.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

public interface DbModule {

    void create(SQLiteDatabase db);

    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
