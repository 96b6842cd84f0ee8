package com.teltetec.pluginsdk.split;

import android.content.Context;

import com.pelvivia.util.encrypt.WlbMd5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * A large asset may ship split into parts: asset folder "<name>.split" holds the parts
 * PREFIX + 1 + SUFFIX ... PREFIX + n + SUFFIX, and PREFIX + SUFFIX holding the md5 of the joined file.
 */
public class AssetSplitUtil {
    public static final String PREFIX = "part";
    public static final String SUFFIX = ".bin";

    /**
     * For example, "a.dat" gives the asset folder "a.dat.split".
     */
    private static String folder(String sourceFileName) {
        return sourceFileName + ".split";
    }

    private static String[] list(Context context, String sourceFileName) {
        try {
            String[] names = context.getAssets().list(folder(sourceFileName));
            // A missing folder and a failed lookup both count as no parts.
            return names == null ? new String[0] : names;
        } catch (Exception e) {
            return new String[0];
        }
    }

    public static boolean hasSplitParts(Context context, String sourceFileName) {
        return list(context, sourceFileName).length > 0;
    }

    public static int countSplitParts(String prefix, Context context, String sourceFileName) {
        int count = 0;
        for (String name : list(context, sourceFileName)) {
            // With prefix "part", "part12.bin" counts, but "part.bin" and "partA.bin" do not,
            // since only digits may sit between prefix and SUFFIX.
            if (name.startsWith(prefix) && name.endsWith(SUFFIX)
                    && name.substring(prefix.length(), name.length() - SUFFIX.length()).matches("\\d+")) {
                count++;
            }
        }
        return count;
    }

    /** The md5 written in the metadata part, or "" if there is none or the parts are missing. */
    public static String readSplitMetadata(String sourceFileName, Context context, String metadataName, int count) {
        // No parts means there is no md5 to read.
        if (count <= 0) {
            return "";
        }
        try (InputStream in = context.getAssets().open(folder(sourceFileName) + "/" + metadataName)) {
            // Only the first line is used, trimmed.
            String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins the parts up to lastPartName into desFile; returns its path, or "" when a part is
     * missing or the joined file does not have the given md5.
     */
    public static String assembleSplitFile(String sourceFileName, Context context, String lastPartName, String md5, File desFile) {
        File dir = desFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // An existing desFile is overwritten.
        try (OutputStream out = new FileOutputStream(desFile)) {
            byte[] buffer = new byte[8192];
            // Parts are read in order 1, 2, 3, and so on. A missing part makes open() throw, so
            // the partial file is deleted and "" returned. If lastPartName never matches, the loop
            // likewise ends at the first missing part.
            for (int i = 1; ; i++) {
                String part = PREFIX + i + SUFFIX;
                try (InputStream in = context.getAssets().open(folder(sourceFileName) + "/" + part)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (part.equals(lastPartName)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            desFile.delete();
            return "";
        }
        // Compared case-insensitively. A null md5 always rejects the file.
        if (md5 == null || !md5.equalsIgnoreCase(WlbMd5Utils.md5File(desFile))) {
            desFile.delete();
            return "";
        }
        return desFile.getAbsolutePath();
    }
}
