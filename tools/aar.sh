#!/bin/bash
# Puts the Android libraries (AARs) to work in a plain Maven build:
#  - the classes.jar and libs/*.jar of each AAR unpacked once into target/aar/classes (test-only AARs:
#    target/aar/test-classes), and linked afresh into target/classes and target/test-classes at each build, so that
#    no class of a file since left out stays behind;
#  - one aapt run over the app's res and every AAR's res, giving target/android/resources.ap_, the app's R classes
#    (com.zalrobex.speedtest, com.zalrobex.sdk.core, com.zalrobex.sdk.stats) and a R class for each library with
#    its own R.txt symbols and the app's ids;
#  - com/android/tools/test_config.properties on the test class path, which Robolectric reads to load them.
# Usage: tools/aar.sh FRAMEWORK_RES_APK   (run by Maven in generate-sources, after dependency:build-classpath)
set -e
framework=$1
a=target/android
main_list=$a/aars-main.txt
test_list=$a/aars-test.txt
stamp=$a/stamp
sum=$( (cat "$main_list" "$test_list" tools/aar.sh tools/r-java.awk src/main/AndroidManifest.xml;
        find src/main/res src/main/assets -type f 2>/dev/null | sort | xargs -r sha1sum) | sha1sum | cut -d' ' -f1)
relink() {
  rm -rf target/classes target/test-classes
  cp -al target/aar/classes target/classes
  cp -al target/aar/test-classes target/test-classes
  mkdir -p target/test-classes/com/android/tools
  cp $a/test_config.properties target/test-classes/com/android/tools/
}
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -d target/aar/classes/androidx ]; then
  echo "aar.sh: inputs unchanged"; relink; exit 0
fi
rm -rf $a/aar $a/r $a/assets target/aar
mkdir -p $a/aar $a/r $a/assets target/aar/classes target/aar/test-classes

# classes
tr ':' '\n' < "$main_list" | grep . > $a/main.lst || true
tr ':' '\n' < "$test_list" | grep . | grep -vxFf $a/main.lst > $a/test-only.lst || true
unpack_classes() { # aar dest
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$2" 2>/dev/null || true
  done
  rm -rf "$tmp"
}
while read -r f; do unpack_classes "$f" target/aar/classes; done < $a/main.lst
while read -r f; do unpack_classes "$f" target/aar/test-classes; done < $a/test-only.lst

# resources: unpack each AAR's res, R.txt, manifest and assets, then rewrite what aapt 10 cannot read
n=0; sargs=()
while read -r f; do
  n=$((n+1)); d=$a/aar/$(printf %03d $n)-$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -q -o "$f" 'res/*' 'R.txt' 'AndroidManifest.xml' 'assets/*' -d "$d" 2>/dev/null || true
  [ -d "$d/assets" ] && cp -r "$d/assets/." $a/assets/
  if [ -d "$d/res" ]; then
    # directories for API 31+ need framework names that Debian's framework-res (API 29) lacks
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[1-9].*' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"( format="[^"]*")?/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*")( format="[^"]*")#\1#g' \
      -e 's#(<attr) format="[^"]*"( name="android:[^"]*")#\1\2#g'
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    # <macro>: substitute each @macro/x by its value, then drop the definitions
    macros=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$d/res" || true)
    if [ -n "$macros" ]; then
      script=$(echo "$macros" | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1"|\2"|g;s|>@macro/\1<|>\2<|g#')
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e "$script" -e 's#<macro name="[^"]*">[^<]*</macro>##g'
    fi
    sargs+=(-S "$d/res")
  fi
done < <(cat $a/main.lst $a/test-only.lst)
[ -d src/main/assets ] && cp -r src/main/assets/. $a/assets/

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${sargs[@]}" \
  -I "$framework" -F $a/resources.ap_ -J $a/r --output-text-symbols $a \
  --extra-packages com.zalrobex.sdk.core:com.zalrobex.sdk.stats

# the libraries' R classes: their own symbols, the app's ids
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
for d in $a/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] || continue
  out=$a/r/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f tools/r-java.awk $a/R.txt "$d/R.txt" > "$out"
done

cat > $a/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$a/assets
android_resource_apk=$PWD/$a/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "$sum" > "$stamp"
relink
