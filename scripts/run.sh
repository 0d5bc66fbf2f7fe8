#!/bin/bash
# Builds the MIDlet, starts the stand-in servers (stubs/), and runs the MIDlet in MicroEmulator
# 2.0.4 with the JAD's properties.
#
# usage: scripts/run.sh [--headless] [--no-build] [--no-stubs] [MicroEmulator options...]
#   --headless   org.microemu.app.Headless (no window; record store in memory unless
#                "--rms file" is passed); default: the window, org.microemu.app.Main
#   --no-build   use the classes as they are (target/classes, or $CLASSES if set)
#   --no-stubs   the stand-ins are already running
#   other options go to MicroEmulator, e.g. --rms file, --resizableDevice 240 320
set -e
cd "$(dirname "$0")/.."

HEADLESS=0; BUILD=1; STUBS=1; EXTRA=()
for a in "$@"; do
    case "$a" in
        --headless) HEADLESS=1 ;;
        --no-build) BUILD=0 ;;
        --no-stubs) STUBS=0 ;;
        *) EXTRA+=("$a") ;;
    esac
done

M2=${M2_REPO:-$HOME/.m2/repository}
JSON="$M2/org/json/json/20231013/json-20231013.jar"
JAD=src/main/jad/app.jad
MIDLET=com.cascada.util.CascadaMIDlet
RCP="${CLASSES:-target/classes}"
RCP="$RCP:$M2/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar"
RCP="$RCP:$M2/org/microemu/microemu-jsr-75/2.0.4/microemu-jsr-75-2.0.4.jar"
RCP="$RCP:$JSON"
RCP="$RCP:$M2/net/sf/bluecove/bluecove/2.1.0/bluecove-2.1.0.jar"

if [ "$BUILD" = 1 ]; then
    mvn -q -DskipTests package
fi

if [ "$STUBS" = 1 ]; then
    mkdir -p target/stubs
    javac -cp "$JSON" -d target/stubs stubs/*.java
    # microblog 8081, transcoder 8082, ads 8083, version 8084: the JAD's CM-* URLs point at these
    java -cp "target/stubs:$JSON" -Dstubs.dir=stubs stubs.StubServers 8081 8082 8083 8084 > target/stubs.log 2>&1 &
    STUBS_PID=$!
    trap 'kill "$STUBS_PID" 2>/dev/null' EXIT
    sleep 1
fi

if [ "$HEADLESS" = 1 ]; then
    java -cp "$RCP" org.microemu.app.Headless --quit --appclassloader system "${EXTRA[@]}" \
        "$MIDLET" --propertiesjad "$JAD"
else
    java -cp "$RCP" org.microemu.app.Main --appclassloader system "${EXTRA[@]}" \
        "$MIDLET" --propertiesjad "$JAD"
fi
