#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (target/aar-main, target/aar-test): their
# classes go into target/classes (test-only ones into target/test-classes), and Debian's aapt makes
# R for the app and each AAR's package from src/main/res and the AARs' res, into
# target/generated-sources/r and target/mrdeliverycommerce.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res)
paquetes=()
for dir in aar-main aar-test; do
  clases=$t/classes; [ $dir = aar-test ] && clases=$t/test-classes
  for aar in $t/$dir/*.aar; do
    [ -e "$aar" ] || continue
    nombre=$(basename "$aar" .aar)
    destino=$t/aar/$nombre
    rm -rf "$destino"; mkdir -p "$destino"
    unzip -qo "$aar" -d "$destino"
    for jar in "$destino"/classes.jar "$destino"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d $clases; fi
    done
    if [ $dir = aar-main ]; then
      [ -d "$destino/res" ] && res+=(-S "$destino/res")
      paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$destino/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -f $t/classes/META-INF/MANIFEST.MF $t/test-classes/META-INF/MANIFEST.MF
extra=$(IFS=:; echo "${paquetes[*]}")
LC_ALL=C aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/mrdeliverycommerce.ap_ --extra-packages "$extra"
