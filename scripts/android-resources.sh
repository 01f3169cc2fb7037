#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): Maven puts no AAR on a classpath, so this unpacks the
# AARs that maven-dependency-plugin copied under target/aar, compiles the app's resources and the
# AARs' resources with Debian's aapt into R classes and target/resources.ap_, and writes the
# config through which Robolectric reads that resource table and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

# Unpacks one AAR, and its classes.jar into the given classes folder.
unpack_aar() {
  local aar=$1 classes=$2 dir=$target/aar/unpacked/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
}

res_args=() packages=()
for aar in "$target"/aar/compile/*.aar; do
  unpack_aar "$aar" "$target/classes"
  dir=$target/aar/unpacked/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/compile/$(basename "$aar")" ] || unpack_aar "$aar" "$target/test-classes"
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -0 zip \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=jp.co.veltedor.android
EOF
