#!/usr/bin/env bash
# Serves a copy of stubs/example and the tests' gamemode on the API stand-in, then starts the stand-in server
set -eu
cd "$(dirname "$0")/.."
port=${PORT:-8090}
dir=$(mktemp -d)
cp -r stubs/example/. "$dir"
mkdir -p "$dir/example-owner/gm-a/release"
(cd target/test-classes && jar cf "$dir/example-owner/gm-a/release/gm-a.jar" neko/NekoGamemode*.class)
java -cp stubs/target/stubs-1.0.jar stubs.GithubStandIn "$port" "$dir" &
trap "kill $!" EXIT
sleep 1
cd "$dir"
java -Dneko.github_api="http://localhost:$port" -Dneko.map_api="http://localhost:$port/maps" \
    -cp "$OLDPWD/stubs/target/stubs-1.0.jar" stubs.StandInServer "$OLDPWD/target/back-end-1.0.jar"
