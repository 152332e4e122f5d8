/*
 * Checks the definitions and default configurations that the classpath scans generate for
 * normalizers and post-processors, using the annotated and plain test classes of this package.
 */
package com.dorsadex.nlp.uima.hypermodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.automl.model.info.NormalizerConfig;
import com.dorsadex.automl.model.info.NormalizerDefinition;
import com.dorsadex.automl.model.info.NormalizerParameterDefinition;
import com.dorsadex.automl.model.info.PostProcessorDefinition;
import com.dorsadex.vds.sdk.api.hypermodel.ModelType;
import com.dorsadex.vds.sdk.api.nlp.model.ClassificationDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.Processor;
import com.dorsadex.vds.sdk.nlp.component.processing.NormalizerProcessor;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class DefinitionGeneratorsTest {

    // an anonymous processor that the classpath scan finds; it has no canonical name
    private static final Processor<ClassificationDocument> ANONYMOUS = new Processor<>() {
    };

    @Test
    void normalizerDefinitionsAreGroupedByFieldTypeWithTheirParameters() {
        NormalizerDefinitionGenerator generator = new NormalizerDefinitionGenerator();
        // Keys are field-type names. An unannotated normalizer such as PlainNormalizer is listed
        // by its simple class name under ALL_FIELDS.
        Map<String, List<NormalizerDefinition>> definitions = generator.generateNormalizerDefinition();

        assertEquals(List.of("PlainNormalizer"), definitions.get("ALL_FIELDS").stream()
                .map(NormalizerDefinition::getName).collect(Collectors.toList()));
        // Annotated normalizers take their name, class name and parameter list from their
        // annotations, in field declaration order.
        NormalizerDefinition amount = definitions.get("TEXT").get(0);
        assertEquals("Amount", amount.getName());
        assertEquals(AmountNormalizer.class.getCanonicalName(), amount.getClassName());
        List<NormalizerParameterDefinition> parameters = amount.getParameters();
        assertEquals("separator", parameters.get(0).getName());
        // A parameter without a display value is displayed by default, while scale sets display to
        // false.
        assertTrue(parameters.get(0).isDisplay());
        assertFalse(parameters.get(1).isDisplay());
        // Only the two keys ALL_FIELDS and TEXT are expected.
        assertEquals(2, definitions.size());

        // Two instances of one class give a single configuration. Its parameter values are the
        // instance field values in declaration order: "." then 2.
        List<NormalizerConfig> configs = generator.generateDefaultConfiguration(List.of(new AmountNormalizer(), new AmountNormalizer()));
        assertEquals(1, configs.size());
        assertEquals(List.of(".", 2), configs.get(0).getParameters().stream().map(p -> p.getValue()).collect(Collectors.toList()));
    }

    @Test
    void postProcessorDefinitionsFollowTheModelType() {
        PostProcessorDefinitionGenerator generator = new PostProcessorDefinitionGenerator();
        List<PostProcessorDefinition> ie = generator.generatePostProcessorDefinition(ModelType.IE);
        // The IE scan finds the annotated TotalsProcessor under Totals and the unannotated
        // field-aware processor under its class name. The anonymous processor above is expected
        // not to appear under CLASSIFICATION.
        assertEquals(Set.of("Totals", "FieldTotalsProcessor"), ie.stream().map(PostProcessorDefinition::getName).collect(Collectors.toSet()));
        assertFalse(ie.stream().filter(d -> d.getName().equals("Totals")).findFirst().get().getProcessorParameters().get(0).isDisplay());
        assertEquals(List.of("LabelsProcessor"), generator.generatePostProcessorDefinition(ModelType.CLASSIFICATION).stream()
                .map(PostProcessorDefinition::getName).collect(Collectors.toList()));

        // Both LabelsProcessor instances collapse into one entry, so three processors give two
        // configurations.
        List<Processor> processors = List.of(new LabelsProcessor(), new LabelsProcessor(), new NormalizerProcessor());
        assertEquals(2, generator.generateDefaultConfiguration(processors).size());
    }
}
