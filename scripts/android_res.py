#!/usr/bin/env python3
"""Build step (Maven generate-sources): unpacks the AARs that Maven resolved, compiles all resources
with Debian's aapt into target/resources.ap_, writes the R classes of the library packages from that
one table and the test_config.properties that Robolectric reads."""
import os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# The first commit's R.java files are the R classes of these packages.
OWN_R = {"net.fennefen.mobile", "net.fennefen.shared", "androidx.recyclerview"}
T = os.path.abspath("target")


def aars(listing):
    with open(listing) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]


def unpack(aar, classes):
    out = os.path.join(T, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        libs = os.path.join(out, "libs")
        jars = ["classes.jar"] + (["libs/" + j for j in os.listdir(libs)] if os.path.isdir(libs) else [])
        for jar in jars:
            if os.path.exists(os.path.join(out, jar)):
                with zipfile.ZipFile(os.path.join(out, jar)) as z:
                    z.extractall(classes)
        patch(os.path.join(out, "res"))
    return out


def patch(res):
    """Two library forms that aapt 10 can't read."""
    for root, _, files in os.walk(res):
        if not os.path.basename(root).startswith("values"):
            continue
        for name in files:
            path = os.path.join(root, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def table(symbols):
    """aapt's R.txt: (type, name) -> value text."""
    values = {}
    with open(symbols) as f:
        for line in f:
            kind, typ, name, value = line.rstrip("\n").split(" ", 3)
            values[(typ, name)] = value
    return values


def r_class(package, r_txt, values):
    groups = {}
    with open(r_txt) as f:
        for line in f:
            kind, typ, name, _ = line.split(" ", 3)
            if (typ, name) in values:
                decl = "int[]" if kind == "int[]" else "int"
                groups.setdefault(typ, []).append(f"public static {decl} {name} = {values[(typ, name)]};")
    if not groups:
        return None
    body = "".join(f"public static final class {typ} {{\n" + "\n".join(fields) + "\n}\n"
                   for typ, fields in groups.items())
    path = os.path.join(T, "generated-r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write(f"package {package};\npublic final class R {{\n{body}}}\n")
    return path


def main():
    main_aars = aars(os.path.join(T, "aars-main.txt"))
    test_aars = [a for a in aars(os.path.join(T, "aars-test.txt")) if a not in main_aars]
    dirs = [unpack(a, os.path.join(T, "classes")) for a in main_aars]
    dirs += [unpack(a, os.path.join(T, "test-classes")) for a in test_aars]

    gen = os.path.join(T, "generated-r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-S", "src/main/res"]
    for d in dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    cmd += ["-F", os.path.join(T, "resources.ap_"), "-J", gen, "--output-text-symbols", gen]
    subprocess.run(cmd, check=True)
    values = table(os.path.join(gen, "R.txt"))

    sources = []
    for d in dirs:
        r_txt = os.path.join(d, "R.txt")
        if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        with open(os.path.join(d, "AndroidManifest.xml")) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package not in OWN_R:
            sources.append(r_class(package, r_txt, values))
    subprocess.run(["javac", "-nowarn", "-d", os.path.join(T, "classes")] + [s for s in sources if s], check=True)

    config = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n"
                "android_custom_package=net.fennefen.mobile\n")


if __name__ == "__main__":
    sys.exit(main())
