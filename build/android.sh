#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build directory and framework-res.apk.
# Unpacks the AARs copied to target/aars (their classes go into target/classes), links every
# resource with aapt2 into target/resources.ap_ (assets included) for Robolectric, writes the
# libraries' R classes under target/generated-sources/r and Robolectric's test_config.properties.
# The checked-in R.java stays the app's R: the link pins its ids through --stable-ids.
set -euo pipefail
target=$1 framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar-unpacked flat=$target/flat gen=$target/generated-sources/r
rm -rf "$unpacked" "$flat" "$gen"
mkdir -p "$unpacked" "$flat" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

packages=() libres=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar) dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$flat/$name.flata"
        libres+=(-R "$flat/$name.flata")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt2 compile --dir "$root/src/main/res" -o "$flat/app.flata"

# One line "com.video.trimmercutter:type/name = 0x7f..." for each int field of R.java.
awk '/static final class/ { type = $5 }
     /public static int [A-Za-z0-9_]+ = [0-9]+;/ && type != "styleable" {
         sub(";", "", $6); printf "com.video.trimmercutter:%s/%s = 0x%08x\n", type, $4, $6 }' \
    "$root/src/main/java/com/video/trimmercutter/R.java" > "$target/stable-ids.txt"

aapt2 link -o "$target/resources.ap_" -I "$framework" \
    --manifest "$root/src/main/AndroidManifest.xml" -A "$root/src/main/assets" \
    --java "$gen" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    --auto-add-overlay "${libres[@]}" -R "$flat/app.flata" --stable-ids "$target/stable-ids.txt"
rm -rf "$gen/com/video/trimmercutter"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.video.trimmercutter
PROPS
