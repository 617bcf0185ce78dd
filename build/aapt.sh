#!/usr/bin/env bash
# Unzips the AARs onto the class path and makes the R classes with Debian's aapt
# from src/main/res and the AARs' res/. $1 is the build folder, $2 the app's base URL (string aml_url_gateway_url).
set -euo pipefail
T=$1; shift
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/no-sources $T/generated-res/values
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ ! -s "$d/classes.jar" ] || [ "$(stat -c%s "$d/classes.jar")" -lt 100 ]  # some AARs ship an empty classes.jar
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
done
sed -i -E 's#<id name=("[^"]+") */>#<item type="id" name=\1/>#g' $T/aar/*/res/values/values.xml
cat > $T/generated-res/values/build.xml <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources><string name="aml_url_gateway_url" translatable="false">$1</string></resources>
XML
S=''; X='com.vd.baselibrary:com.vd.mediaz:com.zenrovo.mt:com.webank.facelight:io.rong.sight'
for d in $T/aar/*; do
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    S="$S -S $d/res"
    X="$X:$(grep -o 'package="[^"]*' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res -S $T/generated-res \
  $S --auto-add-overlay --extra-packages "$X" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
