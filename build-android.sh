#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support library AARs onto the class paths (Maven
# puts no AAR there) and has aapt compile the app's and the libraries' resources into R and into
# target/resources.ap_, the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
target=target
aars=$target/aars
gen=$target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes"

res=()
packages=()
unpacked=()
unpack() {
    local aar=$1 classes=$2
    # Numbered, since two AARs may share a file name (android.arch core and lifecycle runtime-1.1.1).
    local dir=$aars/${#unpacked[@]}
    unpacked+=("$aar")
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    # Only the app's own libraries bring resources; a test library's stay out of the package.
    [ "$classes" = "$target/classes" ] || return 0
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

# The build-classpath files have no trailing newline, so read takes its last entry only with || true.
IFS=: read -ra compile_aars < "$target/aars-compile.txt" || true
IFS=: read -ra test_aars < "$target/aars-test.txt" || true
for aar in "${compile_aars[@]}"; do
    unpack "$aar" "$target/classes"
done
for aar in "${test_aars[@]}"; do
    case ":$(cat "$target/aars-compile.txt"):" in
        *":$aar:"*) ;;
        *) unpack "$aar" "$target/test-classes" ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
