#!/usr/bin/env python3
"""The Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Copies src/main/java into target/main-src, less the files the pom lists as left out.
2. Unpacks every AAR that maven-dependency-plugin copied: its classes.jar (and libs/*.jar) into
   target/classes (test-only AARs into target/test-classes), its res/ folder for aapt.
3. Runs Debian's aapt over src/main/res and the AARs' resources: R for the app and for every
   library package into target/generated-sources/r, and the linked resources into
   target/memory_butler.ap_ (which Robolectric loads through test_config.properties).

usage: android-build.py <project dir> "<left-out source paths, whitespace separated>"
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'


def copy_sources(base, target, excluded):
    src = os.path.join(base, 'src', 'main', 'java')
    out = os.path.join(target, 'main-src')
    wanted = set()
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            short = os.path.relpath(rel, os.path.join('com', 'dravinix', 'memory_butler'))
            if rel in excluded or short in excluded:
                continue
            wanted.add(rel)
            dest = os.path.join(out, rel)
            source = os.path.join(root, name)
            if not os.path.exists(dest) or os.path.getmtime(dest) < os.path.getmtime(source):
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(source, dest)
    for root, _, files in os.walk(out):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), out)
            if rel not in wanted:
                os.remove(os.path.join(root, name))
    missing = [e for e in excluded if not os.path.exists(os.path.join(src, e))
               and not os.path.exists(os.path.join(src, 'com', 'dravinix', 'memory_butler', e))]
    if missing:
        sys.exit('excluded.sources names files that do not exist: ' + ' '.join(missing))


def unpack_aar(aar, classes_dir, res_root):
    """Returns (res folder or None, package name or None) of one AAR."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(res_root, name)
    stamp = os.path.join(dest, '.unpacked')
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith('res/') or entry in ('AndroidManifest.xml', 'R.txt'):
                    z.extract(entry, dest)
                elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar = os.path.join(dest, entry.replace('/', '_'))
                    with open(jar, 'wb') as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as classes:
                        for c in classes.namelist():
                            if not c.endswith('/') and not c.startswith('META-INF/'):
                                classes.extract(c, classes_dir)
        open(stamp, 'w').close()
    res = os.path.join(dest, 'res')
    package = None
    rtxt = os.path.join(dest, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
    return (res if os.path.isdir(res) else None), package


def main():
    base = os.path.abspath(sys.argv[1])
    excluded = set(sys.argv[2].split()) if len(sys.argv) > 2 else set()
    target = os.path.join(base, 'target')
    copy_sources(base, target, excluded)

    res_dirs, packages = [], []
    main_aars = set()
    for folder, classes in (('aar', 'classes'), ('aar-test', 'test-classes')):
        path = os.path.join(target, folder)
        if not os.path.isdir(path):
            continue
        for aar in sorted(os.listdir(path)):
            if not aar.endswith('.aar') or (folder == 'aar-test' and aar in main_aars):
                continue
            if folder == 'aar':
                main_aars.add(aar)
            classes_dir = os.path.join(target, classes)
            os.makedirs(classes_dir, exist_ok=True)
            res, package = unpack_aar(os.path.join(path, aar), classes_dir, os.path.join(target, 'aar-unpacked'))
            if folder == 'aar':
                if res:
                    res_dirs.append(res)
                if package and package not in packages:
                    packages.append(package)

    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-I', FRAMEWORK_RES, '-J', r_dir, '-F', os.path.join(target, 'memory_butler.ap_')]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit('aapt failed')


if __name__ == '__main__':
    main()
