#!/usr/bin/env python3
# Writes a plain placeholder PNG: one solid shape in one colour (used for the app's missing art).
# usage: placeholder_png.py out.png WxH #rrggbb [shape: rect|circle]
import sys, zlib, struct
def png(path, w, h, color, shape='rect'):
    r, g, b = int(color[1:3], 16), int(color[3:5], 16), int(color[5:7], 16)
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = True
            if shape == 'circle':
                cx, cy, rad = (w - 1) / 2, (h - 1) / 2, min(w, h) / 2
                inside = (x - cx) ** 2 + (y - cy) ** 2 <= rad * rad
            row += bytes([r, g, b, 255]) if inside else bytes([0, 0, 0, 0])
        rows.append(bytes(row))
    raw = b''.join(rows)
    def chunk(t, d):
        c = struct.pack('>I', len(d)) + t + d
        return c + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
if __name__ == '__main__':
    w, h = map(int, sys.argv[2].split('x'))
    png(sys.argv[1], w, h, sys.argv[3], sys.argv[4] if len(sys.argv) > 4 else 'rect')
