#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts the classes of the support-library AARs into
# target/classes, runs aapt over the app's resources and those of the AARs (the R classes and
# target/resources.ap_), and writes the test_config.properties through which Robolectric finds
# the manifest and the resources. The androidx.test AARs that Robolectric brings are unpacked
# into target/test-aar-classes for surefire.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r" "$t/test-aar-classes"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/assets" \
    "$t/generated-test-resources/com/android/tools"

unpack() { # aar, classes folder
    local d="$t/aar-unpacked/$(basename "$1" .aar)"
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    echo "$d"
}

res=(-S src/main/res)
packages=()
for aar in "$t"/aar/main/*.aar; do
    d=$(unpack "$aar" "$t/classes")
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$t"/aar/test/*.aar; do
    unpack "$aar" "$t/test-aar-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$t/assets" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$t/resources.ap_"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=org.elvavan.mobile
END
