#!/usr/bin/env bash
# Android resource/AAR step for a plain-Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources:  android-build.sh <basedir> <build dir>
# Input : <build>/aar/main/*.aar, <build>/aar/test/*.aar  (copied by maven-dependency-plugin)
# Output: <build>/aars/<name>/      exploded main AARs (res/, AndroidManifest.xml, R.txt)
#         <build>/classes/          classes.jar (+ libs/*.jar) of every main AAR, unpacked
#         <build>/test-classes/     same for test-scoped AARs (androidx.test:monitor, ...)
#         <build>/generated-sources/aapt/**/R.java  R for the app, its extra packages and every library with resources
#         <build>/resources.ap_     compiled resources + binary manifest (for Robolectric)
#         <build>/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
# extra R packages for the app itself (same ids as <manifest package>)
APP_EXTRA_PACKAGES=${APP_EXTRA_PACKAGES:-com.market.gamekiller.basecommons:com.market.gamekiller.vipcenter}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

explode() { # $1 dir with .aar files, $2 where to explode them, $3 where their classes go
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF" "$3/module-info.class"
}
rm -rf "$OUT/kotlin-src"   # the source copy is made anew after this step (pom.xml)
explode "$OUT/aar/main" "$OUT/aars" "$OUT/classes"
explode "$OUT/aar/test" "$OUT/aars-test" "$OUT/test-classes"

RES_ARGS=(); PKGS=$APP_EXTRA_PACKAGES
for d in "$OUT"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only shorthand <id name="x"/> -> what aapt v1 understands
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then   # library code references <its package>.R
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done

GEN=$OUT/generated-sources/aapt
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/aapt"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$APP_RES" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --output-text-symbols "$OUT/aapt" \
  -F "$OUT/resources.ap_" \
  --extra-packages "$PKGS"

CFG=$OUT/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "aapt: $(find "$GEN" -name R.java | wc -l) R classes, $(( ${#RES_ARGS[@]} / 2 )) library res dirs"
