#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars onto
# the class path (target/classes), compiles the app's and the AARs' resources with aapt into R classes
# and a resources APK, writes the file Robolectric reads them from, and lays out the sources to compile.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
aars=$target/aars
unpacked=$target/aars-unpacked
classes=$target/classes
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$classes" "$target/test-classes/com/android/tools"

# 1. each AAR: unpack it, put its classes on the class path and make its res readable by aapt 1
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && { unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }; done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e '/<macro name=/d' \
      -e '/android:lStar/d'
  fi
  touch "$dir/.done"
done

# 2. resources: the app's res first, each AAR's res as an overlay after it
packages=com.cynero.download:com.cynero.base
res_args=(-S "$root/src/main/res")
for dir in "$unpacked"/*/; do
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
assets=$root/src/main/assets
mkdir -p "$target/empty-assets"; [ -d "$assets" ] || assets=$target/empty-assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" -I "$framework" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.ap_
android_custom_package=downloader.video.insta.free.videodownload
PROPS

# 3. the sources: src/main/java less the appcompat ids, which aapt writes into its R class
active=$target/active-sources
rm -rf "$active"; mkdir -p "$active"
cp -r "$root/src/main/java/." "$active/"
rm -f "$active/androidx/appcompat/R\$string.java"
exit 0
