#!/bin/bash
# Unpacks the aar dependencies that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes, and their resources are linked with the app's by Debian's aapt, which writes R.java
# for the app and for every library package that has resources, and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
T=target; rm -rf $T/aarx $T/generated-sources/r; mkdir -p $T/aarx $T/classes $T/generated-sources/r
S=""; P=""
for f in $T/aar/*.aar; do
  d=$T/aarx/$(basename $f .aar); mkdir -p $d; (cd $d && jar xf ../../aar/$(basename $f))
  (cd $T/classes && jar xf ../aarx/$(basename $d)/classes.jar)
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I $FW -J $T/generated-sources/r -F $T/app.ap_ --extra-packages ${P#:}
