#!/usr/bin/env python3
"""Build step for Maven (run by maven-antrun-plugin in generate-sources).

Unpacks the AARs that copy-dependencies put in target/aars: their classes.jar and libs/*.jar go into
target/classes (on every class path), their res/ dirs are staged with the rewrites Debian's aapt (v1)
needs, then one aapt run makes R.java for the app and every library package, and target/resources.ap_.
Last, writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
staged = os.path.join(target, "res-staged")
gen = os.path.join(target, "generated-sources", "aapt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_jar(data):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/"):
                continue
            path = os.path.join(classes, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(jar.read(name))


def rewrite(res_dir):
    for d in os.listdir(res_dir):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res_dir, d))
            continue
        for name in os.listdir(os.path.join(res_dir, d)):
            if not name.endswith(".xml"):
                continue
            path = os.path.join(res_dir, d, name)
            text = open(path, encoding="utf-8").read()
            new = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def main():
    os.makedirs(classes, exist_ok=True)
    shutil.rmtree(staged, ignore_errors=True)
    os.makedirs(staged)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not aar.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            names = z.namelist()
            pkg = None
            for name in names:
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    unpack_jar(z.read(name))
            if "AndroidManifest.xml" in names:
                pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8"))
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if not res:
                continue
            out = os.path.join(staged, aar[:-4])
            for name in res:
                path = os.path.join(out, name[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(z.read(name))
            rewrite(out)
            res_dirs.append(out)
            if pkg and pkg.group(1) not in packages:
                packages.append(pkg.group(1))
    app = os.path.join(staged, "app")
    shutil.copytree(os.path.join(root, "src", "main", "res"), app)
    rewrite(app)
    assets = os.path.join(root, "src", "main", "assets")
    if not os.path.isdir(assets):
        assets = os.path.join(target, "empty-assets")
        os.makedirs(assets, exist_ok=True)
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-S", app]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", assets, "-I", FRAMEWORK, "-J", gen, "--custom-package", "com.peldaria.qummute",
            "--extra-packages", ":".join(packages), "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(root, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.peldaria.qummute\n")


if __name__ == "__main__":
    main()
