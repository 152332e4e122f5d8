package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.nlp.uima.docparser.json.JsonDocument;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.vds.nlp.processor.AutoMLProcessor;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.GoldLabel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * Adds the document's gold labels, each spanning the whole text: the labels of a JSON document,
 * or the value in the gold column of a CSV row. A row without that column gives no label.
 */
public class AutoMLClassificationGoldProcessor implements AutoMLProcessor {

    private final int goldColumn;
    private final boolean lowerCase;

    public AutoMLClassificationGoldProcessor(int goldColumn, boolean lowerCase) {
        this.goldColumn = goldColumn;
        this.lowerCase = lowerCase;
    }

    @Override
    public void process(Document document) {
        AutoMLDocument doc = (AutoMLDocument) document;
        for (String label : readLabels(doc.getContent())) {
            doc.add(GoldLabel.descriptor()
                    .setBegin(0)
                    .setEnd(doc.getText().length())
                    .setName(lowerCase ? label.toLowerCase(Locale.ROOT) : label));
        }
    }

    private List<String> readLabels(String content) {
        try {
            return GsonUtils.GSON.fromJson(content, JsonDocument.class).getLabels();
        } catch (Exception e) {
            // not JSON: the content is a CSV row
        }
        try (CSVParser parser = CSVParser.parse(content, CSVFormat.RFC4180)) {
            CSVRecord row = parser.iterator().next();
            return goldColumn < row.size() ? Collections.singletonList(row.get(goldColumn).trim()) : Collections.emptyList();
        } catch (IOException e) {
            throw new SdkException(e);
        }
    }
}
