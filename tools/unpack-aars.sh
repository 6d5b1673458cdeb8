#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: each one's classes.jar and
# libs/*.jar go into $1/classes (Maven puts no AAR on a class path); with "res", each one's res/
# goes to $1/aar-res/<name> (rewritten for Debian's aapt v1) and its package name to
# $1/aar-packages.txt.
set -euo pipefail
target=$1; with_res=${2:-}
rm -rf "$target/aar-x" "$target/aar-res"; mkdir -p "$target/classes" "$target/aar-x" "$target/aar-res"
: > "$target/aar-packages.txt"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  x="$target/aar-x/$name"; mkdir -p "$x"
  unzip -q -o "$aar" -d "$x" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  done
  if [ "$with_res" = res ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    cp -r "$x/res" "$target/aar-res/$name"
    # aapt v1 knows neither aapt2's <id name="x"/> in values nor API 31's android:lStar.
    find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
  fi
done
