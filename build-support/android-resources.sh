#!/bin/bash
# Unpacks the AndroidX AARs (classes into target/classes, test-only ones into target/test-classes)
# and links the app's resources with theirs through Debian's aapt: R for every package and the
# resource package that Robolectric reads.
set -e
T=target
rm -rf $T/aars $T/generated-sources/r && mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r $T/android
main=$(tr ':' ' ' < $T/aars-main.txt)
res_args=() packages=ielts.speaking
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
  dir=$T/aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$T/test-classes
  [[ " $main " == *" $aar "* ]] && out=$T/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
  rm -f $T/test-classes/META-INF/*.kotlin_module
  [ $out = $T/classes ] || continue
  packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name="x"/> nor a format on a redeclared android: attribute.
    sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' "$dir"/res/values*/*.xml 2>/dev/null || true
    res_args+=(-S "$dir/res")
  fi
done
# Material uses @id/x before any @+id/x: declare every id up front.
mkdir -p $T/aars/ids/values
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $T/aars/*/res 2>/dev/null | cut -d/ -f2 | sort -u | sed 's/.*/<item type="id" name="&"\/>/'; echo '</resources>'; } > $T/aars/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_args[@]}" -S $T/aars/ids \
  -A src/main/assets --custom-package ielts.speaking.pros --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/android/resources.ap_
