/*
 * Builds three statements on an event table against the given Room database: an insert of one body
 * value, a delete of the rows with a given body, and a delete of all rows.
 */
package normetec.event;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

public class EventBridge implements EventHook {
    public EventBridge(RoomDatabase clientContext) {
        new EntityInsertionAdapter<Object>(clientContext) {
            @Override
            protected String createQuery() {
                return "INSERT INTO event (body) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object event) {
                // Each entity is stored as its String.valueOf text, so the delete adapter below
                // matches only rows whose body equals that same text.
                statement.bindString(1, String.valueOf(event));
            }
        };
        new EntityDeletionOrUpdateAdapter<Object>(clientContext) {
            @Override
            protected String createQuery() {
                return "DELETE FROM event WHERE body = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object event) {
                statement.bindString(1, String.valueOf(event));
            }
        };
        new SharedSQLiteStatement(clientContext) {
            @Override
            protected String createQuery() {
                return "DELETE FROM event";
            }
        };
    }
}
