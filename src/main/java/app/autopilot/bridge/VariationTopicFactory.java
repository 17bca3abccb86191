/*
 * Returns, under "EXTRA_KEY_TOPIC_ID", the topic id that the account's TopicConfigService gives
 * for a variation name. The handler comes from CachedProvider.create.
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
 * This handler is to get variation's topic id.
 * @see TopicConfigService
 */
@SuppressWarnings("unused")
public class VariationTopicFactory extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                Bundle res = new Bundle();

                // Null arguments give an empty bundle, while an unknown account gives null, so
                // callers see different results for the two cases.
                if (null == args) return res;
                final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                ModuleLocator moduleLocator = serviceManager.getService(Scope.forName(accountId));
                if (moduleLocator == null) return null;

                // A missing name key reads as null and is passed to getTopicId as is.
                String name = args.getString("EXTRA_KEY_VARIATION_NAME");
                TopicConfigService topicConfig = moduleLocator.getModule(TopicConfigService.class);
                if (topicConfig != null) {
                    // Without a topic config the bundle comes back empty, and the stored id may
                    // itself be null.
                    res.putString("EXTRA_KEY_TOPIC_ID", topicConfig.getTopicId(name));
                }
                return res;
            }

            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public int getVersion() {
                return 0;
            }
        };
    }
}
