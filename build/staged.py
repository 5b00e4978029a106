#!/usr/bin/env python3
"""Staged build: leaves out each file of the first commit that does not compile yet, and writes that list into
pom.xml between the EXCLUDES markers. Kotlin files are compiled by Maven's Kotlin plugin (over the sources the
list leaves in, see build/resources.sh), Java files by javac; both are repeated until the rest compiles.
Run from the project's root: python3 build/staged.py
"""
import os, re, shutil, subprocess, sys, tempfile

ROOTS = ["src/main/java", "stubs", "target/generated-sources/r"]
# left out by name: of a class that stands twice, one copy is built (the fuller one, that most callers use)
TWICE = {
    "src/main/java/com/lorvevia/ergedd/view/LoginDialog.java":
        "older copy of view/login/LoginDialog, which is built; no callers",
    "src/main/java/com/lorvevia/ergedd/view/LoginDialog_ViewBinding.java": "binding of the older view/LoginDialog",
    "src/main/java/com/lorvevia/ergedd/model/audio/AudioModel.java":
        "older, smaller copy of data/audio/AudioModel, which is built and which its callers now import",
    "src/main/java/com/lorvevia/ergedd/model/video/VideoModel.java":
        "older, smaller copy of data/video/VideoModel, which is built and which its callers now import",
}


def rel(f):
    return next(f[len(r) + 1:] for r in ROOTS if f.startswith(r + "/")).replace("$", "?")


def write_pom(excluded):
    lines = "".join(f"            <exclude>{rel(f)}</exclude>\n" for f in sorted(excluded, key=rel))
    pom = open("pom.xml").read()
    pom = re.sub(r"(<!-- BEGIN EXCLUDES -->\n).*?(\s*<!-- END EXCLUDES -->)",
                 lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)


def kotlin(excluded):
    """Kotlin compile over what is left in; returns the .kt files with errors."""
    write_pom(excluded)
    shutil.rmtree("target/classes", ignore_errors=True)
    r = subprocess.run(["mvn", "-B", "process-sources"], capture_output=True, text=True)
    bad = set("src/main/java/" + m.group(1) for m in
              re.finditer(r"/target/staged-src/(\S+?\.kt):\[?\d+[,:]\d+", r.stdout))
    if r.returncode and not bad:
        sys.exit(r.stdout[-5000:])
    return bad


subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                "-Dmdep.outputFile=target/cp.txt"], check=True)
cp = open("target/cp.txt").read().strip() + ":target/classes"
files = sorted(os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith((".java", ".kt")))
excluded = set(f for f in TWICE if f in files)
while True:
    while True:
        bad = kotlin(excluded)
        print(f"kotlin: {len(bad)} files with errors", file=sys.stderr)
        if not bad:
            break
        excluded |= bad
    out = tempfile.mkdtemp()
    changed = False
    for round_ in range(1, 60):
        todo = [f for f in files if f not in excluded and f.endswith(".java")]
        with open("target/staged-files.txt", "w") as fh:
            fh.write("\n".join(todo))
        r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                            "-cp", cp, "-d", out, "@target/staged-files.txt"], capture_output=True, text=True)
        bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", r.stderr, re.M))
        print(f"javac round {round_}: {len(todo)} files, {len(bad)} with errors", file=sys.stderr)
        if not bad:
            if r.returncode:
                sys.exit(r.stderr)
            break
        if any(b.startswith("target/") for b in bad):
            sys.exit(r.stderr)
        excluded |= bad
        changed = True
    shutil.rmtree(out, ignore_errors=True)
    if not changed or not any(f.endswith(".kt") for f in files if f not in excluded):
        break
write_pom(excluded)
first = set(subprocess.run(["git", "ls-tree", "-r", "--name-only", subprocess.run(
    ["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]],
    capture_output=True, text=True).stdout.split())
for f in sorted(excluded - first):
    print("left out, but not a first-commit file:", f, file=sys.stderr)

# the README names each file left out, with the first error javac gives for it
todo = [f for f in files if f.endswith(".java") and (f not in excluded or f in first)]
with open("target/staged-files.txt", "w") as fh:
    fh.write("\n".join(todo))
out = tempfile.mkdtemp()
r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-cp", cp, "-d", out,
                    "@target/staged-files.txt"], capture_output=True, text=True)
shutil.rmtree(out, ignore_errors=True)
why = {}
for m in re.finditer(r"^(\S+\.java):\d+: error: (.*)\n(?:.*\n){2}(?:\s+symbol:\s+(.*)\n)?", r.stderr, re.M):
    why.setdefault(m.group(1), m.group(2) + (": " + m.group(3) if m.group(3) else ""))
rows = "".join(f"- `{f}`: {TWICE.get(f) or why.get(f, 'uses a file that is left out' if f.endswith('.java') else 'Kotlin: does not compile yet')}\n"
               for f in sorted(excluded & first))
readme = open("README.md").read()
readme = re.sub(r"(<!-- BEGIN LEFT OUT -->\n).*?(<!-- END LEFT OUT -->)", lambda m: m.group(1) + rows + m.group(2), readme,
                flags=re.S)
open("README.md", "w").write(readme)
print(f"{len(excluded)} files left out", file=sys.stderr)
