#!/usr/bin/env bash
# Build step run by Maven at generate-sources: jetifies the AARs, puts their classes on the class path
# (target/classes), links all resources with aapt2 into R.java and target/resources.ap_, and writes
# Robolectric's test_config.properties.
# Args: TARGET_DIR APP_PACKAGE EXTRA_APP_PACKAGES JETIFIER_CLASSPATH
set -euo pipefail
target=$1; app_pkg=$2; extra_pkgs=$3; jetifier_cp=$4
root=$(cd "$(dirname "$0")/.." && pwd)
stamp=$target/android-res.stamp
if [ -f "$stamp" ] && [ -z "$(find "$root/pom.xml" "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$target/aar" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-jetified" "$target/aar-x" "$target/res-flat" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/res-flat" "$target/generated-sources/r" "$target/classes"
java -cp "$jetifier_cp" "$root/tools/Jetify.java" "$target/aar-jetified" "$target"/aar/*.aar > /dev/null
libs=(); lib_pkgs=()
for aar in "$target"/aar-jetified/*.aar; do
  name=$(basename "$aar" .aar); dir=$target/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$target/res-flat/$name.zip"
    libs+=(-R "$target/res-flat/$name.zip")
    if [ -f "$dir/classes.jar" ] && grep -aqF "${pkg//.//}/R\$" <(unzip -p "$dir/classes.jar"); then
      lib_pkgs+=("$pkg")
    fi
  fi
done
aapt2 compile --dir "$root/src/main/res" -o "$target/res-flat/app.zip"
packages=$(IFS=:; echo "$extra_pkgs${lib_pkgs[*]:+:${lib_pkgs[*]}}")
aapt2 link --auto-add-overlay -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  --java "$target/generated-sources/r" --extra-packages "$packages" \
  -o "$target/resources.ap_" "${libs[@]}" -R "$target/res-flat/app.zip"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
touch "$stamp"
