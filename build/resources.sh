#!/usr/bin/env bash
# Build step (run by the pom): unpacks the AARs, links the resources with Debian's aapt into the apk
# Robolectric reads, generates R, and writes the host settings (hosts file, test certificate).
set -euo pipefail
target=$1; base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar; gen=$target/generated-sources/r; classes=$target/classes
mkdir -p "$gen" "$classes/com/android/tools"
res_args=(); pkgs=com.torrevan.baselib
for f in "$aar"/*.aar; do
  d=${f%.aar}; [ -d "$d" ] && continue; mkdir -p "$d"
  unzip -qo "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
  # aapt (v1) knows no <id> tag: write those as <item type="id">
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} + || true
done
for d in "$aar"/*/; do
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.apk" -J "$gen" --custom-package com.torrevan.logic --extra-packages "$pkgs"
cat > "$classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.apk
P
# Every *.example host the code names is this machine; the stand-in server's certificate covers them all.
hosts=$(grep -rhoE '[a-z0-9.-]+\.example' "$base/src" "$base/stubs" | sort -u)
# STANDIN_ADDR: another loopback address lets two checkouts run their servers side by side
echo "${STANDIN_ADDR:-127.0.0.1} localhost $(echo $hosts)" > "$target/hosts"
if [ ! -f "$target/server.jks" ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -keystore "$target/server-key.jks" -storepass changeit -keypass changeit -alias server \
    -dname CN=sdk-standin -keyalg RSA -keysize 2048 -validity 3650 -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$target/server-key.jks" -storepass changeit -alias server -file "$target/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$target/server.jks" -storepass changeit -alias server -file "$target/server.cer" >/dev/null 2>&1
fi
