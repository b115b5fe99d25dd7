#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res rewritten for
# Debian's aapt v1), then makes R for the app and every library package, and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-classes $T/classes $T/test-classes $T/libres $T/generated-sources/r
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  dest=$T/aar-classes
  case "$name" in monitor-*) dest=$T/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/libres/$name"
    python3 build/fixres.py "$T/libres/$name"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 > "$T/libres/$name.package"
  fi
done
cp -r -u $T/aar-classes/. $T/classes/

stamp=$T/resources.ap_
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $( [ -d src/main/assets ] && echo src/main/assets ) -newer $stamp 2>/dev/null | head -1)" ]; then
  args=()
  for d in $T/libres/*/; do args+=(-S "${d%/}"); done
  pkgs=$(cat $T/libres/*.package | sort -u | paste -sd: -)
  assets=()
  [ -d src/main/assets ] && assets=(-A src/main/assets)
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $stamp.tmp \
    --extra-packages "$pkgs"
  mv $stamp.tmp $stamp
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telmera.ar
PROPS
