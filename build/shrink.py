#!/usr/bin/env python3
"""Finds which files of the tree still fail to compile and keeps them on build/exclude.list.

  python3 build/shrink.py [--try PREFIX ...] [--log DIR]

--try takes the listed files under each PREFIX (a path relative to src/main/java) off the list first.
Then: compile (mvn compile); every source file with an error goes onto the list, and so does every
file that imports a class declared only in listed files; repeat until the build is green.
"""
import argparse, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
LIST = os.path.join(ROOT, "build/exclude.list")
BUILT = "target/src/main/java/"
ERROR = re.compile(r"^\[ERROR\] (?:\S*?)" + re.escape(BUILT) + r"(\S+?\.(?:kt|java))")
DECL = re.compile(r"^(?:(?:public|internal|private|protected|open|abstract|sealed|data|inline|value|enum|"
                  r"annotation|final|static|strictfp|inner|fun)\s+)*(?:class|interface|object|fun|val|var|typealias|"
                  r"@interface|enum)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)", re.M)
PACKAGE = re.compile(r"^\s*package\s+([\w.]+)", re.M)
IMPORT = re.compile(r"^\s*import\s+(?:static\s+)?([\w.]+)", re.M)
WORD = re.compile(r"\b[A-Z]\w*\b")
COMMENT = re.compile(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"', re.S)


def read_list():
    with open(LIST) as f:
        return {l.strip() for l in f if l.strip() and not l.startswith("#")}


def write_list(excluded):
    with open(LIST, "w") as f:
        f.writelines(p + "\n" for p in sorted(excluded))


def sources():
    for root, _, files in os.walk(SRC):
        for name in files:
            if name.endswith((".kt", ".java")):
                yield os.path.relpath(os.path.join(root, name), SRC)


def index(all_files):
    """Declared names (package.Name) to the files that declare them; each file's imports, capitalised words
    (comments and strings aside), package, and the file a generated companion (X$1, X_ViewBinding, X$$ARouter$$Autowired) goes with."""
    declared, imports, words, packages, companions = {}, {}, {}, {}, {}
    for rel in all_files:
        with open(os.path.join(SRC, rel), encoding="utf-8", errors="replace") as f:
            text = f.read()
        m = PACKAGE.search(text)
        pkg = m.group(1) if m else ""
        names = set(DECL.findall(text)) | {os.path.basename(rel).split(".")[0]}
        for n in names:
            declared.setdefault(f"{pkg}.{n}", set()).add(rel)
        imports[rel] = IMPORT.findall(text)
        words[rel] = set(WORD.findall(COMMENT.sub(" ", text)))
        packages[rel] = pkg
    for rel in all_files:
        owner = re.split(r"\$|_ViewBinding\.", os.path.basename(rel))[0]
        for ext in (".java", ".kt"):
            sibling = os.path.join(os.path.dirname(rel), owner + ext)
            if sibling != rel and sibling in all_files:
                companions[rel] = sibling
    return declared, imports, words, packages, companions


def close_over_imports(excluded, declared, imports, words, packages, companions):
    """Lists each built file that imports a name declared only in listed files."""
    changed = True
    while changed:
        changed = False
        for rel, sibling in companions.items():
            # Generated companions go with the file they belong to.
            if rel not in excluded and sibling in excluded:
                excluded.add(rel)
                changed = True
        # A built file naming a class of its own package that only listed files declare.
        listed_by_dir = {}
        for ex in excluded:
            listed_by_dir.setdefault(os.path.dirname(ex), set()).add(ex)
        for rel in list(imports):
            if rel in excluded:
                continue
            for ex in listed_by_dir.get(os.path.dirname(rel), ()):
                name = os.path.basename(ex).split(".")[0]
                owners = declared.get(f"{packages[rel]}.{name}", {ex})
                imported = any(fq.rsplit(".", 1)[-1] == name for fq in imports[rel])
                if name in words.get(rel, ()) and owners <= excluded and not imported:
                    excluded.add(rel)
                    changed = True
                    break
        for rel, names in imports.items():
            if rel in excluded:
                continue
            for fq in names:
                parts = fq.split(".")
                for i in range(len(parts), 1, -1):
                    owners = declared.get(".".join(parts[:i]))
                    if owners:
                        if owners <= excluded:
                            excluded.add(rel)
                            changed = True
                        break
                if rel in excluded:
                    break


def compile_once(log_dir, round_no):
    proc = subprocess.run(["mvn", "-o", "-q", "compile"], cwd=ROOT, capture_output=True, text=True)
    out = proc.stdout + proc.stderr
    if log_dir:
        os.makedirs(log_dir, exist_ok=True)
        with open(os.path.join(log_dir, f"round{round_no}.log"), "w") as f:
            f.write(out)
    failing = set()
    for line in out.splitlines():
        m = ERROR.match(re.sub(r"\x1b\[[0-9;]*m", "", line))
        if m:
            failing.add(m.group(1))
    return proc.returncode, failing, out


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--try", dest="tries", nargs="*", default=[])
    ap.add_argument("--log")
    args = ap.parse_args()
    all_files = set(sources())
    excluded = {p for p in read_list() if p in all_files}
    for prefix in args.tries:
        excluded = {p for p in excluded if not p.startswith(prefix.rstrip("/"))}
    tables = index(all_files)
    round_no = 0
    while True:
        close_over_imports(excluded, *tables)
        write_list(excluded)
        round_no += 1
        code, failing, out = compile_once(args.log, round_no)
        print(f"round {round_no}: {len(all_files) - len(excluded)} built, {len(failing)} failing", flush=True)
        if code == 0:
            return 0
        if not failing - excluded:
            print(out[-5000:])
            print("The build fails outside the listed sources: see above.")
            return 1
        excluded |= failing


if __name__ == "__main__":
    sys.exit(main())
