/*
 * Singleton that hands out one database helper per scope for each of the two databases. Module
 * classes listed in AutoPilotModules go to the AutoPilot database and every other DbModule goes to
 * the config database. Helpers with write-ahead logging on are cached per thread, while the others
 * go into shared concurrent maps under a lock. Both getters check the thread cache first, then the
 * shared map, and only then create a helper inside synchronized(this).
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import app.account.service.Scope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DbHelperManager {

    public volatile Map<Scope, SQLiteOpenHelper> configHelpers = new ConcurrentHashMap<>();
    public volatile Map<Scope, SQLiteOpenHelper> autoPilotHelpers = new ConcurrentHashMap<>();
    public List<Class> modules = AutoPilotModules.getModules();

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        public static final DbHelperManager INSTANCE = new DbHelperManager();
    }

    public final ThreadLocal<Map<Scope, BaseDbHelper>> configThreadCache = new ThreadLocal<>();
    public final ThreadLocal<Map<Scope, BaseDbHelper>> autoPilotThreadCache = new ThreadLocal<>();

    private DbHelperManager() {
    }

    public static DbHelperManager getInstance() {
        return Holder.INSTANCE;
    }

    public <T extends DbModule> SQLiteOpenHelper getHelper(@NonNull Context context,
            @NonNull T clz, @NonNull Scope scope) {
        // Routing uses the exact runtime class of the instance, so a subclass of a listed module
        // class goes to the config database.
        return isModule(clz.getClass()) ? getAutoPilotHelper(context, scope) :
                getConfigHelper(context, scope);
    }

    public SQLiteOpenHelper getConfigHelper(@NonNull Context context, @NonNull Scope scope) {
        Map<Scope, BaseDbHelper> cache = configThreadCache.get();
        if (cache == null) {
            cache = new HashMap<>();
            configThreadCache.set(cache);
        }

        BaseDbHelper helper = cache.get(scope);
        if (helper != null) return helper;

        // Reached only when this thread has no cached helper. The shared map holds only helpers
        // built without write-ahead logging.
        if (configHelpers.containsKey(scope)) {
            return configHelpers.get(scope);
        }

        synchronized (this) {
            if (configHelpers.containsKey(scope)) {
                return configHelpers.get(scope);
            }
            helper = new ConfigDbHelper(context, scope);

            // With write-ahead logging the helper is stored only in this thread's map, so another
            // thread asking for the same scope builds its own separate helper.
            if (helper.isWalEnabled()) {
                cache.put(scope, helper);
            } else {
                configHelpers.put(scope, helper);
            }
            return helper;
        }
    }

    public final boolean isModule(@NonNull Class clz) {
        return modules.contains(clz);
    }

    public SQLiteOpenHelper getAutoPilotHelper(@NonNull Context context, @NonNull Scope scope) {
        Map<Scope, BaseDbHelper> cache = autoPilotThreadCache.get();
        if (cache == null) {
            cache = new HashMap<>();
            autoPilotThreadCache.set(cache);
        }

        BaseDbHelper helper = cache.get(scope);
        if (helper != null) return helper;
        
        if (autoPilotHelpers.containsKey(scope)) {
            return autoPilotHelpers.get(scope);
        }

        synchronized (this) {
            if (autoPilotHelpers.containsKey(scope)) {
                return autoPilotHelpers.get(scope);
            }
            helper = new AutoPilotDbHelper(context, scope);
            // Same thread-versus-shared choice as in getConfigHelper.
            if (helper.isWalEnabled()) {
                cache.put(scope, helper);
            } else {
                autoPilotHelpers.put(scope, helper);
            }
            return helper;
        }
    }
}
