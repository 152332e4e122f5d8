/*
 * Static factories that set up each problem type's parser builder with its default filters, gold
 * creation and, for extraction, a gold descriptor processor; every call returns a new parser.
 */
package com.dorsadex.nlp.automl.docparser;

import com.google.common.collect.Lists;
import com.dorsadex.automl.image.docparser.json.AutoMLImageDocumentParser;
import com.dorsadex.nlp.uima.annotator.ie.IeWhitespaceFilter;
import com.dorsadex.nlp.uima.annotator.ie.OcrVariantsRemover;

import java.util.Collections;

/**
 * Provides handy methods to instantiate default document parsers for various problems
 */
public class AutoMLDocumentParsers {
    /**
     * Prevents instantiation
     */
    private AutoMLDocumentParsers() {
    }

    /**
     * Returns ensemble extraction document parser
     *
     * @return {@link AutoMLIeEnsembleDocumentParser}
     */
    public static AutoMLDocumentParser getIeEnsembleDocumentParser() {
        // Extraction parsers use only the IeWhitespaceFilter and call createGolds without a column
        // index.
        return new AutoMLIeEnsembleDocumentParser.Builder()
                .filters(Collections.singletonList(IeWhitespaceFilter.class))
                .createGolds()
                .build();
    }

    /**
     * Returns ensemble classification document parser depending on text indices and gold column
     *
     * @param textIndices indices of text columns
     * @param goldColumn  gold column
     * @return {@link AutoMLClassificationEnsembleDocumentParser}
     */
    public static AutoMLDocumentParser getClassificationEnsembleDocumentParser(int[] textIndices, int goldColumn) {
        // Filter order is significant: OcrVariantsRemover is instantiated and added to the parser
        // before IeWhitespaceFilter. Lowercasing is explicitly off, and the gold column is passed
        // to the gold processor.
        return new AutoMLClassificationEnsembleDocumentParser.Builder()
                .setLowerCase(false)
                .filters(Lists.newArrayList(
                        OcrVariantsRemover.class,
                        IeWhitespaceFilter.class
                ))
                .createGolds(goldColumn)
                .setTextIndices(textIndices)
                .build();
    }

    /**
     * Returns extraction document parser
     *
     * @return {@link AutoMLIeDocumentParser}
     */
    public static AutoMLDocumentParser getIeDocumentParser() {
        // The pattern given to the descriptor processor matches an empty string or a run made only
        // of control, punctuation, space or horizontal whitespace characters, for example " .,".
        return new AutoMLIeDocumentParser.Builder()
                .elementDescriptorProcessor(new GoldFieldDescriptorProcessor("^$|[\\p{Cntrl}\\p{Punct}\\p{Space}\\h]+"))
                .filters(Collections.singletonList(IeWhitespaceFilter.class))
                .createGolds()
                .build();
    }

    /**
     * Returns classification document parser depending on text indices and gold column
     *
     * @param textIndices indices of text columns
     * @param goldColumn  gold column
     * @return {@link AutoMLClassificationDocumentParser}
     */
    public static AutoMLDocumentParser getClassificationParser(final int[] textIndices, final int goldColumn) {
        // Uses the same configuration as the ensemble classification factory, but builds the
        // single classification parser.
        return new AutoMLClassificationDocumentParser.Builder()
                .setLowerCase(false)
                .filters(Lists.newArrayList(
                        OcrVariantsRemover.class,
                        IeWhitespaceFilter.class
                ))
                .createGolds(goldColumn)
                .setTextIndices(textIndices)
                .build();
    }

    /**
     * Returns image document parser
     *
     * @return {@link AutoMLImageDocumentParser}
     */
    public static AutoMLDocumentParser getImageDocumentParser() {
        // Built directly with its no-argument constructor; no filters or gold options are set
        // here.
        return new AutoMLImageDocumentParser();
    }
}
