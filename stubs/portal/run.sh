#!/usr/bin/env bash
# Stand-in for the app's backend: builds and starts the portal server. Usage: bash stubs/portal/run.sh [port]
set -e
cd "$(dirname "$0")/../.."
PORT="${1:-18089}"
OUT=target/portal
mkdir -p "$OUT/classes"
javac -encoding UTF-8 -nowarn -d "$OUT/classes" stubs/portal/src/portal/*.java
if [ ! -f "$OUT/server.jks" ]; then
    rm -f "$OUT/trust.jks"
    keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=sdk.gamebox.example" -ext "SAN=dns:sdk.gamebox.example" \
        -keystore "$OUT/server.jks" -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1
fi
if [ ! -f "$OUT/trust.jks" ]; then
    keytool -exportcert -rfc -alias portal -keystore "$OUT/server.jks" -storepass changeit -file "$OUT/server.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias portal -file "$OUT/server.crt" \
        -keystore "$OUT/trust.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
fi
java -cp "$OUT/classes" portal.Packages stubs/portal/seed.json "$OUT/files"
exec java -Djava.awt.headless=true -cp "$OUT/classes" portal.Main "$PORT" stubs/portal/seed.json "$OUT"
