/*
 * Unpacks a zip archive into a folder and copies single files, both through one buffered stream
 * copy. unzip walks the archive entry by entry, refuses any entry whose resolved path leaves the
 * target folder, makes folders as needed and streams each file entry's bytes out. copy picks the
 * target name and hands both streams to the same helper, which leaves closing to its callers.
 */
package app.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded effect zips into the SDK's folders.
 */
public class FileUtil {

    /**
     * Unpacks every entry of the zip under dir; an entry that would land outside dir fails.
     */
    public static void unzip(File zip, File dir) throws IOException {
        // The target folder must exist before its canonical path can be taken as the root that
        // every entry is checked against.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The trailing separator matters: without it, a root of /data/fx would also accept
        // /data/fx2/a.png, since that path starts with /data/fx too.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named ../x.txt under
                // /data/fx becomes /data/x.txt, misses the root and aborts the whole unzip with
                // entries already written left in place.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.exists() && !out.mkdirs()) throw new IOException("cannot create " + out);
                    continue;
                }
                // Parent folders are made here too, because file entries can come without their
                // own directory entry first.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                // Only the output stream is closed; copyStream stops at the end of the current
                // entry, and getNextEntry then moves the shared zip stream on.
                try (OutputStream os = new FileOutputStream(out)) {
                    copyStream(in, os);
                }
            }
        }
    }

    /**
     * Copies a file; when dest is a folder the copy keeps the source's name.
     */
    public static void copy(File src, File dest) throws IOException {
        // When dest is not an existing folder it is taken as the file path itself, whether or not
        // it exists yet.
        File target = dest.isDirectory() ? new File(dest, src.getName()) : dest;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
        }
    }

    /**
     * Reads up to 8192 bytes at a time until read returns -1, writing only the n bytes actually
     * read; neither stream is closed here.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
