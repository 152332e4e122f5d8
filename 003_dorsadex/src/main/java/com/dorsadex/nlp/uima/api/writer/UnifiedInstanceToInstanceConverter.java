/*
 * Parses a JSON unified instance into an Instance that carries its outcome as the label and its
 * features as the payload, optionally filtered by a predicate. Blank input, and instances marked
 * to skip on training, give an empty result, so callers can drop them without null checks. The
 * context argument is not used here.
 */
package com.dorsadex.nlp.uima.api.writer;

import com.dorsadex.mlbridge.instance.Instance;
import com.dorsadex.nlp.uima.api.UnifiedConstants;

import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnifiedInstanceToInstanceConverter implements UnifiedInstanceConverter<Instance<String>> {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup()
                                                                         .lookupClass());

    /**
     * This is null when the no-argument constructor is used, and every feature is then kept.
     */
    private Predicate<UnifiedFeature> featureFilter;

    public UnifiedInstanceToInstanceConverter() {
    }

    public UnifiedInstanceToInstanceConverter(final Predicate<UnifiedFeature> featureFilter) {
        this.featureFilter = featureFilter;
    }

    @Override
    public Optional<Instance<String>> convert(final String jsonFeatures, final String context) {
        if (StringUtils.isNotBlank(jsonFeatures)) {

            final UnifiedInstance unifiedInstance = UnifiedFeatureGsonFieldNamePolicy.GSON.fromJson(jsonFeatures,
                    UnifiedConstants.TYPE_UNIFIED_INSTANCE);

            // Boolean.TRUE.equals treats a missing flag as false, so only an explicit true skips
            // the instance.
            if (Boolean.TRUE.equals(unifiedInstance.getSkipOnTrain())) {
                return Optional.empty();
            }
            final String label = unifiedInstance.getOutcome();
            final List<UnifiedFeature> unifiedFeatures = unifiedInstance.getFeatures();

            Stream<UnifiedFeature> stream = unifiedFeatures.stream();
            if (featureFilter != null) {
                stream = stream.filter(featureFilter);
            }
            // Collecting builds a new list, so the Instance does not share the parsed instance's
            // own feature list.
            final List<UnifiedFeature> features = stream.collect(Collectors.toList());

            return Optional.of(new Instance<>(label, features));
        } else {
            logger.warn("Not found features : {}", jsonFeatures);
            return Optional.empty();
        }
    }
}
