/*
 * Turns a JSON image document into an AutoMLDocument. The JSON is read into an ImageJsonDocument
 * with the shared Gson. Each attribute becomes a DocumentAttribute element, followed by any gold
 * elements. The image, or else its URL, becomes the content. A parse failure and a JSON null body
 * are both reported as a DocumentParseException naming the document id.
 */
package com.dorsadex.automl.image.docparser.json;

import com.dorsadex.document.AutoMLDocument;
import com.dorsadex.nlp.automl.docparser.AutoMLDocumentParser;
import com.dorsadex.nlp.automl.docparser.DocumentParserConfigurationData;
import com.dorsadex.nlp.uima.exception.DocumentParseException;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.vds.nlp.component.DocumentDefinition;
import com.dorsadex.vds.nlp.document.attribute.DocumentAttribute;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Parses an image document sent as JSON. The document's content is the image, or its URL when no
 * image is given; its attributes and gold bounding boxes become its elements, and its text is
 * empty.
 */
public class AutoMLImageDocumentParser implements AutoMLDocumentParser {

    @Override
    public Document process(DocumentDefinition documentDefinition, DocumentParserConfigurationData configurationData) {
        final ImageJsonDocument imageDocument;
        try {
            // Gson returns null for an empty body, and requireNonNull turns that into an exception
            // caught below together with syntax errors.
            imageDocument = Objects.requireNonNull(GsonUtils.GSON.fromJson(documentDefinition.getDocumentContent(), ImageJsonDocument.class));
        } catch (RuntimeException e) {
            throw new DocumentParseException("Failed to parse image document " + documentDefinition.getDocumentId(), e);
        }
        final List<Element> elements = new ArrayList<>();
        // Values of any type are stored as their String.valueOf text, so the number 3 becomes "3"
        // and a null value becomes "null".
        imageDocument.getAttributes().forEach((name, value) ->
                elements.add(DocumentAttribute.descriptor().setName(name).setValue(String.valueOf(value))));
        // Golds may be absent from the JSON and are then skipped; when present they follow all
        // attribute elements.
        if (imageDocument.getGolds() != null) {
            elements.addAll(imageDocument.getGolds());
        }
        // When both are given the image wins; when neither is given the content is null.
        final String content = imageDocument.getImage() != null ? imageDocument.getImage() : imageDocument.getUrl();
        return new AutoMLDocument(documentDefinition.getDocumentId(), "", content, elements);
    }
}
