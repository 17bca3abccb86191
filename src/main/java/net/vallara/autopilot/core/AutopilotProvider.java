/*
 * Every field here is static and shared by all provider instances in the process. The engine, its
 * context and the pending-reset flag are guarded by the class lock. getServiceManager builds
 * everything once, in a fixed order, and every call passes through it first. requestReset either
 * clears the property stores at once or leaves a flag that the build consumes. The query, insert,
 * update, delete and getType methods hold no data and answer null or zero.
 */
package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.account.service.ServiceManager;
import app.autopilot.util.Logger;
import app.autopilot2.AsyncTasks;
import app.autopilot2.AutopilotConfig;
import app.autopilot2.TopicsCleaner;
import app.call.CallHandler;
import app.call.ProviderRegistry;
import app.resource.download.ResourceManager;


/**
 * The SDK engine's hub: every client call arrives here through ContentResolver.call and goes to
 * the handler registered for its method name. The engine (one ServiceManager per process) is
 * built on the first call. Handlers that return a result run on the caller's thread, as a binder
 * thread would run them (login and logout wait there for work they queue on the serial thread);
 * fire-and-forget handlers are queued on the serial thread, in arrival order, and answered with
 * an empty Bundle at once.
 */
public class AutopilotProvider extends ContentProvider {
    /**
     * Assigned only as the last step of getServiceManager, after setup, so a non-null value always
     * means a fully initialized engine; read and written under the class lock.
     */
    private static ServiceManager serviceManager;
    /**
     * Set together with serviceManager, so requestReset can use it whenever it finds the engine
     * non-null.
     */
    private static Context appContext;
    /**
     * Volatile so isUpgrade can read it from any thread without the class lock; it stays false
     * until the engine is built.
     */
    private static volatile boolean upgrade;
    /**
     * Set when a reset arrives before the engine exists; getServiceManager clears it and does the
     * reset during the build, so an early request is applied exactly once.
     */
    private static volatile boolean resetRequested;

    /**
     * The content URI of this provider's authority, &lt;package&gt;.AutopilotProvider.
     */
    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".AutopilotProvider");
    }

    /**
     * Whether the app was installed before this version of it (an update rather than a fresh
     * install); known once the engine is built.
     */
    public static boolean isUpgrade() {
        return upgrade;
    }

    /**
     * Resets the stored user properties; before the engine exists the reset waits for it.
     */
    public static void requestReset() {
        // The null check and the flag write share the lock that getServiceManager holds while
        // building, so a request can't slip between the check and the build and be lost.
        synchronized (AutopilotProvider.class) {
            if (serviceManager == null) {
                resetRequested = true;
                return;
            }
        }
        resetUserProperties(appContext);
    }

    private static void resetUserProperties(Context context) {
        // commit() writes synchronously, so both stores are empty by the time this returns.
        context.getSharedPreferences("PREFS_AUTOPILOT_DEVICE_PROPERTIES", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("PREFS_AUTOPILOT_USER_PROPERTY", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Compares the package's install time with its last update time. A fresh install has equal
     * values and gives false; after an update lastUpdateTime is later and gives true. A missing
     * package also gives false.
     */
    private static boolean isUpdatedApp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime > info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the engine on the first call in a fixed order: config, upgrade flag, any pending
     * reset, resources, then the ServiceManager and the topics cleaner. The reset comes before the
     * manager's init, so the manager starts from cleared properties. Being synchronized,
     * concurrent first calls build only one engine.
     */
    public static synchronized ServiceManager getServiceManager(Context context) {
        if (serviceManager == null) {
            appContext = context.getApplicationContext();
            AutopilotConfig.initialize(appContext);
            upgrade = isUpdatedApp(appContext);
            if (resetRequested) {
                resetRequested = false;
                resetUserProperties(appContext);
            }
            ResourceManager.getInstance().init(appContext);
            ServiceManager manager = new ServiceManager();
            manager.init(appContext);
            TopicsCleaner.getInstance().attach(manager);
            serviceManager = manager;
        }
        return serviceManager;
    }

    @Override
    public boolean onCreate() {
        // Only the config is set up when the provider is created; the engine waits for the first
        // call.
        AutopilotConfig.initialize(getContext().getApplicationContext());
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable final Bundle extras) {
        // Every call builds the engine first, even for an unknown method; CALL_INITIALIZE does
        // nothing beyond that.
        ServiceManager manager = getServiceManager(getContext());
        if ("CALL_INITIALIZE".equals(method)) {
            return new Bundle();
        }
        // An unknown method is logged and answered with an empty Bundle rather than an error.
        final CallHandler handler = ProviderRegistry.obtain(getContext(), manager, method);
        if (handler == null) {
            Logger.warn("AutopilotProvider", "unknown call " + method);
            return new Bundle();
        }
        // A handler is queued only when it is async and has a nonzero version; an async handler of
        // version 0 runs here on the caller's thread and its result is returned.
        if (handler.isAsync() && handler.getVersion() != 0) {
            AsyncTasks.runSerial(new Runnable() {
                @Override
                public void run() {
                    // The caller has already been answered, so runtime failures can't reach it;
                    // they are caught and logged instead.
                    try {
                        handler.handle(extras);
                    } catch (RuntimeException e) {
                        Logger.warn("AutopilotProvider", "call failed: " + e);
                    }
                }
            });
            return new Bundle();
        }
        // The caller always gets a Bundle: a null handler result becomes an empty one.
        return nonNull(handler.handle(extras));
    }

    private static Bundle nonNull(Bundle bundle) {
        return bundle == null ? new Bundle() : bundle;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
