/*
 * Lists the table module classes stored in the AutoPilot database. DbHelperManager uses the same
 * list to route modules there.
 */
package app.database;

import app.event.store.UserEventModelImpl;
import app.event.store2.SqliteEventStore;

import java.util.ArrayList;
import java.util.List;

public final class AutoPilotModules {
    public static final List<Class> getModules() {
        List<Class> modules = new ArrayList<>();

        modules.add(SqliteEventStore.class);
        modules.add(UserEventModelImpl.class);

        return modules;
    }
}
