/*
 * Declares a lookup of app event metadata by event name that may return null.
 */
package app.appevent.meta;

import android.support.annotation.Nullable;

import app.account.service.CachedComponent;
import app.autopilot.upgrade.ConfigCallback;

public abstract class AppEventMetaModel extends CachedComponent implements ConfigCallback {

    public abstract @Nullable AppEventMeta getAppEventMeta(String eventName);
}
