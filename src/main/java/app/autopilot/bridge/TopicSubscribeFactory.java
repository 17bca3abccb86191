/*
 * Passes a list of topic ids from the call arguments to the TopicConfigService of the account
 * given by "EXTRA_KEY_ACCOUNT_ID". The handler comes from CachedProvider.create and never returns
 * a result bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import topic.config.impl.TopicConfigService;
import app.call.CachedProvider;
import app.call.CallHandler;

/**
 * This handler passes the topic id list in "EXTRA_KEY_TOPIC_ID_LIST" to the account's topic config.
 * @see TopicConfigService
 */
@SuppressWarnings("unused")
public class TopicSubscribeFactory extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // Null arguments, an unmatched account id or a missing topic config end the call
                // with no change.
                if (null == args) return null;
                final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                final ServiceManager accountProvider = getConfig();
                // The locator comes from getConfig(), not from the captured serviceManager.
                ModuleLocator moduleLocator = accountProvider.getService(Scope.forName(accountId));
                if (moduleLocator == null) return null;

                TopicConfigService topicConfig = moduleLocator.getModule(TopicConfigService.class);
                if (topicConfig != null) {
                    // An absent list key yields null, which is handed to addEnabledTopics
                    // unchanged.
                    topicConfig.addEnabledTopics(args.getStringArrayList("EXTRA_KEY_TOPIC_ID_LIST"));
                }

                return null;
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public int getVersion() {
                return 1;
            }
        };
    }
}
