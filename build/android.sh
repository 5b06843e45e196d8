#!/usr/bin/env bash
# Android steps of the Maven build (run by maven-antrun-plugin in generate-sources, from the project root):
#  1. copies src/main/java, less the files named in build/out-of-build.txt, to target/src, which the compilers read
#     (and stubs/ to target/stubs, less the list's "stubs/…" entries);
#  2. puts the classes of the AARs (target/aars, from maven-dependency-plugin) on the class path by
#     unpacking them into target/classes (target/test-classes for the test libraries);
#  3. links the app's resources with the AARs' resources with Debian's aapt, writes R.java for the app and
#     for every package whose R the code or the libraries use, and the resource APK that Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src" && mkdir -p "$T/src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | grep -vxF -f <(grep -v '^#' ../../../build/out-of-build.txt | sed '/^$/d') \
  | xargs cp --parents -t "../../../$T/src")
rm -rf "$T/stubs" && mkdir -p "$T/stubs"
(cd stubs && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./#stubs/#' | sort \
  | grep -vxF -f <(grep '^stubs/' ../build/out-of-build.txt; echo '#') | sed 's#^stubs/##' \
  | xargs cp --parents -t "../$T/stubs")

unpack_classes() { # $1: folder of AARs (from maven-dependency-plugin), $2: class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
  done
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}
unpack_classes "$T/aars/main" "$T/classes"
unpack_classes "$T/aars/test" "$T/test-classes"

# Library resources: Debian's aapt reads a copy that build/filter-res.py puts in its form.
RES="$T/aar-res"
rm -rf "$RES" && mkdir -p "$RES"
extra=(app com.quanoria.android.apps.auth.lib com.quanoria.android.apps.auth.lib.android
       com.quanoria.android.apps.gps.filter.lib.android com.quanoria.android.apps.terrain.radar.lib.android
       com.quanoria.android.apps.text.photo.lib.android)
sflags=(-S src/main/res)
for aar in "$T"/aars/main/*/ "$T"/aars/test/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
  [ -d "$aar/res" ] || continue
  name=$(basename "$aar")
  cp -r "$aar/res" "$RES/$name"
  python3 build/filter-res.py "$RES/$name"
  sflags+=(-S "$RES/$name")
done
mkdir -p "$T/generated-sources/r"
extras=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx com.melralor.gps.location | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${sflags[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$extras" -F "$T/resources.ap_"
# The libraries' classes read R.styleable.ColorStateListItem_android_lStar (androidx.core's color state
# list inflater, run by every Material view); with android:lStar left out (filter-res.py) that field is
# missing, so it is set to the index of the library's own lStar attribute, which the copies keep.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);$/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melralor.gps.location
PROPS
