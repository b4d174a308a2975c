#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources). 1) Unpacks the AARs that
# maven-dependency-plugin copied to target/aar/main (compile scope) and target/aar/test
# (test scope only); their classes (classes.jar, libs/*.jar) go to target/classes or
# target/test-classes, where javac and surefire see them. 2) Runs aapt over the app's res
# and every AAR's res: R.java for the app and each AAR package, and the resource apk
# that Robolectric loads. Needs: apt-get install -y aapt android-framework-res [unzip]
set -eu
T=$1 JAR=$2 FRAMEWORK=$3 MANIFEST=$4 RES=$5 ASSETS=$6 APK=$7
command -v aapt >/dev/null 2>&1 || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() {  # ZIP DIR: unzip if present (fast), else the JDK's jar tool
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}
unpack() {   # DIR_OF_AARS CLASSES_DIR
  [ -d "$1" ] || return 0
  staging="$1.classes"; rm -rf "$staging"; mkdir -p "$staging" "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; extract "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$staging"; done
  done
  rm -rf "$staging/META-INF"; cp -R "$staging/." "$2/"
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# First -S wins on conflicts: the app's res first, then each AAR's res.
set -- package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" -S "$RES"
[ -d "$ASSETS" ] && set -- "$@" -A "$ASSETS"
pkgs=com.appnext
for d in "$T"/aar/main/*/; do
  d=${d%/}; [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && set -- "$@" -S "$d/res"
  if [ -s "$d/R.txt" ]; then  # this AAR's code reads its own R class
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs=${pkgs:+$pkgs:}$p ;; esac
  fi
done
[ -n "$pkgs" ] && set -- "$@" --extra-packages "$pkgs"
rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt" "$(dirname "$APK")"
set -- "$@" -J "$T/generated-sources/aapt" -F "$APK"
echo "aapt $*"
exec aapt "$@"
