/*
 * Turns a set of file paths into parsed documents lazily: each call to next builds a document
 * definition for the next path and runs the configured parser on it with the shared configuration.
 * Paths come either from a folder listing taken once at construction or from an iterator the
 * caller supplies.
 */
package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.component.DocumentDefinitionGenerator;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.nlp.model.Document;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AutoMLDocumentParserIterator implements Iterator<Document> {

    protected Iterator<Path> pathIterator;
    protected AutoMLDocumentParser parser;
    protected DocumentParserConfigurationData parserConfigurationData;
    /**
     * Turns a file path into the definition the parser consumes; each iterator creates its own.
     */
    protected DocumentDefinitionGenerator documentDefinitionGenerator = new DocumentDefinitionGenerator();

    public AutoMLDocumentParserIterator(AutoMLDocumentParser parser, String inputDocumentsFolderPath, DocumentParserConfigurationData parserConfigurationData) {
        this.parser = parser;
        this.parserConfigurationData = parserConfigurationData;
        // Only the folder's direct entries are listed, and they are collected eagerly so the
        // stream can be closed; Files.list gives no ordering guarantee, and a listing failure
        // throws.
        try (final Stream<Path> walkStream = Files.list(Paths.get(inputDocumentsFolderPath))) {
            pathIterator = walkStream.collect(Collectors.toList()).iterator();
        } catch (final IOException e) {
            throw new SdkException(String.format("Unexpected issue with provided folder %s", inputDocumentsFolderPath), e);
        }
    }

    public AutoMLDocumentParserIterator(AutoMLDocumentParser parser, DocumentParserConfigurationData parserConfigurationData, Iterator<Path> pathIterator) {
        this.parser = parser;
        this.parserConfigurationData = parserConfigurationData;
        this.pathIterator = pathIterator;
    }

    @Override
    public boolean hasNext() {
        return pathIterator.hasNext();
    }

    @Override
    public Document next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Path documentFilePath = pathIterator.next();
        try {
            // Reading the file can fail with IOException, which is wrapped with the path; failures
            // inside the parser surface as its own SdkException.
            DocumentDefinition documentDefinition = documentDefinitionGenerator.prepareDocumentDefinition(documentFilePath);
            return parser.process(documentDefinition, parserConfigurationData);
        } catch (IOException e) {
            throw new SdkException(String.format("Cannot process file %s", documentFilePath), e);
        }
    }
}
