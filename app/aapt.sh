#!/usr/bin/env bash
# Makes R.java (the app's and each AAR package's) and the resource apk with Debian's aapt.
set -euo pipefail
root=$1; aar_list=$2; target=$3
gen=$target/generated-sources/android
rm -rf "$gen" && mkdir -p "$gen"
res_args=(); pkgs=()
while read -r dir pkg; do
  res_args+=(-S "$dir"); pkgs+=("$pkg")
done < "$aar_list"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$gen" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"

