# Helper of tools/left-out.sh: retry PATTERN | add COMPILE_LOG | readme
import re, sys
LIST, SECTION = 'left-out.txt', "# Files that do not compile yet"

def retry(pat):
    out, sect = [], False
    for l in open(LIST):
        if l.startswith(SECTION): sect = True
        if sect and l.strip() and not l.startswith('#') and re.search(pat, l): continue
        out.append(l)
    open(LIST, 'w').write(''.join(out))

def add(log):
    errs = {}
    for m in re.finditer(r'\[ERROR\] (?:file://)?/[^\s:]*/target/src-main/([^\s:]+\.(?:kt|java))(?::?\s*[\[(]\d+,\s*\d+[\])])?:?\s+(.*)', open(log, errors='replace').read()):
        errs.setdefault('src/main/java/' + m.group(1), re.sub(r'\s+', ' ', m.group(2).strip())[:140])
    if not errs: sys.exit(2)
    listed = {l.split()[0] for l in open(LIST) if l.strip() and not l.startswith('#')}
    with open(LIST, 'a') as f:
        for p, msg in sorted(errs.items()):
            if p not in listed: f.write(f'{p}\t# {msg}\n')
    print(f'{len(errs)} files with errors')

def readme():
    r = open('README.md').read().split('## Not yet built')[0]
    items = [l.rstrip('\n') for l in open(LIST) if l.strip() and not l.startswith('#')]
    dup = [l for l in items if re.match(r'(copy|second)', l.split('#', 1)[1].strip())]
    rest = [l for l in items if l not in dup]
    fmt = lambda l: '- `%s`: %s' % (l.split('\t#', 1)[0][len('src/main/java/'):], l.split('\t#', 1)[1].strip())
    r += ("## Not yet built\n\n`left-out.txt` is the build's list of the first commit's files left out today, each with why; "
          "it is repeated\nhere (paths below `src/main/java/`).\n\nSecond copies of a class (one copy is built):\n\n"
          + '\n'.join(map(fmt, dup)) + f"\n\nFiles that do not compile yet ({len(rest)}), with the compiler's first error:\n\n"
          + '\n'.join(map(fmt, rest)) + '\n')
    open('README.md', 'w').write(r)

{'retry': lambda: retry(sys.argv[2]), 'add': lambda: add(sys.argv[2]), 'readme': readme}[sys.argv[1]]()
