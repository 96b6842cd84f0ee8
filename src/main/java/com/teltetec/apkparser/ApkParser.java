/*
 * Reads the compiled manifest out of an apk zip and walks its chunks in order. A string pool chunk
 * fills the strings table that later element chunks resolve names through. Start and end element
 * chunks drive a small state machine: the current receiver and filter decide where action,
 * category and data entries land, and end tags clear them.
 */
package com.teltetec.apkparser;

import com.teltetec.apkparser.model.AndroidComponent;
import com.teltetec.apkparser.model.AndroidManifest;
import com.teltetec.apkparser.model.IntentFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the compiled (binary XML) AndroidManifest.xml of an apk: the package name and the
 * receivers with their intent filters.
 */
public class ApkParser {
    private static final int STRING_POOL = 0x0001;
    private static final int START_ELEMENT = 0x0102;
    private static final int END_ELEMENT = 0x0103;
    private static final int TYPE_STRING = 0x03;

    private final String apkPath;
    /**
     * Filled by readStrings; until a string pool chunk is seen every index resolves to null.
     */
    private String[] strings = new String[0];

    private ApkParser(String apkPath) {
        this.apkPath = apkPath;
    }

    public static ApkParser create(String apkPath) {
        return new ApkParser(apkPath);
    }

    public AndroidManifest getAndroidManifest() throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(readManifest()).order(ByteOrder.LITTLE_ENDIAN);
        AndroidManifest manifest = new AndroidManifest();
        AndroidComponent receiver = null;
        IntentFilter filter = null;
        int pos = buf.getShort(2) & 0xffff; // after the XML file header
        // Each chunk starts with type, header size and total size; the loop needs those eight
        // bytes to be present.
        while (pos + 8 <= buf.limit()) {
            int type = buf.getShort(pos) & 0xffff;
            int headerSize = buf.getShort(pos + 2) & 0xffff;
            int size = buf.getInt(pos + 4);
            // A zero or negative size would keep pos from advancing, so parsing stops there.
            if (size <= 0) {
                break;
            }
            if (type == STRING_POOL) {
                readStrings(buf, pos);
            } else if (type == START_ELEMENT) {
                String tag = string(buf.getInt(pos + 20));
                // Attributes begin at the element's header end plus the offset stored in the
                // chunk; each attribute is attrSize bytes long.
                int attrStart = pos + headerSize + (buf.getShort(pos + 24) & 0xffff);
                int attrSize = buf.getShort(pos + 26) & 0xffff;
                int attrCount = buf.getShort(pos + 28) & 0xffff;
                String name = null;
                String pkg = null;
                IntentFilter.IntentData data = new IntentFilter.IntentData();
                for (int i = 0; i < attrCount; i++) {
                    int a = attrStart + i * attrSize;
                    String attr = string(buf.getInt(a + 4));
                    int raw = buf.getInt(a + 8);
                    int dataType = buf.get(a + 15) & 0xff;
                    int value = buf.getInt(a + 16);
                    // Text comes from the raw string if present, else from a string-typed value,
                    // else the number as decimal; e.g. raw -1 with a non-string type and value
                    // 8080 gives "8080".
                    String text = raw >= 0 ? string(raw) : dataType == TYPE_STRING ? string(value) : String.valueOf(value);
                    if ("name".equals(attr)) {
                        name = text;
                    } else if ("package".equals(attr)) {
                        pkg = text;
                    } else if ("scheme".equals(attr)) {
                        data.scheme = text;
                    } else if ("host".equals(attr)) {
                        data.host = text;
                    } else if ("port".equals(attr)) {
                        data.port = text;
                    }
                }
                if ("manifest".equals(tag)) {
                    manifest.packageName = pkg;
                } else if ("receiver".equals(tag)) {
                    receiver = new AndroidComponent();
                    // Names beginning with a dot are prefixed with the package read from the
                    // manifest element, e.g. .Boot becomes com.example.app.Boot.
                    receiver.name = name != null && name.startsWith(".") ? manifest.packageName + name : name;
                    manifest.receivers.add(receiver);
                } else if (receiver != null && "intent-filter".equals(tag)) {
                    filter = new IntentFilter();
                    receiver.intentFilters.add(filter);
                } else if (filter != null && "action".equals(tag)) {
                    filter.actions.add(name);
                } else if (filter != null && "category".equals(tag)) {
                    filter.categories.add(name);
                } else if (filter != null && "data".equals(tag)) {
                    // The data object built from this element's scheme, host and port attributes
                    // is stored; other elements' data objects are dropped.
                    filter.dataList.add(data);
                }
            } else if (type == END_ELEMENT) {
                String tag = string(buf.getInt(pos + 20));
                // Closing tags reset state so later elements cannot attach to a finished receiver
                // or filter.
                if ("receiver".equals(tag)) {
                    receiver = null;
                    filter = null;
                } else if ("intent-filter".equals(tag)) {
                    filter = null;
                }
            }
            pos += size;
        }
        return manifest;
    }

    private byte[] readManifest() throws IOException {
        try (ZipFile zip = new ZipFile(apkPath)) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                throw new IOException("no AndroidManifest.xml in " + apkPath);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) != -1; ) {
                    out.write(b, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    private void readStrings(ByteBuffer buf, int chunk) {
        int count = buf.getInt(chunk + 8);
        // Flag bit 0x100 in the pool header selects UTF-8 decoding; otherwise strings are
        // UTF-16LE.
        boolean utf8 = (buf.getInt(chunk + 16) & 0x100) != 0;
        int stringsStart = chunk + buf.getInt(chunk + 20);
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            // The offset table is read from chunk+28; each entry is relative to stringsStart.
            int p = stringsStart + buf.getInt(chunk + 28 + i * 4);
            if (utf8) {
                p += (buf.get(p) & 0x80) != 0 ? 2 : 1; // length in chars
                int len = buf.get(p) & 0xff;
                // A high bit means the byte length takes two bytes: first 0x81, then 0x2c gives (1
                // << 8) | 44 = 300.
                if ((len & 0x80) != 0) {
                    len = ((len & 0x7f) << 8) | (buf.get(p + 1) & 0xff);
                    p++;
                }
                // p + 1 steps past the last length byte; len counts bytes, not characters.
                strings[i] = new String(buf.array(), p + 1, len, StandardCharsets.UTF_8);
            } else {
                int len = buf.getShort(p) & 0xffff;
                if ((len & 0x8000) != 0) {
                    len = ((len & 0x7fff) << 16) | (buf.getShort(p + 2) & 0xffff);
                    p += 2;
                }
                // len counts UTF-16 units, so the byte span is twice it, e.g. 5 units read 10
                // bytes.
                strings[i] = new String(buf.array(), p + 2, len * 2, StandardCharsets.UTF_16LE);
            }
        }
    }

    private String string(int index) {
        // Negative or out-of-range indexes give null instead of throwing.
        return index >= 0 && index < strings.length ? strings[index] : null;
    }
}
