#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
# $1 = project.build.directory, $2 = app package, $3 = framework jar (-I)
# Expects maven-dependency-plugin (copy-dependencies, includeTypes=aar) to have put every AAR in $1/aar/.
set -euo pipefail; shopt -s nullglob
T="$1"; PKG="$2"; FRAMEWORK="${3:-/usr/share/android-framework-res/framework-res.apk}"
AAPT2="${AAPT2:-aapt2}"
C="$T/aapt/compiled"; GEN="$T/generated-sources/r"
rm -rf "$C" "$GEN"; mkdir -p "$C" "$GEN" "$T/classes"

overlays=(); extra=()
find "$T/aar" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n/"
  unzip -qo "$a" -d "$d"
  rm "$a"   # copy-dependencies re-copies only the current versions next time (no stale versions)
  # 1. library classes onto the class path: unpack classes.jar (+ libs/*.jar) into target/classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  # 2. library resources: compile to a flat zip, remember its package for --extra-packages
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    "$AAPT2" compile --dir "$d/res" -o "$C/$n.zip"
    overlays+=(-R "$C/$n.zip")
  fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then   # library code uses its own <package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then extra+=("$p"); fi
  fi
done

# 3. app resources, linked last so they override library resources
"$AAPT2" compile --dir src/main/res -o "$C/app.zip"
# nl.ralrilix.calendarlibrary's code and two view holders (com.facebook.R.id.title) use an R of their own package
extra_csv=$(printf '%s\n' "${extra[@]}" nl.ralrilix.calendarlibrary com.facebook | sort -u | paste -sd: -)
"$AAPT2" link -o "$T/aapt/app.ap_" -I "$FRAMEWORK" \
  --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$C/app.zip" \
  --java "$GEN" --extra-packages "$extra_csv"

# 4. tell Robolectric where the binary resources are (Robolectric 4.18.1 reads exactly these 3 keys;
#    assets would be read from the APK: add '-A src/main/assets' to the link above if there are any)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/aapt/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS
