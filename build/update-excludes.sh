#!/bin/bash
# Rewrites the pom's list of excluded sources (files that do not compile yet, and those that need them)
# from a javac run over the whole tree (build/dev-compile.sh --subset).
set -e
base="$(cd "$(dirname "$0")/.." && pwd)"
out="${1:-/tmp/idoipo-excludes}"
"$base/build/dev-compile.sh" "$out" --subset
python3 - "$base/pom.xml" "$out/excluded.txt" "$base" <<'PY'
import re, sys
pom, excluded, base = sys.argv[1], sys.argv[2], sys.argv[3]
roots = [base + '/src/main/java/', base + '/stubs/src/']
lines = []
for path in open(excluded).read().split():
    for root in roots:
        if path.startswith(root):
            lines.append('                        <exclude>%s</exclude>' % path[len(root):])
text = open(pom).read()
start = text.index('<!-- BUILD-EXCLUDES')
start = text.index('\n', start) + 1
end = text.index('                    </excludes>', start)
text = text[:start] + ''.join(l + '\n' for l in sorted(set(lines))) + text[end:]
open(pom, 'w').write(text)
print('%d files excluded' % len(set(lines)))
PY
