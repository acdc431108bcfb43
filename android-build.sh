#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (see pom.xml). It puts the classes of the
# AARs that Maven copied into target/aar on the class path (unpacked into target/classes, or
# target/test-classes for the test ones), makes R for the app and for every library package with
# Debian's aapt, packs the resources and assets that Robolectric loads into target/resources.ap_,
# and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=(-S src/main/res)
pkgs=()
for scope in main test; do
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in "$t"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$t/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    # aapt refuses these two; their support-library twins define the same resources.
    case "$aar" in */androidx.core.core-*|*/androidx.coordinatorlayout.coordinatorlayout-*) continue ;; esac
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  done
done

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyvelio.tamildictionary
PROPS
