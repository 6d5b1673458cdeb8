#!/usr/bin/env bash
# Starts GeoPesca Tumaco on this machine: builds it, starts the stand-in server (stubs/server) on
# the port of the app's server setting, then the real App and MainActivity under Robolectric, its
# host here, which saves a picture of the first screen to app/target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B install -DskipTests
port=$(sed -n 's|.*name="server_url"[^>]*>http://[^:]*:\([0-9]*\)/<.*|\1|p' src/main/res/values/settings.xml)
java -cp "stubs/server/target/classes:$(cat stubs/server/target/classpath.txt)" \
  com.welmelin.geopescaTumaco.stubserver.StubServer --port "$port" --data stubs/server/data \
  --species src/main/res/raw/especies_zpp.json --work app/target/stub-work &
server=$!
trap 'kill $server' EXIT
mvn -q -B -pl app surefire:test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
echo "The app's screen: $(ls -t "$PWD"/app/target/screens/*.png | head -1)"
