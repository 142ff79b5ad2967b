#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (generate-sources): puts the classes of the AARs in target/aars on the
# class path (target/classes), builds R and target/resources.ap_ with Debian's aapt from src/main/res plus the
# AARs' resources, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar" "$T/generated-sources/r"

stamp=$T/aar/.unpacked
if [ ! -e "$stamp" ] || [ -n "$(find "$T/aars" -name '*.aar' -newer "$stamp")" ]; then
    for aar in "$T"/aars/*.aar; do
        d=$T/aar/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
        done
        # aapt (Debian 10) reads neither aapt2's <id name="x"/> shorthand nor android:lStar (core's ColorStateListItem)
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr name="android:lStar"\s*\/>//g' {} +
        fi
    done
    touch "$stamp"
fi

res=() pkgs=()
for d in "$T"/aar/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" --extra-packages "$extra"
find "$T/generated-sources/r" -name R.java -exec perl -pi -e \
    's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);/$&\n$1public static $2int ColorStateListItem_android_lStar=$3;/' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galnomex.tagidconfig
PROPS
