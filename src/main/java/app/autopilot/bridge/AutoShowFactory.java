/*
 * Forwards an auto-show flag from the call arguments to the OccasionTopic module of the account
 * named by "EXTRA_KEY_ACCOUNT_ID". The handler runs synchronously and never returns a result
 * bundle.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import app.occasion.topic.OccasionTopic;
import app.call.CallHandler;
import app.call.HandlerProvider;

/**
 * This handler passes the "EXTRA_KEY_RTOT_IS_AUTO_SHOW" flag to the account's {@link OccasionTopic}.
 */
@SuppressWarnings("unused")
public class AutoShowFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // With null arguments nothing is changed, and the method falls through to return
                // null.
                if (null != args) {
                    final String accountId = args.getString("EXTRA_KEY_ACCOUNT_ID");
                    final ServiceManager accountProvider = getConfig();
                    // The id may be null or match no account; a null locator ends the call with no
                    // change.
                    ModuleLocator moduleLocator = accountProvider.getService(Scope.forName(accountId));
                    if (moduleLocator == null) return null;

                    // A missing flag reads as false, so the topic is then disabled.
                    boolean isAutoShow = args.getBoolean("EXTRA_KEY_RTOT_IS_AUTO_SHOW");

                    OccasionTopic topic = moduleLocator.getModule(OccasionTopic.class);
                    if (topic != null) {
                        topic.setEnabled(isAutoShow);
                    }
                }

                return null;
            }

            @Override
            public boolean isAsync() {
                // This is the only handler among these whose isAsync returns false.
                return false;
            }

            @Override
            public int getVersion() {
                return 1;
            }
        };
    }
}
