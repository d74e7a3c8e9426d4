/*
 * Copies a file's bytes through an 8192-byte buffer, either into another file or into memory for
 * UTF-8 decoding. Each stream is closed in a finally block, so an exception partway through a copy
 * still releases it.
 */
package com.torridor.newcode.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    /** Copies src to dst, replacing dst. */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            // Opened inside the outer try, so if dst cannot be opened the outer finally still
            // closes in.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Reads a whole file as UTF-8 text. */
    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Decoding once after the loop keeps a multi-byte character that spans two reads
            // intact; an empty file gives "".
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
