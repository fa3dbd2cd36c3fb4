#!/bin/bash
# Developer check, beside the Maven build: compiles what compiles (dev-compile.sh --subset), then the tests
# named, and runs them under Robolectric with JUnit, all in a private folder.
# Usage: build/dev-test.sh OUTDIR TestClassName... (simple or qualified names of classes under src/test/java)
set -e
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"; shift
"$base/build/dev-compile.sh" "$out" --subset
cp="$(cat "$out/cp.txt")"
rm -rf "$out/test-classes"; mkdir -p "$out/test-classes/com/android/tools"
for j in "$base"/target/unpacked/androidx.test*/classes.jar; do cp="$cp:$j"; done
find "$base/src/test/java" -name '*.java' > "$out/test-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$out/test-classes" -cp "$out/classes:$cp" @"$out/test-sources.txt"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.selvozo.idoipo
PROPS
cp "$base/src/test/resources/robolectric.properties" "$out/test-classes/"
classes=()
for name in "$@"; do
    if [[ "$name" == *.* ]]; then classes+=("$name"); else
        f="$(cd "$base/src/test/java" && find . -name "$name.java" | head -1)"
        f="${f#./}"; f="${f%.java}"; classes+=("${f//\//.}")
    fi
done
cd "$base"
java -Xmx2g -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file="$base/stubs/hosts" \
    -cp "$out/test-classes:$out/classes:$cp" org.junit.runner.JUnitCore "${classes[@]}"
