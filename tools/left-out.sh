#!/bin/bash
# Keeps left-out.txt at its fixpoint while files join the build (run by hand from the root, not by the build):
#   tools/left-out.sh [REGEX]  takes the "does not compile yet" lines matching REGEX (all without one) off the list,
#   then compiles, appends each file with errors with the compiler's first error, and repeats until the rest compiles;
#   finally it rewrites README's "Not yet built" list from left-out.txt.
pat=${1:-.}
python3 tools/left-out.py retry "$pat"
for i in $(seq 1 40); do
  if mvn -B -o -q compile > target/compile.log 2>&1; then echo "compiles after $i rounds"; break; fi
  python3 tools/left-out.py add target/compile.log || { grep -m20 ERROR target/compile.log; exit 1; }
done
python3 tools/left-out.py readme
