/*
 * Looks up one variation of a topic for an account and returns it as a parcelable in a result
 * Bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import topic.config.impl.TopicConfigService;

public class TopicConfigCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                // Created before the checks, so a null request or an account without
                // TopicConfigService yields an empty Bundle, while an unknown account yields null.
                Bundle result = new Bundle();
                if (data != null) {
                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    String topicName = data.getString("EXTRA_KEY_TOPIC_ID");
                    // The EXTRA_KEY_OBJECT_ID extra becomes the second argument to getVariation,
                    // after the topic id.
                    String variation = data.getString("EXTRA_KEY_OBJECT_ID");

                    TopicConfigService configService = moduleLocator.getModule(TopicConfigService.class);
                    if (configService != null) {
                        // Whatever getVariation returns is stored under EXTRA_KEY_TOPIC_CONFIG, so
                        // callers read the result from that key.
                        result.putParcelable("EXTRA_KEY_TOPIC_CONFIG", configService.getVariation(topicName, variation));
                    }
                }

                return result;
            }

            @Override
            public int getVersion() {
                return 0;
            }

            @Override
            public boolean isAsync() {
                return true;
            }
        };
    }
}
