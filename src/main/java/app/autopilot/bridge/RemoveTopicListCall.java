/*
 * Removes a list of topic ids from the enabled topics of one account through that account's
 * TopicConfigService, and returns null in every case.
 */
package app.autopilot.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.call.CachedProvider;
import app.call.CallHandler;
import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.ServiceManager;
import topic.config.impl.TopicConfigService;

public class RemoveTopicListCall extends CachedProvider<CallHandler> {

    @Override
    public CallHandler create(final Context context, final ServiceManager manager) {
        return new CallHandler(context, manager) {
            @SuppressWarnings("ConstantConditions")
            @Override
            public Bundle handle(Bundle data) {
                if (data != null) {
                    String accountId = data.getString("EXTRA_KEY_ACCOUNT_ID");
                    // The account id extra selects the module locator through Scope.forName; an
                    // unknown account ends the call with nothing removed.
                    ModuleLocator moduleLocator = getConfig().getService(Scope.forName(accountId));
                    if (moduleLocator == null) {
                        return null;
                    }

                    TopicConfigService configService = moduleLocator.getModule(TopicConfigService.class);
                    if (configService != null) {
                        // The list is read only once a service exists, and it is passed on as the
                        // caller sent it under EXTRA_KEY_TOPIC_ID_LIST.
                        ArrayList<String> topicNameList = data.getStringArrayList("EXTRA_KEY_TOPIC_ID_LIST");
                        configService.removeEnabledTopics(topicNameList);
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
                // Asynchronous, as nothing is returned to the caller.
                return true;
            }
        };
    }
}
