/*
 * Scans the classpath for Normalizer subtypes and describes them for configuration.
 * generateNormalizerDefinition builds a definition for each kept class from its class-level
 * NormalizerDefinition annotation, or from its simple name when unannotated. It then groups the
 * definitions by field type name, using ALL_FIELDS for those that name none.
 * generateDefaultConfiguration takes normalizer instances instead and records, once per distinct
 * class, the field values of a freshly constructed instance. The Reflections scan and the omit set
 * are built once, when the class is loaded, and shared by every generator instance.
 */
package com.dorsadex.nlp.uima.hypermodel;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.dorsadex.automl.model.annotation.NormalizerParamDefinition;
import com.dorsadex.automl.model.info.NormalizerConfig;
import com.dorsadex.automl.model.info.NormalizerDefinition;
import com.dorsadex.automl.model.info.NormalizerParameterConfig;
import com.dorsadex.automl.model.info.NormalizerParameterDefinition;
import com.dorsadex.vds.sdk.api.nlp.configuration.FieldType;
import com.dorsadex.vds.sdk.api.nlp.normalization.Normalizer;
import com.dorsadex.vds.sdk.api.nlp.normalization.NumberNormalizer;
import com.dorsadex.vds.sdk.nlp.component.processing.normalization.BaseNumberFormatNormalizer;
import com.dorsadex.vds.sdk.nlp.component.processing.normalization.CompositeNormalizer;
import com.dorsadex.vds.sdk.nlp.component.processing.normalization.text.DictionaryBasedNormalizer;

