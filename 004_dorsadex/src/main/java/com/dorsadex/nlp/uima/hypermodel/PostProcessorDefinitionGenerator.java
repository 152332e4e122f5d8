/*
 * Scans the classpath for Processor subtypes and describes the post-processors usable for a
 * requested model type. Each kept class is classified as IE, classification or unknown by the
 * document type arguments of the generic interfaces on the nearest class in its hierarchy that
 * directly implements Processor. Classes that match the requested type, and all unknown ones, get
 * a definition from their PostProcessorDefinition annotation, or else from their simple name.
 * generateDefaultConfiguration records only the class name of each distinct processor instance.
 * The scan and the omit set are built once, when the class is loaded, and shared by every
 * instance.
 */
package com.dorsadex.nlp.uima.hypermodel;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.google.common.collect.ImmutableSet;
import com.dorsadex.automl.model.annotation.PostProcessorParamDefinition;
import com.dorsadex.automl.model.info.PostProcessorConfig;
import com.dorsadex.automl.model.info.PostProcessorDefinition;
import com.dorsadex.automl.model.info.PostProcessorParameterDefinition;
import com.dorsadex.vds.sdk.api.hypermodel.ModelType;
import com.dorsadex.vds.sdk.api.nlp.model.ClassificationDocument;
import com.dorsadex.vds.sdk.api.nlp.model.IeDocument;
import com.dorsadex.vds.sdk.api.nlp.processing.FieldAwareProcessor;
import com.dorsadex.vds.sdk.api.nlp.processing.Processor;
import com.dorsadex.vds.sdk.nlp.component.processing.NormalizerProcessor;
import com.dorsadex.vds.sdk.nlp.component.processing.grouping.BaseGroupingProcessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.reflections.Reflections;
import org.slf4j.LoggerFactory;

public class PostProcessorDefinitionGenerator {

    /**
     * Lowercase fragments; a class whose canonical or simple name contains either one, ignoring
     * case, is skipped.
     */
    private static final Set<String> STOP_POST_PROCESSOR_WORDS = ImmutableSet.of("test", "emptypostprocessor");
    private static final String DISPLAY_TRUE = "true";
    /**
     * Exact classes excluded by identity; their subclasses are still listed unless a stop word
     * matches.
     */
    private static final Set<Class<? extends Processor>> POST_PROCESSOR_TO_OMIT;
    private static final Reflections reflections;

    static {
        // Silences the scanner's own logging below ERROR; the cast requires Logback as the SLF4J
        // backend.
        final LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        final Logger reflectionsLogger = loggerContext.getLogger("org.reflections");
        reflectionsLogger.setLevel(Level.ERROR);

        POST_PROCESSOR_TO_OMIT = new HashSet<>();
        reflections = new Reflections("com.dorsadex");

        POST_PROCESSOR_TO_OMIT.add(BaseGroupingProcessor.class);
        POST_PROCESSOR_TO_OMIT.add(NormalizerProcessor.class);
        POST_PROCESSOR_TO_OMIT.add(FieldAwareProcessor.class);
    }

    /**
     * Filled once per generator instance from the shared scan.
     */
    private final Set<Class<? extends Processor>> processors = reflections.getSubTypesOf(Processor.class);

    public List<PostProcessorDefinition> generatePostProcessorDefinition(ModelType modelType) {
        final List<PostProcessorDefinition> definitions = new ArrayList<>();
        for (Class<? extends Processor> postProcessorClass : processors) {
            if (isOmitted(postProcessorClass)) {
                continue;
            }

            // Unknown-type processors are offered for every requested model type, while IE and
            // classification ones are offered only on a match; for example, a
            // Processor<IeDocument> is listed for IE but not for CLASSIFICATION.
            if ((determineModelType(postProcessorClass) == ModelType.IE && modelType == ModelType.IE) ||
                    (determineModelType(postProcessorClass) == ModelType.CLASSIFICATION && modelType == ModelType.CLASSIFICATION) ||
                    (determineModelType(postProcessorClass) == ModelType.UNKNOWN)) {
                final PostProcessorDefinition definition = createDefinition(postProcessorClass);
                definitions.add(definition);
            }
        }
        return definitions;
    }

