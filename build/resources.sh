#!/usr/bin/env bash
# Resource step of the Maven build (exec-maven-plugin, generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
# classes on the main or test class path, and runs Debian's aapt over src/main/res and each AAR's
# res/ to make R.java (com.marvel.orobaCenter and one R per library package) and the resource
# package that Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"

res_args=()
packages=()
unpack() { # $1 = aar, $2 = class output
  local name dir
  name=$(basename "$1" .aar)
  dir=$t/aar/x/$name
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
  return 0
}

for aar in "$t"/aar/main/*.aar; do
  unpack "$aar" "$t/classes"
  dir=$t/aar/x/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # this aapt knows ids declared as <item type="id">, not the newer <id> tag
    sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' "$dir"/res/values*/*.xml
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$t"/aar/test/*.aar; do
  [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.marvel.orobaCenter
EOF
