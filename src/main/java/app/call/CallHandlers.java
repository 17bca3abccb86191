/*
 * Fills ProviderRegistry with a provider for each method-name string. ProviderRegistry's static
 * initializer runs this, so the table is ready before the first obtain call. Callers look
 * providers up by the key string, not by the provider class, so a key must match exactly what
 * callers pass as the method.
 */
package app.call;

import app.autopilot.bridge.AutoShowFactory;
import app.autopilot.bridge.BooleanPropertyFactory;
import app.autopilot.bridge.ConfigUpdateFactory;
import app.autopilot.bridge.ConfigValueCall;
import app.autopilot.bridge.CustomerInfoFactory;
import app.autopilot.bridge.EndSessionCall;
import app.autopilot.bridge.EnterBackgroundCall;
import app.autopilot.bridge.EnterForegroundCall;
import app.autopilot.bridge.EventLogCall;
import app.autopilot.bridge.FetchRemoteConfigCall;
import app.autopilot.bridge.GdprFactory;
import app.autopilot.bridge.IntPropertyFactory;
import app.autopilot.bridge.LoginStatusFactory;
import app.autopilot.bridge.LogoutFactory;
import app.autopilot.bridge.OccasionActionCall;
import app.autopilot.bridge.OccasionActionsFactory;
import app.autopilot.bridge.PreloadResourceCall;
import app.autopilot.bridge.RefreshScheduleFactory;
import app.autopilot.bridge.RemoveTopicListCall;
import app.autopilot.bridge.SessionDurationFactory;
import app.autopilot.bridge.ShowOccasionTopicFactory;
import app.autopilot.bridge.StartSessionCall;
import app.autopilot.bridge.StringPropertyFactory;
import app.autopilot.bridge.TopicConfigCall;
import app.autopilot.bridge.TopicStatusCall;
import app.autopilot.bridge.TopicSubscribeFactory;
import app.autopilot.bridge.VariationTopicFactory;

public class CallHandlers {

    /**
     * Each register call puts into a HashMap, so a repeated key keeps only its last provider.
     * Calling this again swaps in new provider objects, and any handler cached in the old ones can
     * no longer be reached through the registry. If this runs before ProviderRegistry is
     * initialized, the first register call triggers that class's static block, which runs this
     * whole method once. The remaining calls here then overwrite those same entries.
     */
    public static final void registerAll() {
        // To add a handler, append a line with a new unique key. Reusing an existing key silently
        // replaces the earlier provider.
        ProviderRegistry.register("CALL_LOG_EVENT", new EventLogCall());
        ProviderRegistry.register("CALL_GET_OCCASION_ACTIONS_TEST_NOW", new OccasionActionsFactory());
        ProviderRegistry.register("CALL_SET_RTOT_IS_AUTO_SHOW", new AutoShowFactory());
        ProviderRegistry.register("CALL_AUDIENCE_BOOLEAN_PROPERTY", new BooleanPropertyFactory());
        ProviderRegistry.register("CALL_SESSION_ENTER_BACKGROUND", new EnterBackgroundCall());
        ProviderRegistry.register("CALL_EDIT_USER_PROPERTY", new GdprFactory());
        ProviderRegistry.register("CALL_ADD_AUTO_PRELOAD_TOPICS", new TopicSubscribeFactory());
        ProviderRegistry.register("CALL_LOG_OCCASION_ACTION_PERFORMED", new OccasionActionCall());
        ProviderRegistry.register("CALL_SESSION_END", new EndSessionCall());
        ProviderRegistry.register("CALL_AUDIENCE_STRING_PROPERTY", new StringPropertyFactory());
        ProviderRegistry.register("CALL_SESSION_START", new StartSessionCall());
        ProviderRegistry.register("CALL_GET_MICRO_LIFE_TIME_TOPIC_ID", new VariationTopicFactory());
        ProviderRegistry.register("CALL_AUDIENCE_INT_PROPERTY", new IntPropertyFactory());
        ProviderRegistry.register("CALL_EDIT_CUSTOM_AUDIENCE", new ConfigUpdateFactory());
        ProviderRegistry.register("CALL_ACTION_ACCOUNT_LOGIN", new LoginStatusFactory());
        ProviderRegistry.register("CALL_ENABLE_SCHEDULE_REFRESH_CONFIG", new RefreshScheduleFactory());
        ProviderRegistry.register("CALL_GET_TOPIC_STATUS", new TopicStatusCall());
        ProviderRegistry.register("CALL_ACTION_ACCOUNT_LOGOUT", new LogoutFactory());
        ProviderRegistry.register("CALL_SESSION_ENTER_FOREGROUND", new EnterForegroundCall());
        ProviderRegistry.register("CALL_ACTION_SHOW_RTOT_ALTER", new ShowOccasionTopicFactory());
        ProviderRegistry.register("CALL_GET_SESSION_END_DELAY", new SessionDurationFactory());
        ProviderRegistry.register("CALL_GET_AUTOPILOT_SP_VALUE", new ConfigValueCall());
        ProviderRegistry.register("CALL_REMOVE_AUTO_PRELOAD_TOPICS", new RemoveTopicListCall());
        ProviderRegistry.register("CALL_REQUEST_REMOTE_CONFIG_FRAMEWORK", new FetchRemoteConfigCall());
        ProviderRegistry.register("CALL_PRELOAD_RESOURCE", new PreloadResourceCall());
        ProviderRegistry.register("CALL_SET_CUSTOMER_USERID", new CustomerInfoFactory());
        ProviderRegistry.register("CALL_GET_TOPIC_CONFIG", new TopicConfigCall());
    }
}
