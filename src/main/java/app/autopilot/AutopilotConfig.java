/*
 * Immutable holder for the options that Autopilot.initialize reads: the application, an optional
 * dispatcher, a list of names for the activity callbacks, and the auto-refresh flag. Builder
 * collects the values and build passes them to the private constructor.
 */
package app.autopilot;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public final class AutopilotConfig {

    private final Application application;
    private final Dispatcher dispatcher;
    private final List<String> names;
    private final boolean autoRefresh;

    private AutopilotConfig(Application application, Dispatcher dispatcher, List<String> names, boolean autoRefresh) {
        this.application = application;
        this.dispatcher = dispatcher;
        this.names = names;
        this.autoRefresh = autoRefresh;
    }

    public List<String> getNames() {
        // A null list is turned into an empty list, so ActivityCallbacks never receives null.
        return names != null ? names : Collections.<String>emptyList();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * When this is null, Autopilot registers its own activity callbacks and attaches a
     * LifecycleRegistry dispatcher.
     */
    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static final class Builder {

        private Application application;
        private List<String> names;

        private Dispatcher dispatcher;
        private boolean autoRefresh;

        /**
         * names may be null; getNames turns it into an empty list.
         */
        public Builder(@NonNull Application application,
                       @Nullable List<String> names) {
            this.application = application;
            this.names = names;
        }

        public AutopilotConfig build() {
            return new AutopilotConfig(application, dispatcher, names, autoRefresh);
        }

    }
}
