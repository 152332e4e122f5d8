/*
 * Names, opens and formats feature files. A feature file name is the original name plus ".fe", and
 * restoreOriginalFileName reverses this. A writer always replaces the plain file and then writes
 * either plain UTF-8 text or gzip data into a sibling whose name ends in ".gz". A reader accepts
 * either the plain path or that ".gz" sibling and chooses decompression from the suffix. Numbers
 * with long string forms are written rounded to seven fractional digits.
 */
package com.dorsadex.nlp.uima.api.writer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FeatureFileUtils {

    public static final String GZIP_SUFFIX = ".gz";

    private FeatureFileUtils() {

    }

    private static final Logger logger = LoggerFactory.getLogger(FeatureFileUtils.class);

    private static final String FEATURE_FILE_EXTENSION = "fe";

    private static final int MAX_FRACTIONAL_DIGITS = 7;
    private static final String FEATURE_VALUE_FORMAT = "%." + MAX_FRACTIONAL_DIGITS + "f";


    public static String createFeatureFileName(String originalFileName) {
        if (originalFileName == null) {
            return null;
        }

        // For example, "invoice.html" becomes "invoice.html.fe".
        return originalFileName + "." + FEATURE_FILE_EXTENSION;
    }

    public static String restoreOriginalFileName(String featureFileName) {
        // Only a final ".fe" extension is removed: "invoice.html.fe" gives "invoice.html", and any
        // other name is returned unchanged.
        if (FilenameUtils.isExtension(featureFileName, FEATURE_FILE_EXTENSION)) {
            return FilenameUtils.removeExtension(featureFileName);
        }

        return featureFileName;
    }

    public static Writer createWriter(final Path outputFile,
                                      final boolean compressFeatures) throws IOException {
        return createWriter(outputFile, compressFeatures, false);
    }

    /**
     * if append is true and compressFeatures is true, the gzip will be appended
     */
    public static Writer createWriter(final Path outputFile,
                                      final boolean compressFeatures,
                                      final boolean append) throws IOException {
        // The check and delete apply to outputFile itself; the compressed branch writes to
        // outputFile plus ".gz", which this step leaves in place.
        if (outputFile.toFile().exists()) {
            logger.info("Delete previous (possible incomplete/broken) feature file {} before writing features", outputFile);
            Files.delete(outputFile);
        }

        final Writer writer;
        if (compressFeatures) {
            // The append flag is used only here, where appending adds a new gzip member, and
            // GZIPInputStream reads concatenated members as one stream; the plain branch always
            // truncates.
            writer = new OutputStreamWriter(new GZIPOutputStream(
                new FileOutputStream(outputFile.toString() + GZIP_SUFFIX, append)),
                StandardCharsets.UTF_8);
        } else {
            writer = Files.newBufferedWriter(outputFile, StandardCharsets.UTF_8);
        }
        return writer;
    }

    public static BufferedReader createReader(final Path inputFile) throws IOException {
        final Path existingPath = resolveExistingPath(inputFile);

        // When both files exist, the plain one wins, because resolveExistingPath checks it first.
        boolean isCompressed = existingPath.toString()
                .endsWith(GZIP_SUFFIX);

        final BufferedReader reader;
        if (isCompressed) {
            reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                    Files.newInputStream(existingPath)), StandardCharsets.UTF_8));
        } else {
            reader = Files.newBufferedReader(existingPath, StandardCharsets.UTF_8);
        }
        return reader;
    }

    private static Path resolveExistingPath(final Path inputFile) throws FileNotFoundException {
        Path existingPath;
        if (inputFile.toFile().exists()) {
            existingPath = inputFile;
        } else {
            // For "out/doc.fe" the fallback is "out/doc.fe.gz" in the same folder.
            String gzSameName = inputFile.getFileName() + GZIP_SUFFIX;
            Path gzReferenceFile = inputFile.resolveSibling(gzSameName);

            if (gzReferenceFile.toFile().exists()) {
                existingPath = gzReferenceFile;
            } else {
                throw new FileNotFoundException("File not found: neither '" + inputFile.toString()
                        + "' nor '" + gzReferenceFile.toString() + "'");
            }
        }
        return existingPath;
    }

    // values with a long string form are rounded to MAX_FRACTIONAL_DIGITS fractional digits
    public static String formatValue(final Number value) {
        // 0.123456789 has an 11-character string form, so %.7f rounds it to "0.1234568"; 0.5 stays
        // "0.5"; the Integer 1234567890 has 10 characters and becomes "1234567890.0000000".
        return isTruncateRequired(value) ? String.format(Locale.ROOT, FEATURE_VALUE_FORMAT, value.doubleValue()) : value.toString();
    }

    public static BigDecimal getTruncatedValue(final Double value) {
        // Rounds half up to exactly seven fractional places: 0.12345675 gives 0.1234568. A null
        // value throws NullPointerException when it is unboxed.
        return BigDecimal.valueOf(value).setScale(MAX_FRACTIONAL_DIGITS, RoundingMode.HALF_UP);
    }

    public static boolean isTruncateRequired(final Number value) {
        // The limit of 9 characters is "0." plus seven digits, but it counts the sign, integer
        // digits and exponent too, so "-0.1234567" at 10 characters is reformatted.
        return value.toString().length() > (MAX_FRACTIONAL_DIGITS + 2);
    }
}
