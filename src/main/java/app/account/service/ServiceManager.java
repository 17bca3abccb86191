/*
 * Keeps one ModuleLocator per account Scope and tracks which account is logged in; the EMPTY scope
 * stands for the state with no login. init must run first: every other public entry point except
 * getServices throws while context is null. login and logout queue their work through
 * AsyncTasks.runSerial and then wait on lock until loginAccountId changes, so the caller and the
 * queued task coordinate through that one monitor and field. Lookups go through getService, which
 * reports a miss through AssertionUtils.
 */
package app.account.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import app.autopilot.AccountProvider.AccountError;
import app.autopilot2.AsyncTasks;
import app.database.DbHelperManager;
import app.autopilot.upgrade.AccountEventSink;
import h.a.f.r.s.k.b.storage.PrefsStore;
import app.autopilot.util.AppVersions;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final public class ServiceManager {

    public final ServiceRegistry serviceRegistry = new ServiceRegistry();
    public Context context;
    public PrefsStore settings;
    /**
     * Keyed by Scope; a ConcurrentHashMap, so getServices can read it without lock while login and
     * logout change it under lock.
     */
    public Map<Scope, ModuleLocator> accounts = new ConcurrentHashMap<Scope, ModuleLocator>();
    public final Object lock = new Object();
    /**
     * Null or empty means no login; login waits for it to become non-empty, and logout waits for
     * it to become empty again.
     */
    public String loginAccountId = null;//登录账号缓存

    public static Object getLock(ServiceManager serviceManager) {
        return serviceManager.lock;
    }

    public static String setLoginAccountId(ServiceManager serviceManager, String accountId) {
        serviceManager.loginAccountId = accountId;
        return accountId;
    }

    public static void initAccount(ServiceManager serviceManager, Scope scope) {
        serviceManager.registerAccount(scope);
    }

    public static String getLoginAccountId(ServiceManager serviceManager) {
        return serviceManager.loginAccountId;
    }

    public static Map<Scope, ModuleLocator> getAccounts(ServiceManager serviceManager) {
        return serviceManager.accounts;
    }

    public static PrefsStore getSettings(ServiceManager serviceManager) {
        return serviceManager.settings;
    }

    public static Context getContext(ServiceManager serviceManager) {
        return serviceManager.context;
    }

    /**
     * Does anything only on the first call; later calls return at once. If no PrefsStore module is
     * bound, the bug is reported and init stops before any account is registered, but context
     * stays set.
     */
    public void init(@NonNull final Context appContext) {
        if (context != null) {
            return;
        }
        context = appContext;
        serviceRegistry.bindAccount(appContext,Scope.EMPTY);
        settings = serviceRegistry.getModule(PrefsStore.class);
        if (settings == null) {
            AssertionUtils.reportBug(appContext, "SharedSettingsService not impl");
            return;
        }
        // 创建
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                DbHelperManager.getInstance().getConfigHelper(appContext, Scope.EMPTY).getWritableDatabase();
            }
        });
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                DbHelperManager.getInstance().getAutoPilotHelper(appContext, Scope.EMPTY).getWritableDatabase();
            }
        });
        // With no stored login, the EMPTY scope gets the locator. Otherwise each non-empty stored
        // name gets one, and loginAccountId ends up as the last name iterated. A set holding only
        // empty names registers nothing and leaves the id null.
        Set<String> loginAccounts = settings.getLoginAccounts();
        if (loginAccounts.isEmpty()) {
            registerAccount(Scope.EMPTY);
        } else {
            for (String loginAccount : loginAccounts) {
                if (TextUtils.isEmpty(loginAccount)) continue;
                registerAccount(Scope.forName(loginAccount));
                loginAccountId = loginAccount;
            }
        }

        final PrefsStore settings = serviceRegistry.getModule(PrefsStore.class);
        if (settings == null) return;
        // The first-launch version is written only on a fresh install; the config version and
        // last-launch version are rewritten on every init, all in one apply.
        PrefsStore.PrefsStoreEditor editor = settings.edit();
        if (settings.isFreshInstall()) {
            String appVersion = AppVersions.getMetaDataString(appContext);
            editor.setFirstLaunchSdkVersion(appVersion);
        }

        int configVersion = AppVersions.getVersionCode(appContext);
        editor.setConfigVersion(configVersion);


        String appVersion = AppVersions.getMetaDataString(appContext);
        editor.setLastLaunchSdkVersion(appVersion);
        editor.apply();
    }

    /**
     * Blocking login for a worker thread. The unlocked check is a fast path, repeated under lock
     * because another thread may log in in between. Returns null on success, ACCOUNT_ALREADY_LOGIN
     * when this scope already holds the login, or ANOTHER_ACCOUNT_ALREADY_LOGIN when a different
     * name does.
     */
    @WorkerThread
    public AccountError login(@NonNull final Scope scope) {
        if (context == null) throw new RuntimeException("ServiceManager is not init!");
        if (!TextUtils.isEmpty(loginAccountId)) {
            if (!TextUtils.equals(loginAccountId, scope.getName())) {//当前已经登录账号为其他账号
                return AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN;
            }
            return AccountError.ACCOUNT_ALREADY_LOGIN;
        }

        synchronized (lock) {
            if (!TextUtils.isEmpty(loginAccountId)) {
                if (!TextUtils.equals(loginAccountId, scope.getName())) {//当前已经登录账号为其他账号
                    return AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN;
                }
                return AccountError.ACCOUNT_ALREADY_LOGIN;
            }
            // lock.wait releases the monitor, which lets LoginTask enter its own synchronized
            // block, set the id and call notifyAll. The loop re-checks after each wakeup. An
            // interrupt is printed, and waiting continues.
            final LoginTask loginTask = new LoginTask(this, scope);
            AsyncTasks.runSerial(loginTask);
            while (TextUtils.isEmpty(loginAccountId)) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Needed because LoginTask returns early, only waking waiters, when another account got
        // logged in first.
        if (!TextUtils.equals(loginAccountId, scope.getName())) {//当前已经登录账号为其他账号
            return AccountError.ANOTHER_ACCOUNT_ALREADY_LOGIN;
        }
        return null;
    }

    /**
     * Blocking logout: returns ACCOUNT_NOT_LOGIN unless scope's name equals the current login id;
     * otherwise it returns null once the queued task has cleared the id.
     */
    @WorkerThread
    public AccountError logout(@NonNull final Scope scope) {
        if (context == null) throw new RuntimeException("ServiceManager is not init!");
        synchronized (lock) {
            if (!TextUtils.equals(scope.getName(), loginAccountId)) {
                return AccountError.ACCOUNT_NOT_LOGIN;
            }
            AsyncTasks.runSerial(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (!TextUtils.equals(scope.getName(), loginAccountId)) {
                            lock.notifyAll();
                            return;
                        }
                        // Destroys the account's locator, then makes sure an EMPTY-scope locator
                        // exists. Event 1009 is queued to its AccountEventSink only when that
                        // locator is newly created, as LoginNotifier does for a login.
                        ModuleLocator moduleLocator = accounts.remove(scope);
                        if (moduleLocator != null) {
                            moduleLocator.destroy();
                        }
                        ModuleLocator locator1 = accounts.get(Scope.EMPTY);
                        if (locator1 == null) {
                            initAccount(ServiceManager.this, Scope.EMPTY);
                            AsyncTasks.runSerial(new Runnable() {
                                @Override
                                public void run() {
                                    ModuleLocator loc = getService(Scope.EMPTY);
                                    if (loc != null) {
                                        final AccountEventSink accountSink = loc.getModule(AccountEventSink.class);
                                        if (accountSink != null) {
                                            accountSink.dispatchEvent(1009);
                                        }
                                    }
                                }
                            });
                        }
                        Logger.debug("ServiceManager","accountLogout logout accountIds = "+scope.getName());
                        // Persisting an empty set makes the next init fall back to the EMPTY
                        // scope.
                        PrefsStore.PrefsStoreEditor editor = settings.edit();
                        Set<String> loginAccounts = Collections.emptySet();
                        editor.setLoginAccounts(loginAccounts);
                        editor.apply();
                        // Notifying before clearing the id still works: woken waiters cannot
                        // proceed until this block releases lock, and by then loginAccountId is
                        // null.
                        lock.notifyAll();
                        loginAccountId = null;
                    }
                }
            });
            while (!TextUtils.isEmpty(loginAccountId)) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Queues creation of the scope's two databases, then builds an AppModuleManager for the scope
     * against the shared registry and stores it, replacing any earlier entry for the same scope.
     */
    public final void registerAccount(final Scope scope) {
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                DbHelperManager.getInstance().getConfigHelper(context, scope).getWritableDatabase();
            }
        });
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                DbHelperManager.getInstance().getAutoPilotHelper(context, scope).getWritableDatabase();
            }
        });
        ModuleLocator register = new AppModuleManager();
        register.init(context, scope, serviceRegistry);
        accounts.put(scope, register);
    }

    /**
     * Returns the logged-in account's locator, or the EMPTY one when loginAccountId is null; both
     * paths go through getService, so a miss is reported there.
     */
    @Nullable
    public ModuleLocator getCurrentService() {
        if (context == null) throw new RuntimeException("ServiceManager is not init!");
        synchronized (lock) {
            if (loginAccountId == null) {
                return getDefaultService();
            } else {
                return getService(Scope.forName(loginAccountId));
            }
        }
    }


    /**
     * While an account is logged in, LoginTask has removed the EMPTY entry, so this lookup then
     * reports a failure.
     */
    @NonNull
    public ModuleLocator getDefaultService() {
        if (context == null) throw new RuntimeException("ServiceManager is not init!");
        synchronized (lock) {
            return getService(Scope.EMPTY);
        }
    }

    @NonNull
    public Collection<ModuleLocator> getServices() {
        return accounts.values();
    }

    @NonNull
    public ModuleLocator getServiceRegistry() {
        if (context == null) throw new RuntimeException("ServiceManager is not init!");
        return serviceRegistry;
    }

    /**
     * A miss is reported through AssertionUtils.fail. The message tells a default-instance call
     * (EMPTY scope) from a named-account call and includes the current login state.
     */
    @Nullable
    public ModuleLocator getService(@NonNull Scope scope) {
        if (context == null) throw new RuntimeException("ServiceManager is not init!");
        synchronized (lock) {
            ModuleLocator moduleLocator;
            moduleLocator = accounts.get(scope);
            if (moduleLocator == null) {
                if (scope.equals(Scope.EMPTY)) {
                    AssertionUtils.fail(context, "err: call api with AutopilotSDK.getInstance(), but the current login account is '" + loginAccountId + "'.");
                } else {
                    if (TextUtils.isEmpty(loginAccountId)) {
                        AssertionUtils.fail(context, "err: call api with AutopilotSDK.getInstance().getAccount(\"" + scope.getName() + "\")，but there is no login account.");
                    } else {
                        AssertionUtils.fail(context, "err: call api with AutopilotSDK.getInstance().getAccount(\"" + scope.getName() + "\")，but the current login account is '" + loginAccountId + "'.");
                    }
                }
            }
            return moduleLocator;
        }
    }
}
