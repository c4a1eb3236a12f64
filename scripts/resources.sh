#!/bin/bash
# Compiles src/main/res with the unpacked AARs' res/ into R (for the app and for each AAR's
# package) and into the resource package that Robolectric reads (test_config.properties).
set -e
cd "$(dirname "$0")/.."
base=$PWD
target=${OUT:-$base/target}
gen=$target/generated-sources/r
rm -rf "$gen" "$target/resources.ap_" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
# Unpack each AAR that Maven copied (copy-aars) once; its classes join the class path.
aars=$base/target/aar; mkdir -p "$aars"
for file in "$base"/target/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$aars/$name" ] && continue
  unzip -q -o "$file" -d "$aars/$name"
  classes=$base/target/classes
  case $name in androidx.test.monitor*) classes=$base/target/test-classes ;; esac
  [ -f "$aars/$name/classes.jar" ] && unzip -q -o "$aars/$name/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
done
args=(-S src/main/res)
packages=()
for aar in "$aars"/*/; do
  if [ -d "$aar/res" ]; then
    args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_" 2>&1 | grep -v 'nothing matches overlay file' || true
test -f "$target/resources.ap_" || exit 1
test -f "$gen/com/belvalio/app/livescore/R.java" || exit 1
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.belvalio.app.livescore
PROPS
