#!/bin/bash
# Unpacks the AARs (support library, Fresco, system bar tint) and links their resources with the
# app's; R is also made for the file chooser library, whose resources stand in src/main/res.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=(-S src/main/res); PKGS=(com.almerix.filechoose)
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes || true
  # androidx.core is needed only for classes (Fresco uses androidx.core.util.Pools); its res clash with support-compat 28
  case $d in *androidx.core.core-*) continue;; esac
  if [ -d $d/res ]; then RES+=(-S $d/res); PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages $(IFS=:; echo "${PKGS[*]}") -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.asusmusic.zenfone.player.minelin
P
