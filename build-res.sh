#!/bin/bash
# Unpacks every AAR that Maven copied to target/aar-files, puts their classes.jar (+ libs/*.jar)
# into target/classes, links src/main/res with every AAR's res/ using Debian's aapt, and writes
# R.java for the app package and every library package, target/resources.ap_ and Robolectric's
# com/android/tools/test_config.properties, and links the sources that are not excluded into target/src-main.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=sk.dorvaro.geometryad
rm -rf "$GEN" $T/aar $T/src-main && mkdir -p "$GEN" $T/aar $T/classes "$T/test-classes/com/android/tools"

# The compilers read target/src-main: links to every source under src/main/java except the pom's
# exclusion list (EXCLUDED, one path a line), so a file joins the build by leaving that list.
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') | while read -r f; do
  grep -qxF "$f" <<<"$(sed 's/^ *//;s/ *$//' <<<"${EXCLUDED:-}")" && continue
  mkdir -p "$T/src-main/$(dirname "$f")" && ln -s "$PWD/src/main/java/$f" "$T/src-main/$f"
done

res=(-S src/main/res)
pkgs=()
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  # aapt 1 predates two forms that AGP 4+ writes into an AAR's values XML:
  #  <id name="x"/>  ->  <item type="id" name="x"/>;  format="..." on a redeclared android: attr;
  #  and it wants an id declared (@+id) before a plain @id/ reference to it.
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
  -J "$GEN" -F $T/resources.ap_

# One full R (the app's); every library package gets an R whose nested classes extend the app's,
# so the libraries' getstatic androidx/x/R$id.foo resolves to the same (linked) ids.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
types=$(grep -oE 'public static class [a-z_]+ \{' "$APP_R" | cut -d' ' -f4)
for pkg in $(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u); do
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
