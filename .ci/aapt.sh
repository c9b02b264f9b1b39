#!/usr/bin/env bash
# Unpacks the AARs Maven copied (target/aar, target/aar-test), puts their classes on the
# classpath (Maven never puts an aar there) and builds R with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
args=() pkgs=()
for kind in aar aar-test; do
  out=$T/classes; [ $kind = aar-test ] && out=$T/test-classes
  mkdir -p $out
  for a in $T/$kind/*.aar; do
    [ -e "$a" ] || continue
    d=$T/unpacked/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
    [ $kind = aar ] && [ -d "$d/res" ] || continue
    sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' "$d"/res/values/*.xml 2>/dev/null || true
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${args[@]}" -A src/main/assets --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
