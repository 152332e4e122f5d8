/*
 * Converts CSV feature records between the forms used for training and for execution. For training
 * it splits a headed CSV file into one headerless file per record. It turns parsed records into
 * liblinear text lines with a constant bias feature at index 1, and writes the manifest and
 * encoder files stored with a classifier. For execution it parses a single record from a file or
 * document content into a FeaturesCsvDetails. It then converts those features into SDK Feature
 * objects whose indices are shifted past the bias slot, so both sides use the same numbering. A
 * record is always numeric feature columns followed by an optional label column, told apart by a
 * caller-supplied feature-column count.
 */
package com.dorsadex.automl.fe.util;

import com.dorsadex.mlbridge.ml.ClassifierBuilder;
import com.dorsadex.mlbridge.ml.codec.features.FeaturesEncoder;
import com.dorsadex.mlbridge.ml.codec.outcome.OutcomeEncoder;
import com.dorsadex.mlbridge.ml.codec.writer.EncodersWriter;
import com.dorsadex.nlp.uima.docparser.json.JsonDocument;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.fe.Feature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvBasedFeaturesUtils {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final String UNSUPPORTED_OPERATION_EXCEPTION_MESSAGE = "File has to contain one record only";

    private static final Attributes.Name CLASSIFIER_BUILDER_ATTRIBUTE_NAME = new Attributes.Name("classifierBuilderClass");
    private static final String MANIFEST_FILE_NAME = "MANIFEST.MF";
    private static final String MANIFEST_VERSION = "1.0";

    //libLinear does not support bias by default, so for bias supporting we just add feature with index == 1 (in liblinear in index starts from '1')
    //and intercept=1 to all data samples
    private static final String LIBLINEAR_DATA_BIAS = " 1:1";

    /**
     * Offset added to every 1-based column index so that index 1 stays reserved for the bias pair
     * written by LIBLINEAR_DATA_BIAS.
     */
    private static final int BIAS_INDEX = 1;

    private static final String SPACE = " ";
    private static final String FEATURE_VALUE_SEPARATOR = ":";

    private CsvBasedFeaturesUtils() {
    }

    /**
     * Writes MANIFEST.MF into targetDir with the manifest version and a classifierBuilderClass
     * attribute holding the builder's runtime class name; any IOException is rethrown as
     * SdkException.
     */
    public static void createManifestFile(final Path targetDir, final ClassifierBuilder<?, ?, ?> builder) {
        final Path manifestPath = targetDir.resolve(MANIFEST_FILE_NAME);
        try (final FileOutputStream manifestOS = new FileOutputStream(manifestPath.toFile())) {

            final Manifest aManifest = new Manifest();
            final Attributes aAttributes = aManifest.getMainAttributes();
            aAttributes.put(Attributes.Name.MANIFEST_VERSION, MANIFEST_VERSION);
            aAttributes.put(CLASSIFIER_BUILDER_ATTRIBUTE_NAME, builder.getClass().getName());

            aManifest.write(manifestOS);

        } catch (final IOException e) {
            throw new SdkException("Error writing manifest file", e);
        }
    }

    public static void createEncodersFile(final Path targetDir,
                                          final FeaturesEncoder<?> featuresEncoder,
                                          final OutcomeEncoder<String, Integer> outcomeEncoder) {
        // Both encoders are written together to encoders.ser inside targetDir.
        final Path encodersPath = targetDir.resolve(ClassifierBuilder.ENCODERS_FILE_NAME);
        final EncodersWriter writer = new EncodersWriter(outcomeEncoder, featuresEncoder, encodersPath.toFile());
        writer.write();
    }

    /**
     * Builds one line per record, in list order: the encoded label, the bias pair, then each
     * feature. For example, label "yes" encoded as 1 with features {1=0.5, 2=3.0} gives "1 1:1
     * 2:0.5 3:3.0". Features come from a LinkedHashMap filled in column order, so indices stay
     * ascending as liblinear expects. Any exception while building the lines becomes an
     * SdkException.
     */
    public static List<String> createLiblinearFormatData(final List<FeaturesCsvDetails> featuresList,
                                                         final OutcomeEncoder<String, Integer> outcomeEncoder) {
        //LibLinear input format: <label> <index1>:<value1> <index2>:<value2>
        final List<String> lines = new ArrayList<>();
        try {
            featuresList.forEach(feature -> {
                final String label = String.valueOf(outcomeEncoder.encode(feature.getLabel()));
                final StringBuilder line = new StringBuilder(label);
                line.append(LIBLINEAR_DATA_BIAS);
                // k + 1 is the same shift as BIAS_INDEX in convertCsvFeaturesToMlSdkFeatures,
                // keeping training and scoring indices aligned.
                feature.getFeatures().forEach((k, v) -> line.append(formatFeature(k + 1, v)));
                lines.add(line.toString());
            });
        } catch (final Exception e) {
            throw new SdkException("Error creating liblinear training data", e);
        }
        return lines;
    }

    /**
     * The first line is read as a header and skipped. Each data record is written without the
     * header to its own file, named by the record number and the input file name. That gives the
     * single-record headerless shape the record readers expect. Files are opened with CREATE_NEW,
     * so an existing file of that name makes the split fail with SdkException.
     */
    public static void splitInputCsvFileByRecords(Path inputFilePath, Path splittedTargetDir) throws IOException {
        if (Files.notExists(splittedTargetDir)) {
            Files.createDirectories(splittedTargetDir);
        }
        try (final CSVParser csvParser = CSVParser.parse(inputFilePath, StandardCharsets.UTF_8, CSVFormat.RFC4180
                .withHeader()
                .withSkipHeaderRecord())) {
            for (CSVRecord csvRecord : csvParser) {
                Path recordPath = splittedTargetDir.resolve(csvRecord.getRecordNumber() + "_" + inputFilePath
                        .getFileName());
                writeRecordToCsv(recordPath, csvRecord);
            }
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }

    /**
     * Example: {1=0.5, 2=3.0} becomes Feature("2", 0.5) and Feature("3", 3.0); an empty map gives
     * an empty list.
     */
    public static List<Feature> convertCsvFeaturesToMlSdkFeatures(final Map<Integer, Double> features) {
        final List<Feature> mlSdkFeatures = new ArrayList<>();
        features.forEach((index, value) -> {
            //increase index to take into account bias
            final Feature feature = new Feature(String.valueOf(index + BIAS_INDEX), value);
            mlSdkFeatures.add(feature);
        });
        return mlSdkFeatures;
    }

    /**
     * Concatenates the converted features of all records in list order; with several records the
     * same index names repeat in the result.
     */
    public static List<Feature> convertCsvFeaturesToMlSdkFeatures(final List<FeaturesCsvDetails> featuresList) {
        final List<Feature> mlSdkFeatures = new ArrayList<>();
        featuresList.forEach(details -> mlSdkFeatures.addAll(convertCsvFeaturesToMlSdkFeatures(details.getFeatures())));
        return mlSdkFeatures;
    }

    /**
     * Copies the record's values into an array in column order.
     */
    public static String[] getValuesFromRecord(final CSVRecord csvRecord) {
        final List<String> values = new LinkedList<>();
        csvRecord.iterator().forEachRemaining(values::add);
        return values.toArray(new String[]{});
    }

    /**
     * Reads the single record of a CSV file as features with an optional label.
     */
    public static Optional<FeaturesCsvDetails> readFeaturesDetailsCsvRecordFile(Path recordFilePath,
                                                                                int countFeaturesColumn) {
        // Any failure, whether a missing file, zero or several records, or a non-numeric feature
        // value, is logged and yields an empty Optional instead of an exception.
        Optional<FeaturesCsvDetails> optionalFeaturesDetails = Optional.empty();
        try (final CSVParser csvParser = CSVParser.parse(recordFilePath, StandardCharsets.UTF_8, CSVFormat.RFC4180)) {
            final List<CSVRecord> csvRecords = csvParser.getRecords();
            validateSingleRecord(csvRecords, recordFilePath.toFile());
            final CSVRecord record = csvRecords.iterator().next();
            optionalFeaturesDetails = Optional.of(parseFeaturesDetails(record, countFeaturesColumn));
        } catch (Exception e) {
            logger.error("Data cannot be read from file {}", recordFilePath, e);
        }
        return optionalFeaturesDetails;
    }

    /**
     * Only IOException is caught here, so a file with other than one record throws
     * UnsupportedOperationException to the caller. The last column is returned as the label
     * without checking how many columns the record has.
     */
    public static Optional<String> getLabelFromCsvRecordText(File recordFile) {
        Optional<String> optionalLabel = Optional.empty();
        try (final CSVParser csvParser = CSVParser.parse(recordFile, StandardCharsets.UTF_8, CSVFormat.RFC4180)) {
            final List<CSVRecord> csvRecords = csvParser.getRecords();
            validateSingleRecord(csvRecords, recordFile);
            final CSVRecord record = csvRecords.get(0);
            final String[] values = getValuesFromRecord(record);
            optionalLabel = Optional.of(values[values.length - 1]);
        } catch (IOException e) {
            logger.warn("Labels cannot be read from file {}", recordFile);
        }

        return optionalLabel;
    }

    /**
     * The content is first unwrapped from a JSON document when it parses as one, and only the
     * first record is used. An empty record set, a non-numeric feature or any other failure is
     * logged and yields an empty Optional.
     */
    public static Optional<FeaturesCsvDetails> readFeaturesDetailsCsvRecordFile(String documentContent,
                                                                                int countFeaturesColumn) {
        Optional<FeaturesCsvDetails> optionalFeaturesDetails = Optional.empty();

        try (final CSVParser csvParser = CSVParser.parse(extractText(documentContent), CSVFormat.RFC4180)) {
            final List<CSVRecord> csvRecords = csvParser.getRecords();
            final CSVRecord record = csvRecords.iterator().next();
            optionalFeaturesDetails = Optional.of(parseFeaturesDetails(record, countFeaturesColumn));
        } catch (Exception e) {
            logger.error("Data cannot be read from document content {}", documentContent, e);
        }
        return optionalFeaturesDetails;
    }

    /**
     * Parses the raw content, without the JSON unwrapping done by extractText. The last value is
     * the label only when the record has more values than countFeaturesColumn: 3 values with a
     * count of 2 give the third value, while 2 values give empty. Only IOException is caught, so
     * content with no records throws from get(0).
     */
    public static Optional<String> getLabelFromCsvRecordText(String documentContent, int countFeaturesColumn) {
        Optional<String> optionalLabel = Optional.empty();

        try (final CSVParser csvParser = CSVParser.parse(documentContent, CSVFormat.RFC4180)) {
            final List<CSVRecord> csvRecords = csvParser.getRecords();
            final CSVRecord record = csvRecords.get(0);
            final String[] values = getValuesFromRecord(record);
            optionalLabel = values.length <= countFeaturesColumn ?
                    Optional.empty() :
                    Optional.of(values[values.length - 1]);
        } catch (IOException e) {
            logger.warn("Labels cannot be read from file {}", documentContent);
        }

        return optionalLabel;
    }

    /**
     * A record with more values than countFeaturesColumn carries a trailing label, which is
     * trimmed and left out of the features. Otherwise the label is null and every value is a
     * feature. Features are keyed by 1-based column position, so "0.5,3.0,yes" with a count of 2
     * gives label "yes" and {1=0.5, 2=3.0}. A non-numeric feature value throws
     * NumberFormatException to the caller.
     */
    private static FeaturesCsvDetails parseFeaturesDetails(CSVRecord inputHeader, int countFeaturesColumn) {
        String[] values = getValuesFromRecord(inputHeader);
        final boolean isLabelExists = values.length > countFeaturesColumn;

        final String label = isLabelExists ? values[values.length - 1].trim() : null;
        final Map<Integer, Double> features = new LinkedHashMap<>();
        int absenceValueForLabel = isLabelExists ? 1 : 0;

        for (int idx = 0; idx < values.length - absenceValueForLabel; idx++) {
            final double value = Double.parseDouble(values[idx]);
            features.put(idx + 1, value);
        }
        return FeaturesCsvDetails.Builder.builder()
                .label(label)
                .features(features)
                .build();
    }

    /**
     * Produces one index:value pair with a leading space, using Java's default double text, so (2,
     * 0.5) gives " 2:0.5".
     */
    private static String formatFeature(final int index, final double value) {
        return SPACE + index + FEATURE_VALUE_SEPARATOR + value;
    }

    private static void writeRecordToCsv(Path recordPath, CSVRecord csvRecord) {
        List<String> values = new ArrayList<>();
        csvRecord.iterator().forEachRemaining(values::add);
        try (CSVPrinter csvPrinter = new CSVPrinter(Files.newBufferedWriter(recordPath, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW), CSVFormat.RFC4180)) {
            csvPrinter.printRecord(values);
        } catch (IOException e) {
            throw new SdkException(String.format("Cannot save record from csv by path %s", recordPath), e);
        }
    }

    /**
     * Rejects any list whose size is not exactly one, logging the file before throwing
     * UnsupportedOperationException.
     */
    private static void validateSingleRecord(final List<CSVRecord> csvRecords, final File recordFile) {
        if (csvRecords.size() != 1) {
            logger.error("Record has to contain one record only {}", recordFile);
            throw new UnsupportedOperationException(UNSUPPORTED_OPERATION_EXCEPTION_MESSAGE);
        }
    }

    /**
     * If the content parses as a JsonDocument, its text parts are joined with no separator. Any
     * parsing or joining failure falls back to the content unchanged, so plain CSV text passes
     * through as is.
     */
    private static String extractText(final String documentContent) {
        String textFeature;
        try {
            final JsonDocument receivedDocument = GsonUtils.GSON.fromJson(documentContent, JsonDocument.class);
            textFeature = String.join("", receivedDocument.getTextParts());
        } catch (Exception ex) {
            textFeature = documentContent;
        }
        return textFeature;
    }
}