import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public class NormalizerDefinitionGenerator {

    private static final org.slf4j.Logger logger;
    private static final String TEST = "test";
    /**
     * Map key for definitions whose annotation lists no field types, so they apply to every field.
     */
    private static final String ALL_FIELDS = "ALL_FIELDS";
    /**
     * Compared with equals against the annotation's display value, so only the exact lowercase
     * string "true" counts as displayed.
     */
    private static final String DISPLAY_TRUE = "true";
    /**
     * Exact classes skipped during definition generation; lookup is by class identity, so
     * subclasses of these are not skipped by this set.
     */
    @SuppressWarnings({"rawtypes"})
    private static final Set<Class<? extends Normalizer>> NORMALIZER_TO_OMIT;

    private static final Reflections reflections;

    static {
        // Lowers the org.reflections logger to ERROR before the scanner is created, so the scan's
        // own logging stays quiet; the cast requires Logback to be the SLF4J backend.
        final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        final Logger reflectionsLogger = loggerContext.getLogger("org.reflections");
        reflectionsLogger.setLevel(Level.ERROR);

        logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
        NORMALIZER_TO_OMIT = new HashSet<>();
        reflections = new Reflections("com.dorsadex");

        NORMALIZER_TO_OMIT.add(BaseNumberFormatNormalizer.class);
        NORMALIZER_TO_OMIT.add(DictionaryBasedNormalizer.class);
        NORMALIZER_TO_OMIT.add(NumberNormalizer.class);
        NORMALIZER_TO_OMIT.add(CompositeNormalizer.class);
    }

    /**
     * Filled per generator instance from the shared scan; generateNormalizerDefinition walks this
     * set in the set's own iteration order.
     */
    private final Set<Class<? extends Normalizer>> normalizers = reflections.getSubTypesOf(Normalizer.class);

    public Map<String, List<NormalizerDefinition>> generateNormalizerDefinition() {
        final Map<String, List<NormalizerDefinition>> definitions = new HashMap<>();
        for (Class<? extends Normalizer> normalizerClass : normalizers) {
            if (isOmitted(normalizerClass)) {
                continue;
            }

            final NormalizerDefinition definition = createDefinition(normalizerClass);
            // A definition naming types A and B is added under both keys, so the same object
            // appears in two lists; null or empty field types put it under ALL_FIELDS.
            if ((definition.getFieldTypes() != null) && !definition.getFieldTypes().isEmpty()) {
                for (String fieldTypeName : definition.getFieldTypes()) {
                    addDefinition(definitions, fieldTypeName, definition);
                }
            } else {
                addDefinition(definitions, ALL_FIELDS, definition);
            }
        }
        return definitions;
    }

    /**
     * Creates default configuration for the provided {@code Normalizer}'s.
     * Each normalizer parameter gets the default parameter value.
     *
     * @param normalizers list of Normalizers for default configuration
     * @return normalizer's default configuration
     */
    public List<NormalizerConfig> generateDefaultConfiguration(List<Normalizer> normalizers) {
        final List<NormalizerConfig> configs = new ArrayList<>();
        final Set<String> processed = new HashSet<>();
        for (Normalizer processor : normalizers) {
            // Set.add returns false for a class already seen, so two instances of one class give
            // one config; values come from a new default instance, not from the instance passed
            // in.
            if (processed.add(processor.getClass().getCanonicalName())) {
                final NormalizerConfig model = new NormalizerConfig();
                model.setClassName(processor.getClass().getCanonicalName());
                model.setParameters(getParameterConfigs(processor.getClass()));
                configs.add(model);
            }
        }
        return configs;
    }

    private static List<NormalizerParameterConfig> getParameterConfigs(Class<? extends Normalizer> normalizer) {
        final List<NormalizerParameterConfig> results = new ArrayList<>();
        try {
            // Requires an accessible no-argument constructor; if construction or any field read
            // fails, a warning is logged and an empty list is returned, discarding fields already
            // read.
            final Normalizer instance = normalizer.getDeclaredConstructor().newInstance();
            // Only fields declared on this class itself are read, static ones included; inherited
            // fields are not reported.
            for (Field field : normalizer.getDeclaredFields()) {
                ReflectionUtils.makeAccessible(field);
                final Object value = field.get(instance);
                final NormalizerParameterConfig model = new NormalizerParameterConfig();
                model.setClassName(normalizer.getName());
                model.setFieldName(field.getName());
                model.setValue(value);
                results.add(model);
            }
        } catch (Exception e) {
            logger.warn("Can not get field parameters for normalizer {}", normalizer.getName());
            return Collections.emptyList();
        }
        return results;
    }

    private static void addDefinition(Map<String, List<NormalizerDefinition>> definitions,
                                      String key,
                                      NormalizerDefinition definition) {
        // Appends to the existing list for the key or starts a new one, so list order follows the
        // order in which normalizers are visited.
        if (definitions.containsKey(key)) {
            final List<NormalizerDefinition> storedDefinitions = definitions.get(key);
            storedDefinitions.add(definition);
        } else {
            final List<NormalizerDefinition> storedDefinitions = new ArrayList<>();
            storedDefinitions.add(definition);
            definitions.put(key, storedDefinitions);
        }
    }

    private NormalizerDefinition createDefinition(Class<? extends Normalizer> normalizer) {
        NormalizerDefinition definition = null;
        // Only the automl NormalizerDefinition annotation is used; the annotation supplies the
        // display name and description, while the canonical class name identifies the class.
        for (Annotation annotation : normalizer.getAnnotations()) {
            if (annotation instanceof com.dorsadex.automl.model.annotation.NormalizerDefinition) {
                final com.dorsadex.automl.model.annotation.NormalizerDefinition annot =
                        (com.dorsadex.automl.model.annotation.NormalizerDefinition) annotation;
                definition = new NormalizerDefinition(annot.name(), normalizer.getCanonicalName(), annot.description());
                definition.setParameters(createParameterDefinitions(normalizer));
                definition.setFieldTypes(toFieldTypeNames(annot));
            }
        }

        // An unannotated class falls back to its simple name and gets no parameters or field types
        // set here.
        if (definition == null) {
            definition = new NormalizerDefinition(normalizer.getSimpleName(), normalizer.getCanonicalName());
        }

        return definition;
    }

    private List<NormalizerParameterDefinition> createParameterDefinitions(Class<? extends Normalizer> normalizer) {
        final List<NormalizerParameterDefinition> definitions = new ArrayList<>();
        // Only directly declared fields that carry NormalizerParamDefinition become parameters,
        // and the annotation's name is used, not the Java field name.
        for (Field field : normalizer.getDeclaredFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation instanceof NormalizerParamDefinition) {
                    definitions.add(toParameterDefinition((NormalizerParamDefinition) annotation));
                }
            }
        }
        return definitions;
    }

    private static List<String> toFieldTypeNames(com.dorsadex.automl.model.annotation.NormalizerDefinition definition) {
        final List<String> result = new ArrayList<>();
        // Each FieldType enum constant becomes its name string, which is then used as a grouping
        // key in generateNormalizerDefinition.
        for (FieldType fieldType : definition.fieldTypes()) {
            result.add(fieldType.name());
        }
        return result;
    }

    private static NormalizerParameterDefinition toParameterDefinition(NormalizerParamDefinition definition) {
        // Display "true" uses the three-argument constructor; any other value, such as
        // "false" or "TRUE", passes false explicitly as a fourth argument.
        if (definition.display().equals(DISPLAY_TRUE)) {
            return new NormalizerParameterDefinition(definition.name(), definition.type(), definition.description());
        }
        return new NormalizerParameterDefinition(definition.name(), definition.type(), definition.description(), false);
    }

    private static boolean isOmitted(Class<? extends Normalizer> normalizer) {
        // Skips a class in the omit set, or one whose canonical or simple name contains "test" in
        // any case; a class named LatestNormalizer is also skipped, since "latest" contains
        // "test".
        return NORMALIZER_TO_OMIT.contains(normalizer) ||
                normalizer.getCanonicalName().toLowerCase().contains(TEST) ||
                normalizer.getSimpleName().toLowerCase().contains(TEST);
    }
}
