#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and runs aapt once to make R and the resource apk.
# usage: android-prepare.sh <basedir> <builddir> <extra-packages a:b> [framework-res.apk]
set -euo pipefail
base=$1; out=$2; extra=${3:-}; framework=${4:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}; gen=$out/generated-sources/r; apk=$out/app-resources.apk; stamp=$out/aapt.stamp
# AARs -> target/aar/<set>/<name>/; classes.jar + libs/*.jar -> target/classes (set test: target/test-classes)
for set in full classes-only test; do
  dest=$out/classes; [ "$set" = test ] && dest=$out/test-classes
  mkdir -p "$dest"
  for aar in "$out/aar-files/$set"/*.aar; do
    [ -f "$aar" ] || continue
    d=$out/aar/$set/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done
# one aapt run (skipped when unchanged)
if [ -f "$stamp" ] && [ -f "$apk" ] && [ -d "$gen" ] && [ "$(cat "$stamp")" = "$extra" ] && \
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$out/aar/full" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  echo "aapt: up to date"; exit 0
fi
res_args=(-S "$base/src/main/res")   # first -S wins on duplicates: app res before library res
pkgs=()
for d in "$out"/aar/full/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
done
if [ -n "$extra" ]; then IFS=: read -r -a more <<<"$extra"; pkgs+=("${more[@]}"); fi
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen"
"$aapt" package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra_pkgs" -F "$apk"
printf '%s' "$extra" > "$stamp"
