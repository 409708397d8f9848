#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources):
#   android-resources.sh <basedir> <build-dir> <app-package>
# Reads <build-dir>/aar/main.path and <build-dir>/aar/test.path, written just before by
# dependency:build-classpath (includeTypes=aar), then
#  1. unzips every AAR into <build-dir>/aar/libs/<artifactId>-<version>/
#  2. unzips each AAR's classes.jar into target/classes (compile+test class path) or,
#     for test-only AARs (androidx.test:monitor ...), into target/test-classes
#  3. runs aapt once over the app res + all library res: R.java for the app package and
#     for every library package (--extra-packages), and <build-dir>/<app-package>.ap_
#     (resources.arsc + compiled XML + assets/) that Robolectric loads.
# Needs: aapt, /usr/share/android-framework-res/framework-res.apk, unzip, sed, find
#   (Debian: apt-get install aapt android-framework-res unzip)
set -euo pipefail

BASE=$1 OUT=$2 APP_PKG=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "missing $tool (run .ci/run, which installs them)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES (run .ci/run, which installs them)" >&2; exit 1; }

LIBS=$OUT/aar/libs
GEN=$OUT/generated-sources/r
rm -rf "$LIBS" "$GEN"
mkdir -p "$LIBS" "$GEN" "$OUT/classes" "$OUT/test-classes"

paths() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(paths "$OUT/aar/main.path")
mapfile -t ALL < <(paths "$OUT/aar/test.path")

unpack() { # <aar> <classes-dest>
  local aar=$1 dest=$2 dir
  dir=$LIBS/$(basename "$aar" .aar)
  unzip -qq -o "$aar" -d "$dir"
  # aapt 1 rejects the <id name=".."/> tag that newer AARs use (lifecycle 2.3+):
  # "Found tag id where item is expected". Rewrite to the equivalent <item type="id">.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name=("[^"]*")[[:space:]]*/>#<item type="id" name=\1/>#g' {} +
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -qq -o "$dir/classes.jar" -d "$dest"
  fi
}

res_args=() pkgs=()
for aar in "${MAIN[@]}"; do
  unpack "$aar" "$OUT/classes"
  dir=$LIBS/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # a library whose R.txt is not empty has code that uses <its package>.R
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "${ALL[@]}"; do  # test-only AARs
  printf '%s\n' "${MAIN[@]}" | grep -qxF "$aar" || unpack "$aar" "$OUT/test-classes"
done

args=(package -f -m --auto-add-overlay
      -M "$BASE/src/main/AndroidManifest.xml"
      -S "$BASE/src/main/res" "${res_args[@]}"
      -I "$FRAMEWORK_RES"
      -J "$GEN"
      -F "$OUT/$APP_PKG.ap_")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
[ -n "${AAPT_VERBOSE:-}" ] && echo "$AAPT ${args[*]}"
"$AAPT" "${args[@]}"
