#!/bin/bash
# Android build steps Maven has no plugin for, run at generate-sources:
# unpacks each AAR (classes.jar onto the class path, res for aapt), runs Debian's aapt
# to make R and the resource APK, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
AARS=$T/aars
mkdir -p $T/classes $AARS/test $T/generated-sources/r $T/test-classes/com/android/tools $T/assets

RES_ARGS=()
PACKAGES=()
for aar in $AARS/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$AARS/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # Robolectric's own androidx.test AAR goes on the test class path only.
    dest=$T/classes
    case "$name" in monitor-*|espresso-*) dest=$AARS/test ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$dest" = "$AARS/test" ] && continue
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
done
PACKAGES+=(android.support.v4)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -J $T/generated-sources/r -F $T/resources.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=midenor.tougu.ebook
EOF
