/*
 * Refreshes push only when PushManager reports push as enabled; otherwise the hook does nothing.
 */
package app.serverconfig;

import normetec.push.PushManager;

/**
 * What the app does when a new server config has loaded: the config carries the push settings,
 * so the user's push setting on the server is refreshed.
 */
public class ServerConfigHooks {

    public static void onServerConfigLoaded() {
        if (PushManager.isEnabled()) {
            PushManager.getInstance().refreshPush();
        }
    }
}
