#!/bin/bash
# Unpacks the AAR and apklib dependencies, puts their classes on the class path (target/classes,
# target/test-classes) and runs Debian's aapt over the app's res/ and every library's res/, giving R for
# the app and for each library package, and target/resources.ap_ for Robolectric.
set -e
target="$1"
framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/unpacked" "$target/generated-sources/aapt"

unpack() { # aar-file classes-dir
    local name dir
    name="$(basename "$1")"
    name="${name%.*}"
    dir="$target/unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    true
}

for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

# The pull-to-refresh apklib brings sources and res/; its sources are compiled with the app's.
apklib="$(ls "$target"/aars/main/*.apklib | head -1)"
if [ ! -d "$target/apklib/pulltorefresh" ]; then
    mkdir -p "$target/apklib/pulltorefresh"
    unzip -q -o "$apklib" -d "$target/apklib/pulltorefresh"
fi

res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/unpacked/* "$target/apklib/pulltorefresh"; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" "${asset_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
