#!/usr/bin/env bash
# Starts the app as Android would, under Robolectric: the stand-in config server on a free port,
# then the application and its launcher activity, which load the server list through it.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test \
    -Dmdep.outputFile=target/test.classpath
exec 3< <(python3 stubs/config-server/server.py)
server=$!
trap 'kill $server' EXIT
read -r port <&3
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:target/test-aar-classes:$(cat target/test.classpath)" \
    org.elvavan.mobile.start.StartApp
