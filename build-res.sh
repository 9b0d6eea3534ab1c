#!/usr/bin/env bash
# Unpacks the aar dependencies and runs aapt: writes lg.cam.liaowang.R and resources.ap_ into the build directory.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aar-files/*.aar; do
    d="$T/aars/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
    fi
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
[ -d stubs/res ] && res+=(-S stubs/res)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$extra"
