#!/usr/bin/env bash
# Unpacks each AAR (its classes to the class path), then runs Debian's aapt over the app's
# manifest and res/ and each AAR's res/: writes R.java for the app, for com.netease.nim.uikit and
# for each AAR package, and the resources file that Robolectric reads.
# Usage: aapt.sh <folder of .aar files> <framework-res.apk> <R source dir> <resources .ap_> <classes dir>
set -euo pipefail
aars=$1; framework=$2; gen=$3; apk=$4; classes=$5
main=$(cd "$(dirname "$0")" && pwd)
args=(-S "$main/res")
packages=com.netease.nim.uikit
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$classes" -x 'META-INF/*'; done
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
done
[ -d "$main/assets" ] && args+=(-A "$main/assets")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${args[@]}" \
    -I "$framework" --extra-packages "$packages" -J "$gen" -F "$apk"
