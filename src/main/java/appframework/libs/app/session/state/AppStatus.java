/*
 * Tells build kinds apart from the running application context.
 */
package appframework.libs.app.session.state;

import android.content.Context;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.HSApplication;

import app.autopilot.util.SystemUtils;

/**
 * What kind of build of the app is running.
 */
public final class AppStatus {
    private AppStatus() {
    }

    /**
     * A debuggable build, made for the team; it talks to the dev servers.
     */
    public static boolean isInternalBuild() {
        // Debuggable is read from the running app's own flags, not from a build constant.
        return SystemUtils.isDebuggable(HSApplication.getContext());
    }

    /**
     * A build installed under another application id than the code's own package (a variant of
     * the app).
     */
    public static boolean isAlternateBuild() {
        Context context = HSApplication.getContext();
        // Compares the installed package name with the package of the generated R class, e.g. a
        // build with an id suffix differs; a null context counts as not alternate.
        return context != null && !context.getPackageName().equals(R.class.getPackage().getName());
    }
}
