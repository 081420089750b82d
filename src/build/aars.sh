#!/bin/bash
# Run by Maven at generate-sources: unpacks each AAR that copy-dependencies put in target/aars (its classes onto
# target/classes, its res and manifest into target/aar/NAME), then runs aapt once over the app's res and every AAR's
# res, making R for each package and target/resources.ap_, and points Robolectric at them.
set -eu
cd "$(dirname "$0")/../.."
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r
for f in $t/aars/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$f" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qqo "$f" 'classes.jar' 'libs/*.jar' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -x 'META-INF/*' -d $t/classes 2>/dev/null || [ $? -eq 11 ]; }
  done
  touch "$d/.done"
done
res=(-S src/main/res); pkgs=()
for d in $t/aar/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$extra" \
  -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.mirovel.forum
P
