#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/<scope>/,
# puts their classes on the class path (compile AARs -> target/classes,
# test AARs -> target/test-classes), and runs Debian's aapt (v1) over the
# app's res/ plus every AAR's res/ to get R.java and a resources APK for Robolectric.
# Usage: android-res.sh <basedir> <build dir>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

EXPLODED=$OUT/aars/exploded
rm -rf "$EXPLODED" "$OUT/generated-sources/r"
mkdir -p "$EXPLODED" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"

res_args=(-S "$BASE/src/main/res")
packages=()
for scope_dir in "$OUT"/aars/*/; do
  scope=$(basename "$scope_dir")
  [ "$scope" = exploded ] && continue
  case $scope in test) dest=$OUT/test-classes ;; *) dest=$OUT/classes ;; esac
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    dir=$EXPLODED/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    [ "$scope" = test ] && continue   # test-only AARs (androidx.test) carry no resources we need
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    packages+=("$pkg")
  done
done
packages+=(com.prirara.cube)   # the app's own library module namespace (LoadMoreSataggerGridView)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets_args=()
[ -d "$BASE/src/main/assets" ] && assets_args=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, $(printf '%s\n' "${packages[@]}" | sort -u | wc -l) library packages -> $OUT/resources.ap_"
