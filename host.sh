#!/usr/bin/env bash
# The start: builds, then runs UnityHost under Robolectric with the script file given, or standard input.
set -euo pipefail
script="${1:+$(realpath "$1")}"
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/host.classpath \
    -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stdout -Dscript="$script" \
    -cp "target/test-classes:target/classes:$(cat target/host.classpath):target/aar/monitor/classes.jar" \
    org.junit.runner.JUnitCore com.zenlanor.freestyle2.gp.UnityHost
