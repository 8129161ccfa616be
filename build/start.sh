#!/usr/bin/env bash
# The start command (README): builds, then runs the app under Robolectric through the launcher, with
# this machine's host settings. The game's calls come from the file given, or from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null >&2
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -Djdk.net.hosts.file=target/hosts -Djavax.net.ssl.trustStore=target/server.jks -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/classes:$(cat target/classpath.txt)" com.unity3d.player.Launcher "${1:--}"
