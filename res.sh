#!/bin/bash
# Build step run by Maven (generate-sources):
# 1. links src/main/java and stubs/ into target/src-main, skipping the files named in build/out-of-build.txt;
# 2. unpacks the AAR dependencies (build/aars.xml): classes into target/classes (kotlinc writes elsewhere: it can't
#    read nested classes from its own output directory), res into aapt;
#    the ViewPagerIndicator apklib: its sources into target/src-main, its res into aapt;
# 3. makes R and the resource package for Robolectric with Debian's aapt.
set -e
cd "$(dirname "$0")"
T=target; rm -rf $T/aar $T/src-main; mkdir -p $T/aar $T/src-main $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
skip=$(grep -v '^\s*\(#\|$\)' build/out-of-build.txt | sed 's/\s*$//' || true)
for root in src/main/java stubs; do
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r f; do
    if ! grep -qxF "$root/$f" <<<"$skip"; then mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$PWD/$root/$f" "$T/src-main/$f"; fi
  done
done
S=""; P=""
for f in $T/aars/*.aar $T/aars/*.apklib; do
  [ -f "$f" ] || continue
  n=$(basename "$f"); n=${n%.*}; d=$T/aar/$n; mkdir -p $d; (cd $d && unzip -qo "../../aars/$(basename "$f")")
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo "../aar/$n/classes.jar" -x 'META-INF/*' >/dev/null 2>&1 || true)
  [ -d $d/src ] && for s in LinePageIndicator PageIndicator; do cp $d/src/com/viewpagerindicator/$s.java $T/src-main/com/viewpagerindicator/ 2>/dev/null || { mkdir -p $T/src-main/com/viewpagerindicator; cp $d/src/com/viewpagerindicator/$s.java $T/src-main/com/viewpagerindicator/; }; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages ${P#:} -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.veldatia.food\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
