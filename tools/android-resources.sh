#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of every unpacked
# AAR on the class path (target/classes), compiles the app's and the libraries' resources with
# Debian's aapt into target/resources.ap_ with R for the app and each library package, and tells
# Robolectric where the manifest, assets and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
stage=$t/res-staged
rm -rf "$stage" "$t/generated-sources/r"
mkdir -p "$t/classes" "$stage" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res=()
packages=()
rm -rf "$t/aar-unpacked"
for file in "$t"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar="$t/aar-unpacked/$name"
    mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$t/classes"
    for jar in "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    # The old support library (for material-dialogs) shares its resource names with androidx, whose
    # resources serve its R classes too.
    if [[ "$name" != com.android.support.* ]] && [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        cp -r "$aar/res" "$stage/$name"
        res+=(-S "$stage/$name")
    fi
done

# What aapt 1 refuses in library resources (see BUILD-NOTES.md): ids used before they are
# declared, <id> tags, the API 31 attribute android:lStar, and one material layout that needs
# constraintlayout 2.x.
find "$stage" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
find "$stage" -path '*/values*/*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
rm -f "$stage"/com.google.android.material.material-*/layout/material_timepicker_dialog.xml

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Without android:lStar in the resource table, the code that reads it gets the index of the app's
# own lStar attribute (declared beside it), which a colour state list leaves unset the same way.
find "$t/generated-sources/r" -name R.java -exec sed -i \
    's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=com.torrilia.frankfurtairportguide
PROPS
