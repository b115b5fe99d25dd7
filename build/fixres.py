"""Rewrites a copy of a library's res folder into what Debian's aapt v1 accepts."""
import os, re, sys

for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        s = t = open(p, encoding='utf-8').read()
        if os.path.basename(root).startswith('values'):
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                       lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
        else:
            t = re.sub(r'"@id/', '"@+id/', t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
