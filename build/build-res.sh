#!/usr/bin/env bash
# Android resources and AAR classes for a plain-Maven Android build (no SDK, no Gradle).
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put
# every AAR (transitive too) at target/aar/<groupId>.<artifactId>.aar. It
#  1. unzips each AAR, and its classes.jar (and libs/*.jar) into target/classes, so that the
#     AndroidX classes are on the compile and test class paths of kotlinc, javac and surefire;
#  2. makes the AARs' res/ acceptable to Debian's aapt/aapt2 10 with API-29 framework-res
#     (build/FixRes.java), and builds target/fwext.apk: the few newer framework attrs they use;
#  3. links the app's res/ with every AAR's res/: R.java for the app package and for every
#     AAR package (target/generated-sources/r), and target/resources.ap_ for Robolectric.
# Needs: aapt android-framework-res unzip (build/setup.sh installs them); ANDROID_ALL=<android-all jar>.
# AAPT=aapt2 (default: the only one that honours public.xml ids for attr, 0x7f03....) or aapt.
set -euo pipefail
BASE=${1:-.}
T=${2:-$BASE/target}
AAR=$T/aar
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
AAPT=${AAPT:-aapt2}
ANDROID_ALL=${ANDROID_ALL:?path of the org.robolectric:android-all jar}
bash "$BASE/build/setup.sh"   # apt-get install aapt android-framework-res unzip, if missing

# 1. AARs -> target/aar/<name>/, their classes -> target/classes
#    (if the set of AARs changed since the last build, start target/classes afresh: no stale classes)
AARS=("$AAR"/*.aar)
STAMP=$T/aar.cksum
cksum "${AARS[@]}" > "$STAMP.new"
cmp -s "$STAMP" "$STAMP.new" || rm -rf "$T/classes"
mv "$STAMP.new" "$STAMP"
mkdir -p "$T/classes"
rm -rf "$AAR"/*/
for a in "${AARS[@]}"; do
  d=${a%.aar}
  mkdir -p "$d"
  unzip -qo "$a" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
done
echo "build-res: ${#AARS[@]} AARs unpacked into $T/classes"

# 2. fix the AARs' res/ for the old tools; newer framework attrs -> fwext.apk (package id 0x01)
FW_ATTRS=$T/framework-attrs.txt
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" | grep -o 'android:attr/[A-Za-z0-9_]*' | cut -d/ -f2 | sort -u > "$FW_ATTRS"
rm -rf "$T/fwext"
java "$BASE/build/FixRes.java" "$ANDROID_ALL" "$FW_ATTRS" "$T/fwext" "$AAR"/*/res
aapt package -f -x -M "$T/fwext/AndroidManifest.xml" -S "$T/fwext/res" -F "$T/fwext.apk"

# 3. link: app res wins over the AARs' res; R.java for the app and for each AAR package
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
LIB_RES=(); PKGS=()
for a in "${AARS[@]}"; do
  d=${a%.aar}
  [ -d "$d/res" ] && LIB_RES+=("$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  # an R class for each AAR package whose code reads its own R (aapt puts every resource in each)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && { unzip -p "$d/classes.jar" 2>/dev/null || true; } | grep -aqF "${p//.//}/R\$" && PKGS+=("$p")
done
PKGS+=(app app.language lanrilor.soundspeaker.louder.booster.equalizer)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
if [ "$AAPT" = aapt2 ]; then
  FLAT=$T/flat; rm -rf "$FLAT"; mkdir -p "$FLAT"
  OVERLAYS=()
  for r in "${LIB_RES[@]}"; do
    z=$FLAT/$(basename "$(dirname "$r")").zip
    "$AAPT2" compile --dir "$r" -o "$z"
    OVERLAYS+=(-R "$z")
  done
  "$AAPT2" compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
  "$AAPT2" link -o "$T/resources.ap_" --manifest "$MANIFEST" \
    -I "$T/fwext.apk" -I "$FRAMEWORK" --auto-add-overlay \
    "${OVERLAYS[@]}" -R "$FLAT/app.zip" \
    --java "$GEN" --extra-packages "$EXTRA" 2>&1 | { grep -v "warn: generated id 'android:id/" || true; }
  [ "${PIPESTATUS[0]}" -eq 0 ] || { echo "aapt2 link failed" >&2; exit 1; }
else
  # aapt v1: the first -S wins; it warns "ResourceType W ... beyond type entryCount" per fwext attr
  RES_ARGS=(-S "$BASE/src/main/res")
  for r in "${LIB_RES[@]}"; do RES_ARGS+=(-S "$r"); done
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$T/fwext.apk" -I "$FRAMEWORK" \
    "${RES_ARGS[@]}" --extra-packages "$EXTRA" -J "$GEN" -F "$T/resources.ap_" 2>&1 |
    { grep -v '^ResourceType W' || true; }
  [ "${PIPESTATUS[0]}" -eq 0 ] || { echo "aapt failed" >&2; exit 1; }
fi
# copy-dependencies copies them again next build; an AAR dropped from the POM must not linger
rm -f "${AARS[@]}"
echo "build-res: $AAPT: $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$T/resources.ap_") bytes in $T/resources.ap_"
