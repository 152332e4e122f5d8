/*
 * Lists, writes, copies, renames and deletes files and folders, with an optional seed that makes
 * the order reproducible. When a seed is given, the listing and writing methods pass their results
 * through shuffleWithSeed. That method sorts before shuffling, so the order depends only on the
 * set of items and the seed, not on the order the file system returned them. A null seed keeps the
 * listed order. listFilePaths accepts a folder, a file of paths, or falls back to a sibling file
 * named _all. The nested filter pair carries the file and folder filters that the File-based
 * listing hands to Commons IO.
 */
package com.dorsadex.nlp.uima.util;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common file and folder utilities to use within AutoML flows.
 */
public final class AutoMlFileUtils {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Matches one or more characters other than letters, digits and underscore.
     */
    private static final Pattern NON_WORD_PATTERN = Pattern.compile("\\W+");

    private AutoMlFileUtils() {
    }

    /**
     * Each run of such characters becomes one underscore. For example, "my data/set 1" becomes
     * "my_data_set_1".
     */
    public static String escapeFolderName(String folderName) {
        return NON_WORD_PATTERN.matcher(folderName).replaceAll("_");
    }

    /**
     * Subfolders are searched as dirFilter allows, and files are kept as fileFilter allows. With a
     * seed the result is a new shuffled list; without one, the collection from Commons IO is
     * returned as is.
     */
    public static Collection<File> listFiles(File dir, FileAndDirIOFilters dirFilters, Long seed) {
        Collection<File> files = FileUtils.listFiles(dir, dirFilters.fileFilter, dirFilters.dirFilter);
        boolean useSeed = seedProvided(seed);
        if (!useSeed) {
            return files;
        }

        return shuffleWithSeed(files, seed);
    }

    /**
     * Writes one path per line in UTF-8 and replaces any existing content of outputFile. With a
     * seed, the lines are written in sorted-then-shuffled order.
     */
    public static void writeFilePaths(File outputFile, Collection<String> paths, Long seed) throws IOException {
        if (seedProvided(seed)) {
            final List<String> shuffledPaths = shuffleWithSeed(paths, seed);
            FileUtils.writeLines(outputFile, StandardCharsets.UTF_8.name(), shuffledPaths);
        } else {
            FileUtils.writeLines(outputFile, StandardCharsets.UTF_8.name(), paths);
        }
    }

    private static boolean seedProvided(Long seed) {
        return seed != null;
    }

    /**
     * Each failure is logged and the loop goes on. The caller gets no signal that some files were
     * not copied, and the exception itself is not passed to the logger.
     */
    public static void copyFilesToDirectory(List<File> filesToCopy, File destinationDir) {
        filesToCopy.forEach(file -> {
            try {
                FileUtils.copyFileToDirectory(file, destinationDir);
            } catch (IOException e) {
                logger.error("Can not copy file {} to folder {}", file, destinationDir);
            }
        });
    }

    /**
     * Resolves uri in three steps. A folder yields the absolute paths of its direct regular files,
     * with the seed applied. An existing file is read as paths, one per line, in UTF-8. Otherwise
     * a file named _all in the same parent folder is read. If none of these exists, the method
     * throws.
     */
    public static List<String> listFilePaths(String uri, Long seed) throws IOException {
        final File possibleFolder = new File(uri);
        if (possibleFolder.isDirectory()) {
            return listFolderFilePaths(possibleFolder, seed);
        }

        if (possibleFolder.exists()) {
            // The seed is not applied on this path; lines come back in file order.
            return java.nio.file.Files.readAllLines(Paths.get(uri));
        }

        // For example, a missing "/data/train" is replaced by "/data/_all".
        final Path newPath = Paths.get(uri).resolveSibling("_all");
        if (newPath.toFile().exists()) {
            return java.nio.file.Files.readAllLines(newPath);
        }

        throw new IllegalArgumentException("Cannot read from " + possibleFolder);
    }

    /**
     * Listing of files with possible deterministic order, for a particular seed specified.
     */
    public static Stream<Path> listFiles(Path dir, Long seed) throws IOException {
        // Without a seed, the open directory stream is returned and the caller must close it. With
        // a seed, the listing is read fully and closed here, and a stream over the shuffled list
        // is returned.
        boolean useSeed = seedProvided(seed);
        if (!useSeed) {
            return java.nio.file.Files.list(dir);
        }

        final List<Path> paths = new ArrayList<>();
        try (Stream<Path> pathStream = java.nio.file.Files.list(dir)) {
            for (Iterator<Path> iterator = pathStream.iterator(); iterator.hasNext();) {
                paths.add(iterator.next());
            }
        }
        return shuffleWithSeed(paths, seed).stream();
    }

