#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in back end in stubs/ and prints its home screen.
set -eu
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.zalmetia.animeseries.AppStart
