#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars:
# (support-library ones jetified first) classes.jar and libs/*.jar into <target>/classes, res into <target>/aar/<name>/res,
# and one "<res folder> <package>" line per AAR with resources into <target>/aar-res.txt.
set -euo pipefail
target=$1
out=$target/aar
rm -rf "$out" && mkdir -p "$out" "$target/classes"
: > "$target/aar-res.txt"
# AARs built on the support library: Jetifier rewrites them to AndroidX first.
jetify='rxlifecycle-components|matisse|imagezoom|ucrop|scwang90'
mkdir -p "$target/jetified"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  if [[ $name =~ $jetify ]]; then
    out_aar=$target/jetified/$name.aar
    [ -f "$out_aar" ] || java -cp "$target/jetifier/*" "$(dirname "$0")/Jetify.java" "$aar" "$out_aar"
    # Jetifier writes nothing for an AAR that needs no change.
    [ -f "$out_aar" ] && aar=$out_aar
  fi
  dir=$out/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 does not read the <id name="x"/> form of newer AARs.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"( )?/>#<item type="id" name="\1"/>#g' {} +
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    echo "$dir/res $pkg" >> "$target/aar-res.txt"
  fi
done
