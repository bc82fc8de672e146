#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in phase initialize, after
# maven-dependency-plugin has written the AAR lists). It
#  1. unpacks every AAR (classes.jar + libs/*.jar -> target/classes, test-only AARs such as
#     androidx.test:monitor too: kotlinc can't see nested classes of library classes that lie in its
#     own destination dir, so they must not go to target/test-classes; res/ -> target/aars/<name>/),
#  2. runs Debian's aapt once over app res + all AAR res -> R.java for the app and for every
#     library package (--extra-packages) and a binary resource APK for Robolectric,
#  3. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes,
#  4. makes kotlin-android-extensions loadable by kotlin-maven-plugin (un-relocates IntelliJ classes),
#  5. lays out target/src-main: src/main/java less the paths listed in tools/excluded-sources.txt.
set -euo pipefail
BASE="${1:?basedir}"
T="$BASE/target"
APP_PKG="${2:?app package}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_aars=$(split "$T/aar-main.txt")
test_aars=$(split "$T/aar-test.txt" | grep -vxF -f <(echo "$main_aars") || true)

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
unpack() { # $1 = aar file, $2 = classes destination
  local aar="$1" dest="$2" name d
  name=$(basename "$aar" .aar); d="$T/aars/$name"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*'; unzip -qq -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) rejects a format on a re-used android: attr inside <declare-styleable>
    # (constraintlayout 2.x: <attr format="float" name="android:alpha"/>); aapt2 tolerates it. Drop the format.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
  local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
  return 0
}
for a in $main_aars; do unpack "$a" "$T/classes"; done
for a in $test_aars; do unpack "$a" "$T/classes"; done

# aapt: app res first (wins), then the libraries as overlays in Maven's resolution order.
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# Robolectric (binary resources) reads this from the test class path.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS

# kotlin-android-extensions is published relocated for kotlin-compiler-embeddable; undo that.
KAE=$(ls "$T"/kae/kotlin-android-extensions-*.jar | grep -v unshaded | head -1)
java "$BASE/tools/Unshade.java" "$KAE" "$T/kae/kotlin-android-extensions-unshaded.jar"
# The compiled sources: src/main/java less tools/excluded-sources.txt (one path a line, # comments).
rm -rf "$T/src-main"; cp -r "$BASE/src/main/java" "$T/src-main"
sed -e 's/#.*//' "$BASE/tools/excluded-sources.txt" | while read -r p; do
  [ -n "$p" ] && rm -rf "$T/src-main/$p"
done

echo "android-prep: ${#PKGS[@]} AARs with res, R for $APP_PKG + $EXTRA"
