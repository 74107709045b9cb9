#!/usr/bin/env python3
"""Unpacks the Android libraries' AARs and runs aapt once for the whole app.

Usage: android_libs.py <project root> <libs/target>
- each AAR's classes.jar and libs/*.jar go into <target>/classes (so Maven's jar carries them);
  META-INF/*.kotlin_module files are renamed per AAR so that none overwrites another;
- each AAR's res is copied with the rewrites that Debian's aapt needs;
- one aapt run over src/main/res (first, so it wins; its layouts copied to <target>/res without their
  data-binding @{...} attributes) and every AAR's res writes the resource
  table (<target>/resources.ap_) and an R class for the app's package, each R package the code
  imports (build/r-packages.txt) and each AAR's package.
"""
import os, re, shutil, subprocess, sys, zipfile, glob

root, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
classes = os.path.join(target, "classes")
work = os.path.join(target, "aar")
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(classes, exist_ok=True)

aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
packages = []
res_dirs = []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    if not os.path.isdir(out):
        # unpacked under a temporary name and renamed when done, so a killed build unpacks again
        tmp = out + ".tmp"
        shutil.rmtree(tmp, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(tmp)
        out, final = tmp, out
        jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    if info.is_dir():
                        continue
                    path = info.filename
                    if path.startswith("META-INF/"):
                        if not path.endswith(".kotlin_module"):
                            continue
                        path = "META-INF/" + name + "_" + os.path.basename(path)
                    dest = os.path.join(classes, path)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with z.open(info) as src, open(dest, "wb") as dst:
                        shutil.copyfileobj(src, dst)
        res = os.path.join(out, "res")
        if os.path.isdir(res):
            for dirpath, _, files in os.walk(res):
                folder = os.path.basename(dirpath)
                # aapt 10 knows no qualifier past v29
                m = re.search(r"-v(\d+)$", folder)
                if m and int(m.group(1)) > 29:
                    shutil.rmtree(dirpath, ignore_errors=True)
                    continue
                for f in files:
                    if not f.endswith(".xml"):
                        continue
                    p = os.path.join(dirpath, f)
                    text = open(p, encoding="utf-8").read()
                    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    new = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
                    new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
                    if folder.startswith("layout"):
                        new = re.sub(r'"@id/', '"@+id/', new)
                    if new != text:
                        open(p, "w", encoding="utf-8").write(new)
        os.rename(out, final)
        out = final
    manifest = os.path.join(out, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
    res = os.path.join(out, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)

extra = [l.strip() for l in open(os.path.join(root, "build", "r-packages.txt")) if l.strip() and not l.startswith("#")]
app_pkg = re.search(r'package="([^"]+)"', open(os.path.join(root, "src/main/AndroidManifest.xml")).read()).group(1)
extra = [p for p in dict.fromkeys(extra + packages) if p != app_pkg]
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
       "-I", "/usr/share/android-framework-res/framework-res.apk",
       "-J", gen, "-F", os.path.join(target, "resources.ap_"),
       "--extra-packages", ":".join(extra)]
app_res = os.path.join(root, "src/main/res")
if os.path.isdir(app_res):
    # aapt reads the layouts without their data-binding expressions (build/bindings.py compiles them),
    # as the Android build's data-binding step hands on stripped layouts
    stripped = os.path.join(target, "res")
    shutil.rmtree(stripped, ignore_errors=True)
    shutil.copytree(app_res, stripped)
    for p in glob.glob(os.path.join(stripped, "layout*", "*.xml")):
        text = open(p, encoding="utf-8").read()
        new = re.sub(r'\s+[\w:]+="@\{[^"]*\}"', "", text)
        if new != text:
            open(p, "w", encoding="utf-8").write(new)
    app_res = stripped
for r in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
    cmd += ["-S", r]
assets = os.path.join(root, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
rc = subprocess.call(cmd)
if rc:
    sys.exit(rc)
# aapt writes one full copy of R per package (~200 of them): too much source for javac. The app's
# package keeps the full R (nested classes made open); each other package's R.<type> extends it, so
# code (and each AAR's bytecode) reads the same fields through its own package.
main_r = os.path.join(gen, *app_pkg.split("."), "R.java")
text = open(main_r, encoding="utf-8").read()
open(main_r, "w", encoding="utf-8").write(re.sub(r"public static final class (\w+) \{", r"public static class \1 {", text))
for dirpath, _, files in os.walk(gen):
    for f in files:
        path = os.path.join(dirpath, f)
        if f != "R.java" or path == main_r:
            continue
        body = open(path, encoding="utf-8").read()
        pkg = re.search(r"^package ([\w.]+);", body, re.M).group(1)
        types = re.findall(r"public static final class (\w+) \{", body)
        nested = "".join(f"    public static final class {t} extends {app_pkg}.R.{t} {{}}\n" for t in types)
        open(path, "w", encoding="utf-8").write(f"package {pkg};\n\npublic final class R {{\n{nested}}}\n")
