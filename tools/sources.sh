#!/usr/bin/env bash
# Links the sources that compile into target/src (called by exec-maven-plugin in generate-sources):
# src/main/java minus the files named in tools/not-compiling.txt (one path a line, shrinking as the
# gaps are filled), plus the SDK stand-ins in stubs/sdk. kotlinc and javac compile target/src.
set -euo pipefail
base=$1   # ${project.basedir}
out=$2    # ${project.build.directory}
rm -rf "$out/src"; mkdir -p "$out/src"
list=$base/tools/not-compiling.txt
cd "$base"
for root in src/main/java stubs/sdk; do
  [ -d "$root" ] || continue
  find "$root" -type f \( -name '*.kt' -o -name '*.java' \) | sort | { if [ -f "$list" ]; then grep -vxFf <(grep -v '^#' "$list") || true; else cat; fi; } |
  while read -r f; do
    rel=${f#"$root"/}; mkdir -p "$out/src/$(dirname "$rel")"; ln -s "$base/$f" "$out/src/$rel"
  done
done
