/*
 * Builds an asynchronous call handler that resolves the account named in the bundle to its
 * ModuleLocator and, when that account has an OccasionTopic module, tells it to show its topic. A
 * fresh anonymous handler is made on each provide call, and handle always returns null.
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
 * This handler asks the {@link OccasionTopic} of the account given in "EXTRA_KEY_ACCOUNT_ID" to show.
 */
@SuppressWarnings("unused")
public class ShowOccasionTopicFactory implements HandlerProvider<CallHandler> {

    @Override
    public CallHandler provide(Context context, final ServiceManager serviceManager) {
        return new CallHandler(context, serviceManager) {

            @Override
            public Bundle handle(Bundle args) {
                // A null bundle still goes on with a null id, and Scope.forName receives it.
                final String accountId = null != args ? args.getString("EXTRA_KEY_ACCOUNT_ID") : null;
                final ServiceManager accountProvider = getConfig();
                final ModuleLocator moduleLocator = accountProvider.getService(Scope.forName(accountId));
                // With no locator for the scope there are no account modules to ask, so the call
                // ends here with the same null result as a success.
                if (moduleLocator == null) return null;

                final OccasionTopic topic = moduleLocator.getModule(OccasionTopic.class);
                if (topic != null) {
                    // Does nothing when the account has no OccasionTopic module.
                    topic.showTopic();
                }

                return null;
            }

            @Override
            public boolean isAsync() {
                // Reports async and version 1, the same as the other bridge handlers in this
                // package.
                return true;
            }

            @Override
            public int getVersion() {
                return 1;
            }
        };
    }
}