    private ModelType determineModelType(Class cls) {
        // Climbs the superclass chain until a class directly declares Processor, or a generic
        // sub-interface of it, among its generic interfaces; the checks below inspect that class's
        // interfaces only.
        while (cls != null && Arrays.stream(cls.getGenericInterfaces()).noneMatch(i -> i instanceof ParameterizedType
            && Processor.class.isAssignableFrom((Class<?>) ((ParameterizedType) i).getRawType()))) {
            cls = cls.getSuperclass();
        }
        if (cls == null) {
            return ModelType.UNKNOWN;
        }
        // IE when some generic interface on that class has all its type arguments equal to
        // IeDocument; a type-variable argument such as Processor<T> matches neither case and
        // yields UNKNOWN.
        if (Arrays.stream(cls.getGenericInterfaces())
            .anyMatch(i -> i instanceof ParameterizedType && Arrays
                .stream(((ParameterizedType) i).getActualTypeArguments())
                .allMatch(type -> type.equals(IeDocument.class)))) {
            return ModelType.IE;
        } else if (Arrays.stream(cls.getGenericInterfaces())
            .anyMatch(i -> i instanceof ParameterizedType && Arrays
                .stream(((ParameterizedType) i).getActualTypeArguments())
                .allMatch(type -> type.equals(ClassificationDocument.class)))) {
            return ModelType.CLASSIFICATION;
        } else {
            return ModelType.UNKNOWN;
        }
    }

    public List<PostProcessorConfig> generateDefaultConfiguration(List<Processor> processors) {
        final List<PostProcessorConfig> configs = new ArrayList<>();
        final Set<String> processed = new HashSet<>();
        for (Processor processor : processors) {
            // Deduplicates by canonical name, so one config per class; unlike normalizers, no
            // parameter values are gathered here.
            if (processed.add(processor.getClass().getCanonicalName())) {
                final PostProcessorConfig model = new PostProcessorConfig();
                model.setClassName(processor.getClass().getCanonicalName());
                configs.add(model);
            }
        }
        return configs;
    }

    private PostProcessorDefinition createDefinition(Class<? extends Processor> postProcessor) {
        PostProcessorDefinition definition = null;
        // The class-level automl PostProcessorDefinition annotation supplies the display name and
        // description, and the parameters come from annotated declared fields.
        for (Annotation annotation : postProcessor.getAnnotations()) {
            if (annotation instanceof com.dorsadex.automl.model.annotation.PostProcessorDefinition) {
                final com.dorsadex.automl.model.annotation.PostProcessorDefinition annot =
                        (com.dorsadex.automl.model.annotation.PostProcessorDefinition) annotation;
                definition = new PostProcessorDefinition(
                        annot.name(),
                        postProcessor.getCanonicalName(),
                        annot.description());
                definition.setProcessorParameters(createParameterDefinitions(postProcessor));
            }
        }

        // Without the annotation, the simple name serves as the display name and no parameters are
        // set.
        if (definition == null) {
            definition = new PostProcessorDefinition(postProcessor.getSimpleName(), postProcessor.getCanonicalName());
        }

        return definition;
    }

    private List<PostProcessorParameterDefinition> createParameterDefinitions(Class<? extends Processor> postProcessor) {
        final List<PostProcessorParameterDefinition> definitions = new ArrayList<>();
        // Only directly declared fields carrying PostProcessorParamDefinition count; inherited
        // fields are not inspected.
        for (Field field : postProcessor.getDeclaredFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation instanceof PostProcessorParamDefinition) {
                    definitions.add(toParameterDefinition((PostProcessorParamDefinition) annotation));
                }
            }
        }
        return definitions;
    }

    private static PostProcessorParameterDefinition toParameterDefinition(PostProcessorParamDefinition definition) {
        // Display exactly "true" uses the three-argument constructor; any other value
        // passes false as a fourth argument.
        if (definition.display().equals(DISPLAY_TRUE)) {
            return new PostProcessorParameterDefinition(definition.name(), definition.type(), definition.description());
        }
        return new PostProcessorParameterDefinition(definition.name(), definition.type(), definition.description(), false);
    }

    private boolean isOmitted(Class<? extends Processor> processor) {
        // Combines the exact-class omit check with the name-based stop-word check.
        return POST_PROCESSOR_TO_OMIT.contains(processor) || hasStopWord(processor);
    }

    private static boolean hasStopWord(Class<? extends Processor> processor) {
        // EmptyPostProcessor is dropped because its lowercased simple name contains
        // "emptypostprocessor"; any class whose package path contains "test" is dropped as well.
        // The binary name is used, because anonymous classes have no canonical name.
        return STOP_POST_PROCESSOR_WORDS.stream().anyMatch(
                w -> processor.getName().toLowerCase().contains(w) ||
                        processor.getSimpleName().toLowerCase().contains(w));
    }
}
