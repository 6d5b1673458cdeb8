#!/usr/bin/env bash
# Makes R for the app and for every library package with Debian's aapt v1, and the resource
# table (resources.ap_) that Robolectric reads. Usage: aapt.sh <repo root> <app target dir>
set -euo pipefail
root=$1; target=$2; libs="$root/android-libs/target"
gen="$target/generated-sources/r-all"
rm -rf "$gen" "$target/generated-sources/r-app" "$target/generated-sources/r-libs"; mkdir -p "$gen"
res_args=(); for d in "$libs"/aar-res/*; do res_args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(paste -sd: "$libs/aar-packages.txt")" \
  -J "$gen" -F "$target/resources.ap_"
# Kotlin sees only the app's own R; javac compiles them all.
app=com/welmelin/geopescaTumaco
mkdir -p "$target/generated-sources/r-app/$app"
mv "$gen/$app/R.java" "$target/generated-sources/r-app/$app/R.java"
mv "$gen" "$target/generated-sources/r-libs"
