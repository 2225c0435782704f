#!/bin/bash
# Copies src/main/java to target/src-main less the files that left-out.txt lists (the first field of each line),
# so that the compilers see only what joins the build today.
set -e
out=target/src-main
rm -rf "$out"
mkdir -p "$out"
cp -r src/main/java/. "$out"/
grep -v '^[[:space:]]*#' left-out.txt | awk 'NF { sub("^src/main/java/", "", $1); print $1 }' | (cd "$out" && xargs -r -d '\n' rm -f)
