#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): copies the sources that build to target/src, unpacks the AARs that maven-dependency-plugin copied
# to target/aars (classes into target/classes, res/ and manifest beside), runs Debian's aapt over
# src/main/res and the AARs' res/ (with src/main/assets) to make R for every package that uses one and the
# resource package that Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# The sources that build: src/main/java less the files on build/exclude.list (a path a line).
python3 - <<'PY'
import os, shutil
src, dst = "src/main/java", "target/src/main/java"
excluded = {l.strip() for l in open("build/exclude.list") if l.strip() and not l.startswith("#")}
keep = set()
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel in excluded:
            continue
        keep.add(rel)
        a, b = os.path.join(src, rel), os.path.join(dst, rel)
        if not os.path.exists(b) or os.path.getmtime(a) != os.path.getmtime(b):
            os.makedirs(os.path.dirname(b), exist_ok=True)
            shutil.copy2(a, b)
for root, _, files in os.walk(dst):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), dst)
        if rel not in keep:
            os.remove(os.path.join(dst, rel))
PY

# AARs built on the old android.support library, rewritten to AndroidX by Jetifier before use.
JETIFY="core-0.9.6.0 vlayout-1.3.0 arouter-api-1.5.2 library-1.4.2"

# The parcelize compiler plugin, built for kotlin-compiler-embeddable, relocated for kotlin-compiler.
if [ ! -f $T/kotlin-plugins/parcelize.jar ]; then
    java -cp "$T/jetifier/*" build/Relocate.java $T/kotlin-plugins/kotlin-parcelize-compiler-*.jar $T/kotlin-plugins/parcelize.jar
fi

res_args=()
packages=()
for aar in $T/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -e "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        if [[ " $JETIFY " == *" $name "* ]]; then
            mkdir -p $T/aars-jetified
            java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$T/aars-jetified/$name.aar" >/dev/null
            aar=$T/aars-jetified/$name.aar
        fi
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes
        touch "$dir/.unpacked"
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# Own packages whose code uses their own R: imported as <package>.R, or used unqualified in that package.
# A package whose R.java is in the sources keeps that file. All sources count, listed ones too, so that
# a listed file can come back with its R.
src=src/main/java
RTYPES='(anim|array|attr|bool|color|dimen|drawable|font|id|integer|layout|mipmap|navigation|plurals|raw|string|style|styleable|xml)'
own_r=$( { grep -rhoE '^import [a-z0-9_.]+\.R;?$' $src stubs | sed -E 's/^import //; s/\.R;?$//';
          grep -rhoE "\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.$RTYPES\." $src stubs | sed -E 's/\.R\.[a-z]+\.$//';
          grep -rlE "(^|[^.A-Za-z0-9_])R\.$RTYPES\." $src stubs 2>/dev/null \
            | xargs -r grep -LE '^import [a-z0-9_.]+\.R;?$' | xargs -r grep -hm1 -oE '^package [a-z0-9_.]+' | sed 's/^package //'; } \
        | grep -vE '^(android|androidx|com\.google\.android\.material)$' | sort -u || true)
for p in $own_r; do
    [ -f "$src/${p//.//}/R.java" ] || [ -f "stubs/${p//.//}/R.java" ] || packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.ixrovio.app' | sort -u | paste -sd: -)

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
    ${extra:+--extra-packages "$extra"}

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.ixrovio.app
PROPS
