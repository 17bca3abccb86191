/*
 * Loads, holds and resolves the modules and cached components of one scope. init fills the maps
 * once: eager cached components first, then modules level by level from S through E and LAZY, then
 * the subclass's configure. Each entry is stored under the lookup class name from ModuleClassMap.
 * Eager entries are built during init, while lazy ones wait in the pending maps until lookupModule
 * or lookupObject first asks for them. The ConcurrentHashMaps allow reads without locking, while
 * init, destroy and creation from the pending maps lock on this manager.
 */
package app.account.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.autopilot2.AsyncTasks;
import app.autopilot.level.PriorityLevel;
import app.autopilot.util.AssertionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ModuleManager implements ModuleLocator {

    public Scope scope;
    public Context appContext;

    /**
     * Maps a lookup class name to a module class not yet created; the entry moves to
     * moduleInstances on its first successful lookup.
     */
    public Map<String, Class<? extends Module>> pendingModuleClasses = new ConcurrentHashMap<>();

    public Map<String, Module> moduleInstances = new ConcurrentHashMap<>();
    public Map<String, CachedComponent> objectInstances = new ConcurrentHashMap<>();
    public Map<String, Class<? extends CachedComponent>> pendingObjectClasses = new ConcurrentHashMap<>();

    public boolean initialized = false;
    public ModuleLocator parent;


    @Override
    public void init(@NonNull Context context, @NonNull Scope scope, @NonNull ModuleLocator parent)
    {
        // Unlocked fast path; the check is repeated under the lock so two concurrent calls cannot
        // both load.
        if(initialized){ return; }
        this.appContext = context;
        this.scope = scope;
        this.parent = parent;

        synchronized (this) {
            if (initialized) { return; }

            try {

                // Cached components are created before any module, so a module's isReady can
                // already reach them through getObject.
                loadObjects(false);
                loadObjects(true);

                // 本地加载以 S, A, B, C, D, E 做区别，S为最优先
                loadLevel(PriorityLevel.LEVEL_S);
                // Levels load in this order, so a module attaching in a later level can find
                // earlier-level modules through getModule. A module from a later level is not
                // present yet, and that lookup falls through to the parent.
                loadLevel(PriorityLevel.LEVEL_A);
                loadLevel(PriorityLevel.LEVEL_B);
                loadLevel(PriorityLevel.LEVEL_C);
                loadLevel(PriorityLevel.LEVEL_D);
                loadLevel(PriorityLevel.LEVEL_E);
                // LEVEL_LAZY also goes through loadLevel, where any module class it maps to is
                // only recorded in pendingModuleClasses.
                loadLevel(PriorityLevel.LEVEL_LAZY);

            } catch (InstantiationException ignored) {

            } catch (IllegalAccessException ignored) {

            }

            // configure runs after every level, so AppModuleManager can resolve ConfigStore. Its
            // boolean result is not checked, and initialized is set either way.
            configure();

            initialized = true;
        }
    }

    public final void loadLevel(PriorityLevel level) throws InstantiationException,
            IllegalAccessException {

        final boolean isDebugBuild = isDebugBuild();
        Map<String, Class> localMap = ModuleClassMap.modulesForLevel(isDebugBuild, level);
        for (Map.Entry<String, Class> entry : localMap.entrySet()) {
            // Values that are not Module subclasses are skipped, so only Module types from the
            // table become modules here.
            if (Module.class.isAssignableFrom((Class<? extends Module>) entry.getValue())) {
                final Class clazz = (Class<? extends Module>) entry.getValue();
                if (level != PriorityLevel.LEVEL_LAZY) {
                    final Module module;
                    try {
                        // newInstance needs an accessible no-argument constructor. On failure the
                        // entry is reported and skipped, so the exception never reaches init.
                        module = (Module) clazz.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        AssertionUtils.fail(appContext, clazz.getSimpleName() + " init failed!");
                        continue;
                    }
                    // Only a module whose attach returns true is registered; the rest are reported
                    // and dropped, not retried.
                    if (module.attach(appContext, this.scope, this)) {
                        moduleInstances.put(entry.getKey(), module);
                        // onAsyncInit is queued after the module is already stored, so lookups can
                        // return the module before its async setup has run.
                        AsyncTasks.runSerial(new Runnable() {
                            @Override
                            public void run() {
                                module.onAsyncInit();
                            }
                        });
                    } else {
                        AssertionUtils.fail(appContext, clazz.getSimpleName() + " init failed!");
                    }
                } else {
                    pendingModuleClasses.put(entry.getKey(), clazz);
                }
            }
        }
    }

    /**
     * 非lazy的组件立即创建并初始化，lazy的只登记类，首次获取时再创建
     */
    public final void loadObjects(boolean lazy) throws InstantiationException,
            IllegalAccessException {

        Map<String, Class> objectMap = ModuleClassMap.modulesForFlags(isDebugBuild(), lazy);
        for (Map.Entry<String, Class> entry : objectMap.entrySet()) {
            if (CachedComponent.class.isAssignableFrom((Class<? extends CachedComponent>) entry.getValue())) {
                final Class clazz = (Class<? extends CachedComponent>) entry.getValue();
                if (!lazy) {
                    CachedComponent component;
                    try {
                        component = (CachedComponent) clazz.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        AssertionUtils.fail(appContext, clazz.getSimpleName() + " init failed!");
                        continue;
                    }
                    // As in loadLevel, a component whose initialize returns false is reported and
                    // left out of objectInstances.
                    if (component.initialize(appContext, scope)) {
                        objectInstances.put(entry.getKey(), component);
                    } else {
                        AssertionUtils.fail(appContext, clazz.getSimpleName() + " init failed!");
                    }
                } else {
                    pendingObjectClasses.put(entry.getKey(), clazz);
                }
            }
        }
    }

    public abstract boolean isDebugBuild();

    public Context getContext() {
        return appContext;
    }

    public abstract boolean configure();

    @NonNull
    public ModuleLocator getParent() {
        return parent;
    }

    /**
     * Creates a pending component on its first request; the containsKey check is repeated under
     * the lock so only one thread instantiates it. If initialize returns false the class stays
     * pending and the next lookup tries again. Instantiation exceptions are swallowed, and the
     * lookup then returns null.
     */
    public @Nullable <T extends CachedComponent> T lookupObject(@NonNull final Class<T> clazz) {

        final String clazzName = clazz.getName();
        if (pendingObjectClasses.containsKey(clazzName)) {
            synchronized (this) {
                if (pendingObjectClasses.containsKey(clazzName)) {
                    try {
                        final T object = (T) pendingObjectClasses.get(clazzName).newInstance();
                        if (object.initialize(appContext, scope)){
                            objectInstances.put(clazzName, object);
                            pendingObjectClasses.remove(clazzName);
                        }else {
                            AssertionUtils.fail(appContext, clazz.getSimpleName() + " init failed!");
                        }
                    } catch (InstantiationException ignored) {

                    } catch (IllegalAccessException ignored) {

                    }
                }
            }
        }

        // Keyed by the requested class's name, so asking with an implementation class instead of
        // the registered key class returns null.
        return (T) objectInstances.get(clazzName);
    }

    /**
     * Same steps as lookupObject, but for modules: this manager becomes the module's locator, and
     * onAsyncInit is queued after a successful attach.
     */
    public @Nullable <T extends Module> T lookupModule(@NonNull final Class<T> clazz) {

        final String clazzName = clazz.getName();
        if (pendingModuleClasses.containsKey(clazzName)) {
            synchronized (this) {
                if (pendingModuleClasses.containsKey(clazzName)) {
                    try {
                        final T module = (T) pendingModuleClasses.get(clazzName).newInstance();
                        if (module.attach(appContext, scope, this)) {
                            moduleInstances.put(clazzName, module);
                            pendingModuleClasses.remove(clazzName);
                            AsyncTasks.runSerial(new Runnable() {
                                @Override
                                public void run() {
                                    module.onAsyncInit();
                                }
                            });
                        }else {
                            AssertionUtils.fail(appContext, clazz.getSimpleName() + " init failed!");
                        }
                    } catch (InstantiationException ignored) {

                    } catch (IllegalAccessException ignored) {

                    }
                }
            }
        }

        return (T) moduleInstances.get(clazzName);
    }

    @Override
    public void destroy() {
        // Does nothing unless init has completed. Afterwards initialized is false, so a later init
        // reloads everything.
        synchronized (this) {
            if (!initialized) {
                return;
            }

            // Component caches are emptied before modules get onDestroy. The pending class maps
            // are not cleared.
            for (CachedComponent c : objectInstances.values()) {
                c.clearAll();
            }

            objectInstances.clear();

            for (Module c : moduleInstances.values()) {
                c.onDestroy();
            }

            moduleInstances.clear();
            initialized = false;
        }

    }
}
