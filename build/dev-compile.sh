#!/bin/bash
# Developer check, beside the Maven build: links res/ with aapt and compiles the tree (src/main/java,
# stubs/src, the pull-to-refresh sources) with javac into a private folder, printing every error.
# Usage: build/dev-compile.sh OUTDIR            all files; prints the errors
#        build/dev-compile.sh OUTDIR --subset   leaves out files with errors (and what needs them) until the
#                                               rest compiles; OUTDIR/excluded.txt lists those left out
# Needs one `mvn generate-sources` run first (target/unpacked, target/cp.txt).
set -e
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"; shift
mode="$1"
rm -rf "$out/gen" "$out/classes"
mkdir -p "$out/gen" "$out/classes"
t="$base/target"
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$t"/unpacked/* "$t/apklib/pulltorefresh"; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" -J "$out/gen" -F "$out/resources.ap_"
cp="$(tr ':' '\n' < "$t/cp.txt" | grep -v '\.aar$\|\.apklib$' | paste -sd: -)"
for j in "$t"/unpacked/*/classes.jar "$t"/unpacked/*/libs/*.jar; do [ -f "$j" ] && cp="$cp:$j"; done
echo "$cp" > "$out/cp.txt"
mkdir -p "$base/stubs/src"
find "$base/src/main/java" "$base/stubs/src" "$t/apklib/pulltorefresh/src" "$out/gen" -name '*.java' 2>/dev/null | sort > "$out/sources.txt"
: > "$out/excluded.txt"
while true; do
    rm -rf "$out/classes"; mkdir -p "$out/classes"
    javac -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 100000 -d "$out/classes" -cp "$cp" @"$out/sources.txt" > "$out/javac.log" 2>&1 || true
    grep -v '^Note:' "$out/javac.log" > "$out/errors.log" || true
    if [ "$mode" != "--subset" ] || ! grep -q ': error:' "$out/errors.log"; then
        break
    fi
    grep -o '^/[^:]*\.java' "$out/errors.log" | sort -u > "$out/bad.txt"
    cat "$out/bad.txt" >> "$out/excluded.txt"
    grep -vxFf "$out/bad.txt" "$out/sources.txt" > "$out/sources.tmp"; mv "$out/sources.tmp" "$out/sources.txt"
    echo "left out $(wc -l < "$out/bad.txt") more files" >&2
done
if [ "$mode" = "--subset" ]; then
    echo "compiled $(wc -l < "$out/sources.txt") files; left out $(wc -l < "$out/excluded.txt") (see $out/excluded.txt)"
else
    cat "$out/errors.log"
fi
