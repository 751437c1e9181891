#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to $1/aar, puts their classes on the class path
# ($1/classes) and makes R and the resource apk with Debian's aapt.
set -e
t=$1; fw=$2
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/generated-sources/vpi"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/generated-sources/vpi/com/viewpagerindicator"
res=(); pkgs=mx.com.belratix.coreview
for a in "$t"/aar/*.aar "$t"/aar/*.apklib; do
  d=$t/aar-x/$(basename "$a")
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
cp "$t"/aar-x/*.apklib/src/com/viewpagerindicator/{TitlePageIndicator,PageIndicator}.java "$t/generated-sources/vpi/com/viewpagerindicator/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_"
