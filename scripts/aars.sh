#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR's classes into target/classes (test AARs
# into target/test-aar-classes, which surefire adds to its class path), then compiles the app's and the AARs' resources with Debian's aapt into
# the R classes and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r
res=()
pkgs=()

unpack() { # $1: file listing the AARs, ':'-joined; $2: where their classes go; $3: 1 to use their res
    local aars
    IFS=: read -ra aars <<< "$(cat "$1")"
    for aar in "${aars[@]}"; do
        [ -n "$aar" ] || continue
        local d=$T/aar/$(basename "$aar" .aar)
        mkdir -p "$d"
        unzip -q -o "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
        done
        if [ "$3" = 1 ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
            # aapt2-only syntax that Debian's aapt cannot read
            rm -rf "$d"/res/*-v3[0-9]*
            find "$d/res" -path '*/values*/*.xml' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
                -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
                -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
            find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
            res+=(-S "$d/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}

unpack $T/aars-main.txt $T/classes 1
unpack $T/aars-test.txt $T/test-aar-classes 0

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --min-sdk-version 21 --target-sdk-version 32 \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
