#!/usr/bin/env bash
# The start: builds the app, boots it under Robolectric (the Android host) with the server stand-ins on
# loopback, and plays the Unity engine's part, reading commands from standard input
# (see src/test/java/host/UnityHost.java for the commands). With --again it starts with the app data the previous run
# left, as a relaunch on a device does.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start.cp >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/start.cp)" host.UnityHost "$@"
