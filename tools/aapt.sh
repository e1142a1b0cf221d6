#!/usr/bin/env bash
# Run by Maven before compile (see pom.xml): unpacks the AARs that maven-dependency-plugin copied
# (their classes into the class folders, their res for aapt), makes R with Debian's aapt and
# writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
build=$1
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$build/aars/x" "$build/generated-sources/r"
mkdir -p "$build/aars/x" "$build/generated-sources/r" "$build/classes" "$build/test-classes/com/android/tools"
resdirs=(-S "$root/src/main/res")
packages=()
for aar in "$build"/aars/main/*.aar "$build"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest=$build/classes
    case $aar in */aars/test/*) [ -e "$build/aars/main/$name.aar" ] && continue; dest=$build/test-classes;; esac
    dir=$build/aars/x/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || true
    done
    [ "$dest" = "$build/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 10 knows ids declared as <item type="id">, not the newer <id> tag
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        resdirs+=(-S "$dir/res")
    fi
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${resdirs[@]}" \
    --extra-packages "$extra" -J "$build/generated-sources/r" -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=com.torvetec.weishangpro
EOF
