#!/bin/bash
# Starts the stub server (see stubserver/StubServer.java) on this machine: bash stubs/server/run.sh [port]
set -e
cd "$(dirname "$0")/../.."
mkdir -p target/stub-server
javac -d target/stub-server $(find stubs/server -name '*.java')
exec java -cp target/stub-server stubserver.StubServer "$@"
