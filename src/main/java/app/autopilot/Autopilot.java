/*
 * Lazily created singleton entry point for the SDK that sets itself up once on the first
 * initialize call. That call keeps the application context, builds the TopicReceiver storage and
 * asks the core provider to initialize. It then picks a dispatcher: the config's own, or one
 * attached to the application after activity callbacks are registered. Finally it gives that
 * dispatcher a lifecycle tracker module. Later initialize calls return early because the context
 * is already set. getAccount, getManager, getContext and createSettings build on the stored
 * context and storage, so they depend on initialize having run first.
 */
package app.autopilot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import app.autopilot2.AutopilotClient;
import app.autopilot2.DefaultClient;
import app.autopilot2.TopicReceiver;
import app.autopilot2.UserPropertyManager;
import app.autopilot.lifecycle.ActivityCallbacks;
import app.autopilot.lifecycle.LifecycleRegistry;
import app.autopilot.lifecycle.LifecycleTracker;
import app.autopilot.util.ContentResolverUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

import net.vallara.autopilot.core.AutopilotProvider;

@SuppressWarnings("unused")
public final class Autopilot extends AutopilotClient {

    /**
     * Holder idiom: the JVM initializes InstanceHolder only on the first getInstance call, and
     * class initialization runs once even with concurrent callers, so exactly one Autopilot is
     * created.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak") // 因为SDK 使用 applicationContext，因而可以安全地单例化。
        private final static Autopilot instance = new Autopilot();

        private static Autopilot getInstance() {
            return instance;
        }
    }

    public static Autopilot getInstance() {
        return InstanceHolder.getInstance();
    }

    private Context context;
    private TopicReceiver storage;

    /**
     * Private so the holder's static field is the only instance.
     */
    private Autopilot() {
    }

    /**
     * Dispatcher keeps a single module, so this replaces whatever module the dispatcher held
     * before.
     */
    private void attachModules(Application application, Dispatcher dispatcher) {
        dispatcher.setModule(new LifecycleTracker(application));
    }

    public void initialize(@NonNull AutopilotConfig config) {

        final Application application = config.getApplication();

        // A false result means the SDK was already set up; returning here keeps a second call from
        // registering lifecycle callbacks and modules again.
        if (!setupCore(application)) {
            return;
        }

        Dispatcher dispatcher;

        // A caller-supplied dispatcher skips both the activity callback registration and the
        // LifecycleRegistry attachment.
        if (config.getDispatcher() != null) {
            dispatcher = config.getDispatcher();
        } else {
            application.registerActivityLifecycleCallbacks(new ActivityCallbacks(config.getNames()));
            dispatcher = LifecycleRegistry.attach(application);
        }

        attachModules(application, dispatcher);

        if (config.isAutoRefresh()) {
            ContentResolverUtils.callProviderAsync(context, AutopilotProvider.getContentUri(context), "CALL_ENABLE_SCHEDULE_REFRESH_CONFIG", null, null);
        }
    }

    private boolean setupCore(Context context) {
        if (SystemUtils.isDebuggable(this.context)) {
            Logger.setEnabled(true);
        }

        Logger.debug("AutopilotSDK ", "SafeBox Log AutopilotSDK initialize default session :" + System.currentTimeMillis());
        // This null check is what makes initialize run only once, because the context field is
        // assigned only after it.
        if (this.context != null) {
            Logger.debug("AutopilotSDK ", "AutoPilot has inited.");
            return false;
        }

        // Keeps the application-level context rather than the context passed in.
        this.context = context.getApplicationContext();
        app.autopilot2.AutopilotConfig.initialize(this.context);
        this.storage = new TopicReceiver(this.context);

        // The SDK context and storage are set up before the provider call, so they exist before
        // any later use.
        ContentResolverUtils.callProviderAsync(this.context, AutopilotProvider.getContentUri(this.context), "CALL_INITIALIZE", null, null);
        return true;
    }

    /**
     * 获取指定 account 的数据接口对象
     * @param accountId account id
     * @return 数据接口对象
     */
    @NonNull
    public AccountProvider getAccount(@NonNull String accountId) {
        // A new DefaultClient is built on every call; before initialize the context and storage
        // passed to it are still null.
        return new DefaultClient(context, storage, accountId);
    }


    @NonNull
    @Override
    public TopicReceiver getManager() {
        return storage;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @NonNull
    public SdkSettings createSettings() {
        // A new UserPropertyManager is built on every call.
        return new UserPropertyManager(getContext());
    }


}
