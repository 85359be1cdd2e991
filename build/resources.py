"""Packs the app's resources with Debian's aapt (aapt1, built against the framework of API 29) into
target/resources.ap_, the way Robolectric reads them in its default mode (test_config.properties).

The res/ folders of the AARs go in too, rewritten where aapt1 refuses them: <id> tags and <dimen>s in per
cent, <macro>s put in place of their uses, "@id/" made "@+id/", an attribute the framework lacks and folders
for an API above 29 dropped, an attribute listed twice in one styleable kept once.
Each AAR package gets an R class of the symbols in its R.txt with this build's ids; each package named in
the arguments gets one of the app's own symbols (those no AAR declares, and the ids its layouts declare), added to the AAR's own where the
package is an AAR's (the app's modified copy of a library). A package whose R class is in
src/main/java is not named, and keeps that one.
usage: resources.py <project dir> <framework-res.apk> <the app's R package> <package>...
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework, r_package, app_packages = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
aar_dir = os.path.join(base, "target", "aar")
out_dir = os.path.join(base, "target", "aar-res")
shutil.rmtree(out_dir, ignore_errors=True)
os.makedirs(out_dir)
gen_dir = os.path.join(base, "target", "generated-sources", "r")
dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
known = set(re.findall(r"android:attr/(\w+)", dump))


def unknown(name):
    return name not in known


def fix_values(text):
    text = re.sub(r"<attr format=\"\w+\" name=\"(android:\w+)\"", r'<attr name="\1"', text)
    text = re.sub(r"<dimen name=\"(\w+)\">([\d.]+%)</dimen>", r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b[^>]*/>|<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<attr name=\"android:(\w+)\"\s*/>",
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)
    text = re.sub(r"<item name=\"android:(\w+)\">.*?</item>",
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text, flags=re.S)

    def dedupe(styleable):
        seen = set()

        def once(m):
            if m.group(1) in seen:
                return ""
            seen.add(m.group(1))
            return m.group(0)
        return re.sub(r"<attr name=\"([^\"]+)\"\s*/>", once, styleable.group(0))
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def fix_file(text):
    text = text.replace("\"@id/", "\"@+id/")
    return re.sub(r"\s+android:(\w+)=\"[^\"]*\"",
                  lambda m: "" if unknown(m.group(1)) else m.group(0), text)


aars = sorted(n for n in os.listdir(aar_dir) if n.endswith(".aar"))
macros = {}
for name in aars:
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        for entry in aar.namelist():
            if entry.startswith("res/values") and entry.endswith(".xml"):
                macros.update(re.findall(r"<macro name=\"(\w+)\">(.*?)</macro>", aar.read(entry).decode("utf-8"), re.S))


def expand(text):
    return re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)


packages = {}
for name in aars:
    with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
        entries = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")
                   and not any(int(v) > 29 for v in re.findall(r"-v(\d+)\b", e.split("/")[1]))]
        manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        if "R.txt" in aar.namelist() and aar.read("R.txt").strip():
            packages[re.search(r"package=\"([^\"]+)\"", manifest).group(1)] = aar.read("R.txt").decode("utf-8")
        for entry in entries:
            data = aar.read(entry)
            if entry.endswith(".xml"):
                text = expand(data.decode("utf-8"))
                text = fix_values(text) if "/values" in entry else fix_file(text)
                data = text.encode("utf-8")
            target = os.path.join(out_dir, name[:-4], entry)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as f:
                f.write(data)

resource_apk = os.path.join(base, "target", "resources.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(base, "src", "main", "res")]
for name in sorted(os.listdir(out_dir)):
    command += ["-S", os.path.join(out_dir, name, "res")]
command += ["-A", os.path.join(base, "src", "main", "assets")]
command += ["-I", framework, "-F", resource_apk, "-J", os.path.join(base, "target", "aapt-r"),
            "--output-text-symbols", os.path.join(base, "target")]
os.makedirs(os.path.join(base, "target", "aapt-r"), exist_ok=True)
subprocess.run(command, check=True)

symbols = {}
with open(os.path.join(base, "target", "R.txt")) as f:
    for line in f:
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(rtype, name)] = (kind, value)


def write_r(package, names):
    by_type = {}
    for rtype, name in names:
        kind, value = symbols.get((rtype, name), (None, None))
        if value is None:
            # Only in a folder for an API above 29: no resource; a styleable index falls back on the
            # attribute of the same name outside the android namespace.
            kind, value = ("int[]", "{ }") if rtype == "styleable" and "_" not in name else ("int", "0")
            if rtype == "styleable" and "_android_" in name:
                value = symbols.get((rtype, name.replace("_android_", "_")), (None, "0"))[1]
        by_type.setdefault(rtype, []).append("        public static final %s %s = %s;" % (kind, name, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines += ["    public static final class %s {" % rtype] + by_type[rtype] + ["    }"]
    lines.append("}")
    target = os.path.join(gen_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(target), exist_ok=True)
    with open(target, "w") as f:
        f.write("\n".join(lines) + "\n")


library_names = set()
library = {}
for package, text in packages.items():
    names = [tuple(line.split(" ", 3)[1:3]) for line in text.splitlines() if line.strip()]
    library_names.update(names)
    library[package] = names
    write_r(package, names)
# an id that the app's own layouts declare is the app's too, even where a library declares the same name
layouts = os.path.join(base, "src", "main", "res", "layout")
declared = {("id", name) for f in os.listdir(layouts) for name in re.findall(r"@\+id/(\w+)", open(os.path.join(layouts, f)).read())}
own = [key for key in symbols if key not in library_names or key in declared]
for package in app_packages:
    write_r(package, library.get(package, []) + own)

config = os.path.join(base, "target", "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
    f.write("android_merged_assets=%s\n" % os.path.join(base, "src", "main", "assets"))
    f.write("android_resource_apk=%s\n" % resource_apk)
    f.write("android_custom_package=%s\n" % r_package)
