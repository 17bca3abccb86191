/*
 * Module contract for reading device properties and custom property metadata, and for changing a
 * few identifying fields. Editor setters return the editor for chaining, and nothing is stored
 * until apply() is called.
 */
package h.a.f.r.s.k.b.autopilot;

import android.support.annotation.NonNull;

import app.account.service.Module;
import app.userproperty.audience.CustomUserPropertyMeta;

import java.util.List;

public abstract class AutopilotConfig extends Module {
    public abstract List<CustomUserPropertyMeta> getComponents();

    public abstract @NonNull DeviceInfo getDeviceInfo();

    public abstract @NonNull AutopilotConfigEditor edit();

    public interface AutopilotConfigEditor{
        @NonNull AutopilotConfigEditor setGdprConsentStatus(int status);
        @NonNull AutopilotConfigEditor setDeviceId(String deviceId);
        @NonNull AutopilotConfigEditor setApUid(String apUid);
        @NonNull AutopilotConfigEditor setCustomerUserId(String customerUserId);
        void apply();
    }
}
