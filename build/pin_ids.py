#!/usr/bin/env python3
"""Pins the project's resources to the ids of the given src/main/java/lantevik/streambox/R.java.

Writes src/main/res/values/public.xml (each resource defined under src/main/res that R.java names, at its
id there) and src/main/res/values/ids.xml (each id of R.java that the code or a layout uses, since aapt
needs a pinned id declared in values). Run it after adding or removing a resource."""
import os, re, xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
GENERATED = ('public.xml', 'ids.xml')

r_ids, kind = {}, None
for line in open(os.path.join(ROOT, 'src/main/java/lantevik/streambox/R.java')):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        r_ids.setdefault(kind, {})
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+);', line)
    if m and kind:
        r_ids[kind][m.group(1)] = m.group(2)

defined = {}
def define(t, name):
    defined.setdefault(t, {})[name.replace('.', '_')] = name

for d in sorted(os.listdir(RES)):
    t = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(RES, d))):
        path = os.path.join(RES, d, f)
        if t != 'values':
            define(t, f.split('.')[0])
            continue
        if f in GENERATED:
            continue
        for el in ET.parse(path).getroot().iter():
            name = el.get('name')
            if not name:
                continue
            tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(el.tag, el.tag)
            if tag == 'item':
                tag = el.get('type')
            if tag == 'attr' and name.startswith('android:'):
                continue
            if tag:
                define(tag, name)

used_ids = set()
for base in ('src/main/java', 'stubs', 'src/main/res'):
    for dirpath, _, files in os.walk(os.path.join(ROOT, base)):
        for f in files:
            if f in GENERATED:
                continue
            text = open(os.path.join(dirpath, f), errors='ignore').read()
            used_ids.update(re.findall(r'\bR\.id\.(\w+)', text))
            used_ids.update(re.findall(r'@\+?id/(\w+)', text))
ids = sorted(i for i in used_ids if i in r_ids.get('id', {}))
defined.setdefault('id', {}).update((i, i) for i in ids)

with open(os.path.join(RES, 'values/ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by build/pin_ids.py -->\n<resources>\n')
    for i in ids:
        out.write('    <item type="id" name="%s" />\n' % i)
    out.write('</resources>\n')

with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by build/pin_ids.py -->\n<resources>\n')
    # aapt 1 insists that attr is the first type (0x01); R.java gives that slot to anim, so neither
    # attr nor anim is pinned: the code reads neither through R.
    for t in sorted(set(r_ids) - {'anim', 'attr'}):
        for name, value in sorted(r_ids[t].items(), key=lambda kv: kv[1]):
            if name in defined.get(t, {}):
                out.write('    <public type="%s" name="%s" id="%s" />\n' % (t, defined[t][name], value))
    out.write('</resources>\n')
