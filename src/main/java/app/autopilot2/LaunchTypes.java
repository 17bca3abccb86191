/*
 * Maps a launch source to a label: 1 gives "in_app", and any other value gives "background".
 */
package app.autopilot2;

import app.autopilot.SourceType;

public final class LaunchTypes implements SourceType {

    public static String describeSource(final int launchSource) {
        return launchSource == 1 ? "in_app"
                : "background";
    }
}
