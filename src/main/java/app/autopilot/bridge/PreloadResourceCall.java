/*
 * Builds an asynchronous call handler that finds the TopicConfigService of the account named in
 * the bundle and asks it to preload one topic's resource. Each provide call returns a fresh
 * anonymous CallHandler bound to the given context and manager. The handler always returns null,
 * so callers never get a result bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CallHandler;
import app.call.HandlerProvider;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import topic.config.impl.TopicConfigService;

/**
 * This is built per call through HandlerProvider, not cached like most handlers here; it preloads
 * the resource of one topic.
 */
public class PreloadResourceCall implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @SuppressWarnings("ConstantConditions")
            @Override
            public Bundle handle(Bundle data) {
                // A null bundle skips every lookup, and the handler still returns null.
                if (data != null) {
                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    // Scope.forName receives the account id, which is null when the key is absent.
                    // When getService gives no locator for that scope, the handler returns without
                    // doing anything.
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    TopicConfigService configService = moduleLocator.getModule(TopicConfigService.class);
                    if (configService != null) {
                        // The topic name is read only after a config service is found, and a null
                        // name is passed on as it is.
                        String topicName = data.getString("EXTRA_KEY_TOPIC_ID");
                        configService.preloadTopicResource(topicName);
                    }
                }

                return null;
            }

            @Override
            public int getVersion() {
                return 1;
            }

            @Override
            public boolean isAsync() {
                return true;
            }
        };
    }
}
