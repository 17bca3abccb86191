package h.a.f.r.s.k.b.autopilot;

import android.support.annotation.NonNull;

import app.account.service.Module;
import app.userproperty.audience.CustomUserPropertyMeta;

import java.util.List;

/**
 * Module exposing stored device and user properties and an editor for them.
 */
public abstract class AutopilotConfig extends Module {
    public abstract List<CustomUserPropertyMeta> getComponents();

    public abstract @NonNull DeviceInfo getDeviceInfo();

    public abstract @NonNull AutopilotConfigEditor edit();

    public interface AutopilotConfigEditor{
        @NonNull AutopilotConfigEditor setSegment(int segmentId);
        @NonNull AutopilotConfigEditor setInstallationId(String installationId);
        @NonNull AutopilotConfigEditor setUserId(String userId);
        @NonNull AutopilotConfigEditor setCountry(String country);
        void apply();
    }
}