    /**
     * validFileNames holds names without extension: "a.txt" is matched by "a". A null set means
     * every file qualifies. Files whose names already start with the prefix are skipped, so
     * repeated calls do not prefix twice.
     */
    public static void prefixFilesInFolder(String prefix, Collection<String> validFileNames, String dirPath) {
        final File dir = new File(dirPath);
        // A missing path or a plain file makes this a silent no-op.
        if (!dir.isDirectory()) {
            return;
        }

        // Null extensions with recursive true lists every file in every subfolder.
        final Collection<File> files = FileUtils.listFiles(dir, null, true);
        files.stream().filter(f -> {
            if (Objects.nonNull(validFileNames)) {
                // Guava cuts the name at its last dot, so "doc.v2.txt" is compared as "doc.v2".
                return validFileNames.contains(com.google.common.io.Files.getNameWithoutExtension(f.getName()));
            } else {
                return true;
            }
        }).forEach(f -> {
            String fileName = f.getName();
            if (!fileName.startsWith(prefix)) {
                boolean renamed = f.renameTo(new File(f.getParentFile(), prefix + fileName));
                // renameTo reports failure only by returning false; the file stays where it was
                // and only a warning is logged.
                if (!renamed) {
                    logger.warn("File wasn't renamed from {} using prefix {}", fileName, prefix);
                }
            }
        });
    }

    public static void prefixFilesInFolder(String prefix, String dirPath) {
        prefixFilesInFolder(prefix, null, dirPath);
    }

    /**
     * A failed delete is only logged, so the file may still exist when this returns. For example,
     * File.delete fails on a non-empty folder.
     */
    public static void deleteFileIfExists(File file) {
        if (file.exists()) {
            logger.warn("Target file already exists, deleting: {}", file.getPath());
            boolean fileDeleted = file.delete();
            if (!fileDeleted) {
                logger.warn("File wasn't deleted with path={}", file);
            }
        }
    }

    public static void deleteFolderIfExists(File folder) {
        if (folder.exists()) {
            logger.warn("Target folder already exists, deleting: {}", folder.getPath());
            // deleteQuietly removes the folder with all its contents and swallows any failure.
            FileUtils.deleteQuietly(folder);
        }
    }

    /**
     * Always works on a new list, so the input collection is never changed. Elements must be
     * Comparable because they are sorted first. A null seed returns a copy in input order.
     */
    public static <T extends Comparable<? super T>> List<T> shuffleWithSeed(Collection<T> inputCollection,
                                                                            Long seed) {
        List<T> outputCollection = new ArrayList<>(inputCollection);

        if (seed != null) {
            // Sorting before shuffling means the same elements and seed give the same order,
            // whatever order the input had. Without it, one seed could produce different results
            // on different file systems.
            Collections.sort(outputCollection);
            Collections.shuffle(outputCollection, new Random(seed));
        }

        return outputCollection;
    }

    private static List<String> listFolderFilePaths(File dir, Long seed) throws IOException {
        boolean useSeed = seedProvided(seed);

        // The check also guards direct callers, since Files.list would fail on a non-folder.
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("Cannot be invoked for non-folder files, invoked for path=" + dir);
        }

        try (Stream<Path> pathStream = java.nio.file.Files.list(dir.toPath())) {
            // Only regular files at the top level are kept; subfolders are skipped, not searched.
            List<String> filePaths = pathStream.filter(f -> f.toFile().isFile())
                    .map(f -> f.toAbsolutePath().toString())
                    .collect(Collectors.toList());

            if (!useSeed) {
                return filePaths;
            }

            return shuffleWithSeed(filePaths, seed);
        }
    }

    /**
     * Immutable pair created only through fileAndDirFilters. The outer class reads its private
     * fields directly when listing files.
     */
    public static class FileAndDirIOFilters {

        private final IOFileFilter fileFilter;
        private final IOFileFilter dirFilter;

        private FileAndDirIOFilters(IOFileFilter fileFilter, IOFileFilter dirFilter) {
            this.fileFilter = fileFilter;
            this.dirFilter = dirFilter;
        }

        public static FileAndDirIOFilters fileAndDirFilters(IOFileFilter fileFilter, IOFileFilter dirFilter) {
            return new FileAndDirIOFilters(fileFilter, dirFilter);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FileAndDirIOFilters)) return false;
            FileAndDirIOFilters that = (FileAndDirIOFilters) o;
            return Objects.equals(fileFilter, that.fileFilter) &&
                    Objects.equals(dirFilter, that.dirFilter);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fileFilter, dirFilter);
        }
    }
}
