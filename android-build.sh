#!/bin/bash
# android-build.sh TARGET FRAMEWORK_RES: the Android part of the build, run by Maven in generate-sources.
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar (their classes into
# TARGET/classes, the test-scoped ones into TARGET/test-classes), makes R and the resource apk with
# Debian's aapt, and writes the test config through which Robolectric finds that apk.
set -euo pipefail
target=$1 framework=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # unpack AAR INTO
    local dir="$target/aar/exploded/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    return 0
}

res=()
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
done
main_res=("${res[@]}")
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${main_res[@]}" -A src/main/assets \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.transition:dmax.dialog

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norlavo.sweet_driver
EOF
