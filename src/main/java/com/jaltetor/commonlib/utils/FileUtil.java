/*
 * Copies a file through NIO channels, deletes a file without failing on null, and makes a file
 * readable by every user.
 */
package com.jaltetor.commonlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/** File helpers of the SDK. */
public class FileUtil {

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            // The copy starts at position 0 of dest and asks for in.size() bytes. FileOutputStream
            // truncates an existing dest first. Both channels close when the try block ends, even
            // when the copy throws.
            out.transferFrom(in, 0, in.size());
        }
    }

    public static boolean deleteFile(File file) {
        // A null file gives false instead of a NullPointerException. False also means the delete
        // failed.
        return file != null && file.delete();
    }

    /** Makes the file readable by the package installer. */
    public static boolean grantFilePermission(String path) {
        // ownerOnly false opens read access to all users, not only the app's uid. The result is
        // false when the change could not be made.
        return new File(path).setReadable(true, false);
    }
}
