package host;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's process as a device has it: {@code Process.myPid()} answers this JVM's pid, so the app's
 * reads of {@code /proc/<pid>/stat} find the file (Robolectric answers 0 otherwise).
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(Process.class)
public class HostProcess extends ShadowProcess {

    @Implementation
    protected static int myPid() {
        return (int) ProcessHandle.current().pid();
    }
}
