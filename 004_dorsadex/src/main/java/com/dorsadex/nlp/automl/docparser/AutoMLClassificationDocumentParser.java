/*
 * Parses classification documents whose content is either JSON or a single CSV row. Text comes
 * from the JSON text parts, from a URL named in the JSON when there are none, or from chosen
 * columns of the CSV row, and is then joined with a delimiter and optional lowercasing. Attributes
 * come from the JSON attribute map or from named CSV columns. The base pipeline then adds golds
 * and processors, and the built document keeps both the parsed text and the raw content; instances
 * are configured through the nested Builder.
 */
package com.dorsadex.nlp.automl.docparser;

import com.google.common.annotations.VisibleForTesting;
import com.google.gson.reflect.TypeToken;
import com.dorsadex.UrlUtils;
import com.dorsadex.document.AutoMLClassificationDocument;
import com.dorsadex.nlp.uima.annotator.ie.IeParser;
import com.dorsadex.nlp.uima.docparser.ReaderUtils;
import com.dorsadex.nlp.uima.docparser.json.JsonDocument;
import com.dorsadex.nlp.uima.exception.DocumentParseException;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.document.attribute.DocumentAttribute;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;
import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoMLClassificationDocumentParser extends AutoMLBaseDocumentParser {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Zero-based CSV columns whose values form the text, in the order given.
     */
    private int[] textIndices;
    private boolean lowerCase;
    private String delimiter;
    /**
     * Maps each attribute name to a zero-based CSV column; never null after Builder.build.
     */
    private Map<String, Integer> attributeColumns;

    /**
     * Leaves every field unset; only the builder constructor fills them.
     */
    protected AutoMLClassificationDocumentParser() {
    }

    protected AutoMLClassificationDocumentParser(final Builder builder) {
        super(builder.filters, builder.postCreateProcessors);
        this.textIndices = builder.textIndices;
        this.lowerCase = builder.lowerCase;
        this.delimiter = builder.delimiter;
        this.attributeColumns = builder.attributeColumns;
    }

    /**
     * Tries JSON first and falls back to CSV if the JSON path throws; a failed download throws.
     */
    @Override
    protected String readDocumentText(final DocumentDefinition documentDefinition) {
        final String documentContent = documentDefinition.getDocumentContent();
        List<String> textParts;
        try {
            final JsonDocument document = GsonUtils.GSON.fromJson(documentContent, JsonDocument.class);
            if (CollectionUtils.isNotEmpty(document.getTextParts())) {
                textParts = document.getTextParts();
            } else {
                // With no text parts, the text is downloaded from the document's URL as a single
                // part.
                textParts = Collections.singletonList(downloadText(document));
            }
            return ReaderUtils.getDocumentText(textParts, delimiter, lowerCase);
        } catch (final IOException e) {
            throw new SdkException(String.format("Cannot download text of document %s", documentDefinition.getDocumentId()), e);
        } catch (final Exception e) {
            // The JSON failure is only logged at debug level; the same content is then tried as
            // CSV.
            logger.debug(String.format("Failed to parse document %s as JSON", documentDefinition.getDocumentId()));
        }
        // The whole content is parsed as RFC 4180 CSV, and its first record is the row used for
        // text.
        try (final CSVParser parser = CSVParser.parse(documentContent, CSVFormat.RFC4180)) {
            final CSVRecord headerRow = parser.iterator().next();
            if (headerRow == null) {
                throw new IllegalArgumentException(String.format("Document '%s' does not contain any data", documentDefinition.getDocumentId()));
            }
            // Content with more than one CSV record is not treated as a row: it is returned whole
            // as the document text, without delimiter joining or lowercasing.
            if (parser.iterator().hasNext()) {
                logger.debug("Failed to parse document {} as CSV", documentDefinition.getDocumentId());
                return documentContent;
            }
            // For example, textIndices {0, 2} on the row a,b,c selects the parts a and c; an index
            // beyond the row size throws and is wrapped below.
            textParts = Arrays.stream(textIndices)
                    .mapToObj(headerRow::get)
                    .collect(Collectors.toList());
            return ReaderUtils.getDocumentText(textParts, delimiter, lowerCase);
        } catch (final Exception e) {
            throw new SdkException(String.format("Cannot process file %s", documentDefinition.getDocumentId()), e);
        }
    }

    /**
     * Follows the same JSON-then-CSV order as readDocumentText, but on CSV it reads the first
     * record even when more records follow.
     */
    @Override
    protected List<Element.ElementDescriptor> readDocumentAttributeDescriptors(final DocumentDefinition documentDefinition) {
        final String documentContent = documentDefinition.getDocumentContent();
        try {
            final JsonDocument document = GsonUtils.GSON.fromJson(documentContent, JsonDocument.class);
            return document.getAttributes()
                    .entrySet()
                    .stream()
                    .map(entry -> DocumentAttribute.descriptor().setName(entry.getKey()).setValue(entry.getValue()))
                    .collect(Collectors.toList());
        } catch (final Exception e) {
            logger.debug(String.format("Failed to parse document %s as JSON", documentDefinition.getDocumentId()));
        }
        try (final CSVParser parser = CSVParser.parse(documentContent, CSVFormat.RFC4180)) {
            final CSVRecord headerRow = parser.iterator().next();
            if (headerRow == null) {
                throw new IllegalArgumentException(String.format("Document '%s' does not contain data",
                        documentDefinition.getDocumentId()));
            }
            // Columns past the end of the row are skipped rather than failing: with attribute
            // columns {lang: 3} and a three-value row, no lang attribute is produced.
            return attributeColumns.entrySet()
                    .stream()
                    .filter(entry -> entry.getValue() < headerRow.size())
                    .map(entry -> DocumentAttribute.descriptor()
                            .setName(entry.getKey())
                            .setValue(headerRow.get(entry.getValue()))
                    )
                    .collect(Collectors.toList());
        } catch (final Exception e) {
            throw new SdkException(String.format("Cannot process file %s", documentDefinition.getDocumentId()), e);
        }
    }

    /**
     * The raw content is stored alongside the parsed text and the collected descriptors.
     */
    @Override
    protected Document buildDocument(final DocumentDefinition documentDefinition,
                                     final DocumentParserConfigurationData configurationData,
                                     final String text,
                                     final List<Element.ElementDescriptor> attributeDescriptors) {
        return new AutoMLClassificationDocument.Builder()
                .text(text)
                .content(documentDefinition.getDocumentContent())
                .descriptors(attributeDescriptors)
                .id(documentDefinition.getDocumentId())
                .build();
    }

    /**
     * Unlike the base version, a blank handler text also falls back to the preprocessed text, so
     * the result is blank only when the preprocessed text is.
     */
    @Override
    protected String parseDocumentText(final String processedText, final List<XMLDocumentFilter> filters, final BaseAutoMLElementHandler gfElementHandler) {
        final IeParser parser = IeParser.newIdentityInstance();
        try {
            parser.addFilters(filters).parse(processedText, gfElementHandler);
            if (StringUtils.isNotBlank(gfElementHandler.getText())) {
                return gfElementHandler.getText();
            }
        } catch (final DocumentParseException e) {
            logger.warn(e.getMessage(), e);
        }
        return processedText;
    }

    /**
     * Fetches the text from the JSON document's URL; readDocumentText turns IO errors into an
     * SdkException.
     */
    @VisibleForTesting
    private static String downloadText(final JsonDocument document) throws IOException {
        return new UrlUtils().downloadContentFromUrl(document.getUrl());
    }

    /**
     * Defaults are the first column as text, no lowercasing, " . " as delimiter, no filters and no
     * gold processor.
     */
    public static class Builder {

        private int[] textIndices = {0};
        private boolean lowerCase = false;
        private String delimiter = " . ";
        protected Map<String, Integer> attributeColumns;

        private List<Class<? extends XMLDocumentFilter>> filters = new ArrayList<>();
        private List<AutoMLProcessor> postCreateProcessors = new ArrayList<>();

        public Builder setTextIndices(final int[] textIndices) {
            this.textIndices = textIndices;
            return this;
        }

        public Builder setLowerCase(final boolean lowerCase) {
            this.lowerCase = lowerCase;
            return this;
        }

        public Builder setDelimiter(final String delimiter) {
            this.delimiter = delimiter;
            return this;
        }

        /**
         * Takes the mapping as a JSON object of attribute name to column index, for example
         * {"lang": 3}.
         */
        public Builder setAttributeColumnsJson(final String attributeColumns) {
            final Type type = new TypeToken<Map<String, Integer>>() {
            }.getType();
            this.attributeColumns = GsonUtils.GSON.fromJson(attributeColumns, type);
            return this;
        }

        public Builder filters(final List<Class<? extends XMLDocumentFilter>> filters) {
            // The list is stored as given; the parser constructor copies it when build is called.
            this.filters = filters;
            return this;
        }

        public Builder createGolds(final int goldColumn) {
            // Each call appends another processor, and repeated calls keep all of them.
            this.postCreateProcessors.add(new AutoMLClassificationGoldProcessor(goldColumn, false));
            return this;
        }

        public AutoMLDocumentParser build() {
            // A null or empty mapping becomes an empty map, so attribute reading can stream it
            // without a null check.
            if (MapUtils.isEmpty(attributeColumns)) {
                attributeColumns = Collections.emptyMap();
            }
            return new AutoMLClassificationDocumentParser(this);
        }
    }
}
