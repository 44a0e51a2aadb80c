#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied, compiles their resources with the app's through aapt
# into R classes and a resources apk, and writes the test config through which Robolectric reads them.
set -euo pipefail
B="$1"; FRAMEWORK="$2"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/assets"
res=(-S "$ROOT/src/main/res"); pkgs="loan.kmmob.com.altsdk"
unpack() { # aar, classes folder
    local d="$B/aar/$(basename "$1" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    return 0
}
for a in "$B"/aars/main/*.aar; do
    unpack "$a" "$B/classes"
    d="$B/aar/$(basename "$a" .aar)"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
for a in "$B"/aars/test/*.aar; do
    [ -f "$B/aars/main/$(basename "$a")" ] || unpack "$a" "$B/test-classes"
done
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$pkgs" -I "$FRAMEWORK" -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=loan.bralavo.com.loan2
android_merged_assets=$B/assets
PROPS
