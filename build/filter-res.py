#!/usr/bin/env python3
"""Rewrites a copy of an AAR's res folder into the form that Debian's aapt (API 29) reads:
folders for platform versions 30 and up, and the android:lStar attribute, are left out;
a platform attribute keeps no format of its own; a
fraction dimen is written as a fraction item; <id> tags become <item type="id">; <macro> values are put in place of their @macro references;
an attribute named twice in one declare-styleable keeps its first entry; layouts declare
the ids that they name before the views that declare them."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))

files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>\n?')
macros = {}
for f in files:
    for name, value in macro.findall(open(f, encoding='utf-8').read()):
        macros[name] = value.strip()

for f in files:
    s = open(f, encoding='utf-8').read()
    t = macro.sub('\n', s)
    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r' android:lStar="[^"]*"', '', t)
    t = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', t)
    t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    t = re.sub(r'\s*<(attr|item) name="android:lStar"[^>]*/>', '', t)
    t = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', '', t)

    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'\s*<attr\b[^>]*\bname="([^"]+)"[^>]*/>', one, m.group(0))
    t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
    if os.sep + 'layout' in f:
        t = t.replace('"@id/', '"@+id/')
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
