#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR or apklib on a class path, so this unpacks
# them: each AAR's classes into target/classes (Robolectric's own androidx.test AARs into
# target/test-classes), and the apklib's sources for the compiler. Then Debian's aapt makes R and
# the resource package from the app's res and the libraries', and Robolectric is told where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/libs" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
for lib in "$t"/aars/*; do
  name=$(basename "$lib")
  dir=$t/libs/${name%.*}
  rm -rf "$dir"
  unzip -qo "$lib" -d "$dir"
  case $name in
    monitor.aar | espresso-idling-resource.aar) unzip -qo "$dir/classes.jar" -d "$t/test-classes" ;;
    *.aar) unzip -qo "$dir/classes.jar" -d "$t/classes" ;;
  esac
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lorverex.illness
END
