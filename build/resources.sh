#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files onto the class path (target/classes), mends the three
# things Debian's aapt 1 rejects in library resources, and runs aapt once: R for the app and for each library
# that reads its own R, plus target/resources.ap_ and the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/aar-classes" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=()
pkgs=()
for f in "$T"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  d="$T/aar/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$T/aar-classes" -x 'META-INF/*' 2>/dev/null; done
    if [ -d "$d/res" ]; then
      # <id name="x"/> -> <item type="id" name="x"/>
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      # format= on an android: attr inside declare-styleable
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' {} +
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
      # "@id/x" used before "@+id/x" in layouts
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # com.android.support res clash with AndroidX's (same attrs, other formats): their R comes from AndroidX's res
    case "$name" in com.android.support.*) ;; *) res_args+=(-S "$d/res") ;; esac
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# stubs/butterknife/ButterKnife.java replaces the 10.x class (it adds the 7.x ViewBinder/Finder types)
rm -f "$T/aar-classes/butterknife/ButterKnife.class"
cp -r "$T/aar-classes/." "$T/classes/"
extra=$(printf '%s\n' "${pkgs[@]}" com.lorvevia.library com.stt | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FW" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" $( [ -d src/main/assets ] && echo "-A src/main/assets")
# the sources the Kotlin compiler reads: every file that the staged list in pom.xml leaves in
rm -rf "$T/staged-src"; mkdir -p "$T/staged-src"
sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' pom.xml | sed 's#?#$#g' > "$T/left-out.txt"
(cd src/main/java && find . -name '*.java' -o -name '*.kt' | sed 's#^\./##') | grep -vxF -f "$T/left-out.txt" \
  | (cd src/main/java && xargs -r -d '\n' cp --parents -t "../../../$T/staged-src")
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.lorvevia.ergedd
PROPS
