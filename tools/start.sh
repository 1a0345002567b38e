#!/usr/bin/env bash
# Starts the pay stand-in server (stubs/server) on the port of api_base_url (res/values/config.xml), then one
# screen under the Robolectric launcher; stops the server at the end.
#   bash tools/start.sh <Activity> [name[:int|long|double|boolean|string]=value ...]
set -euo pipefail
cd "$(dirname "$0")/.."
CP=target/test.cp
if [ ! -f $CP ] || [ -n "$(find pom.xml src stubs tools -newer $CP -print -quit)" ]; then
  mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=$CP && touch $CP
fi
CLASSES=target/test-classes:target/classes:$(cat $CP)
PORT=$(sed -n 's#.*"api_base_url".*:\([0-9][0-9]*\)/.*#\1#p' src/main/res/values/config.xml)
java -cp "$CLASSES" payserver.PayStubServer "$PORT" stubs/server/pay-data.json &
SERVER=$!
trap 'kill $SERVER' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do kill -0 $SERVER; sleep 0.2; done
java -cp "$CLASSES" com.market.gamekiller.launch.ScreenLauncher "$@"
