/*
 * Picks the concrete DocumentStatisticsDto subtype from the keys of each JSON object. labelResults
 * means classification statistics, fieldResults means IE statistics, and anything else goes to the
 * bean deserializer Jackson built for the base class. The object is first read whole into a tree,
 * then replayed through a fresh parser to whichever deserializer was chosen.
 */
package com.dorsadex.spa.automl.configuration.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.dorsadex.spa.automl.model.response.ClassificationDocumentStatisticsDto;
import com.dorsadex.spa.automl.model.response.DocumentStatisticsDto;
import com.dorsadex.spa.automl.model.response.IeDocumentStatisticsDto;

import java.io.IOException;
import java.lang.reflect.Type;

public class DocumentStatisticsDtoDeserializer extends StdDeserializer<DocumentStatisticsDto>
    implements ResolvableDeserializer {

    /**
     * Marked transient, so the wrapped deserializer is not stored if this object is serialized.
     */
    private final transient JsonDeserializer<?> defaultDeserializer;

    public DocumentStatisticsDtoDeserializer(final JsonDeserializer<?> defaultDeserializer) {
        super(DocumentStatisticsDto.class);
        this.defaultDeserializer = defaultDeserializer;
    }

    @Override
    public DocumentStatisticsDto deserialize(final JsonParser p, final DeserializationContext ctxt)
        throws IOException {
        ObjectCodec codec = p.getCodec();
        JsonNode root = codec.readTree(p);

        // labelResults is tested first, so an object that holds both keys becomes a classification
        // result.
        if (root.has("labelResults")) {
            return deserializeAs(root, ctxt, ClassificationDocumentStatisticsDto.class);
        } else if (root.has("fieldResults")) {
            return deserializeAs(root, ctxt, IeDocumentStatisticsDto.class);
        }
        // readTree consumed the original tokens. nextToken moves the new parser onto START_OBJECT,
        // where a bean deserializer expects to begin.
        JsonParser subParser = root.traverse(ctxt.getParser().getCodec());
        subParser.nextToken();
        return    (DocumentStatisticsDto) defaultDeserializer.deserialize(
            subParser,
            ctxt
        );
    }

    /**
     * Forwards resolution so the wrapped bean deserializer links its property deserializers before
     * first use.
     */
    @Override
    public void resolve(final DeserializationContext ctxt) throws JsonMappingException {
        ((ResolvableDeserializer) defaultDeserializer).resolve(ctxt);
    }

    private static DocumentStatisticsDto deserializeAs(
        final JsonNode root,
        final DeserializationContext ctxt,
        final Type clazz)
        throws IOException {
        // Looked up through the context for the requested subtype on every call.
        JsonDeserializer deserializer =
            ctxt.findRootValueDeserializer(ctxt.getTypeFactory().constructType(clazz));

        JsonParser subParser = root.traverse(ctxt.getParser().getCodec());
        subParser.nextToken();

        return (DocumentStatisticsDto) deserializer.deserialize(subParser, ctxt);
    }
}
