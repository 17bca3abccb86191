/*
 * Reports the status of one topic for an account as a parcelable placed under
 * CALL_GET_TOPIC_STATUS in the returned Bundle. An AssertionError raised while resolving the
 * status is caught, and its message goes back under AUTOPILOT_ASSERT_ERROR instead of propagating
 * to the caller.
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
import app.autopilot.util.Logger;

public class TopicStatusCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @Override
            public Bundle handle(Bundle data) {
                // As in the topic config call, a null request or an absent service leaves this
                // Bundle empty, and only an unknown account returns null.
                Bundle result = new Bundle();
                if (data != null) {
                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    // AssertionError is an Error, not an Exception, so it needs this explicit
                    // catch; other throwables still escape.
                    try {
                        String topicName = data.getString("EXTRA_KEY_TOPIC_ID");
                        TopicConfigService configService = moduleLocator.getModule(TopicConfigService.class);
                        if (configService != null) {
                            result.putParcelable("CALL_GET_TOPIC_STATUS", configService.getTopicStatus(topicName));
                        }
                    } catch (AssertionError error) {
                        if (Logger.isEnabled()) {
                            // The stack trace is printed only when Logger is enabled; the message
                            // is returned either way.
                            error.printStackTrace();
                        }
                        result.putString("AUTOPILOT_ASSERT_ERROR", error.getMessage());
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
