/*
 * Static helpers that put packaged files on disk: they copy one class-path resource, extract a zip
 * stream into a folder, and write an object as pretty-printed JSON. unpackResource reports every
 * failure as an SdkException, while the other two let IOException reach the caller.
 */
package com.dorsadex.automl.util;

import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Copies a class-path resource into the target folder under its own file name, replacing any
     * file there, and returns the copy's path.
     */
    public static Path unpackResource(Path targetDir, String resource, Class<?> anchor) {
        // Only the part after the last slash is kept, so "/python/pkg.zip" becomes "pkg.zip". A
        // name with no slash gives lastIndexOf -1, so the whole name is used.
        Path target = targetDir.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = anchor.getResourceAsStream(resource)) {
            if (in == null) {
                // This SdkException is not an IOException, so it passes the catch below unchanged
                // instead of being wrapped again.
                throw new SdkException("Resource not found: " + resource);
            }
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new SdkException("Cannot unpack resource " + resource, e);
        }
        return target;
    }

    /**
     * Unpacks a zip archive into the target folder and closes the stream.
     */
    public static void unpackFiles(InputStream archive, Path targetDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(archive)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path target = targetDir.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parents are created for each file because an archive need not list a
                    // directory entry before its files.
                    Files.createDirectories(target.getParent());
                    // Reading from the ZipInputStream stops at the end of the current entry, so
                    // each file gets only its own bytes.
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    public static void saveToJsonFile(Object value, Path file) throws IOException {
        // A new ObjectMapper is built on every call, and an existing file is overwritten.
        new ObjectMapper().writerWithDefaultPrettyPrinter().writeValue(file.toFile(), value);
    }
}
