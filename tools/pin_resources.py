#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to its number
in AppResources (and de.solvaren.tracker.Resources), so the hard-coded numbers reach the same
resources as their R names. anim is left out (aapt v1 cannot pin it, see build-recipe.md).
Run from the project root after adding resources: python3 tools/pin_resources.py
"""
import glob, os, re

JAVA = "src/main/java/"
HOLDERS = [JAVA + "com/peldaria/qummute/AppResources.java", JAVA + "de/solvaren/tracker/Resources.java"]
RES = "src/main/res"
OUT = os.path.join(RES, "values", "public.xml")


def numbers():
    table = {}
    for path in HOLDERS:
        text = open(path, encoding="utf-8").read()
        text = re.sub(r"/\*.*?\*/", "", text, flags=re.S)
        current = None
        for line in text.split("\n"):
            m = re.search(r"class (\w+)\s*\{", line)
            if m and m.group(1) not in ("AppResources", "Resources"):
                current = m.group(1)
            m = re.search(r"public static int (\w+)\s*=\s*(\d+)", line)
            if m and current:
                table.setdefault(current, {})[m.group(1)] = int(m.group(2))
    return table


def defined():
    found, ids = set(), set()
    for path in glob.glob(os.path.join(RES, "*", "*")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        name = os.path.basename(path).split(".")[0]
        text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
        if folder == "values":
            if path == OUT:
                continue
            for tag, res_name in re.findall(r"<(string|color|dimen|style|string-array|integer-array|array|bool|integer|plurals)\s+name=\"([^\"]+)\"", text):
                kind = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                found.add((kind, res_name))
            for kind, res_name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text):
                found.add((kind, res_name))
        else:
            found.add((folder, name))
        ids.update(re.findall(r"\"@\+id/(\w+)\"", text))
    return found, ids


def main():
    table = numbers()
    found, ids = defined()
    entries, id_items = [], []
    for kind, name in sorted(found | {("id", i) for i in ids}):
        number = table.get(kind, {}).get(name.replace(".", "_"))
        if kind == "anim" or number is None:
            continue
        if kind == "id":
            id_items.append('    <item type="id" name="%s"/>' % name)
        entries.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
    with open(OUT, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/pin_resources.py: do not edit by hand. -->\n<resources>\n')
        f.write("\n".join(id_items + entries) + "\n</resources>\n")
    print("pinned %d resources" % len(entries))


if __name__ == "__main__":
    main()
