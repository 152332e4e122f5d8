/*
 * Turns one named field of an element, read by reflection, into features of weight 1 named
 * prefix_field=value. An Iterable value yields one feature per item, and any other value yields a
 * single feature. A missing field or any reflection error yields no features.
 */
package com.dorsadex.nlp.uima.fe.token;

import com.dorsadex.vds.sdk.api.nlp.fe.Feature;
import com.dorsadex.vds.sdk.api.nlp.fe.FeatureExtractor;
import com.dorsadex.vds.sdk.api.nlp.fe.annotation.FeatureName;
import com.dorsadex.vds.sdk.api.nlp.model.Document;
import com.dorsadex.vds.sdk.api.nlp.model.Element;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ReflectionUtils;

@FeatureName(ElementPropertyFE.FEATURE_NAME)
public class ElementPropertyFE<T extends Element> implements FeatureExtractor<T> {

    public static final String FEATURE_NAME = "ElementProperty";
    public static final String FEATURE_NAME_DELIMITER = "_";
    public static final String FEATURE_VALUE_DELIMITER = "=";
    private final String property;

    public ElementPropertyFE(String property) {
        this.property = property;
    }

    @Override
    public Collection<Feature> extract(Document document, T element) {
        try {
            // Spring's findField also searches superclasses, so inherited fields are found; null
            // means no field of that name exists anywhere in the hierarchy.
            final Field field = ReflectionUtils.findField(element.getClass(), property);
            if (field != null) {
                // Needed to read private fields; without it get throws, and the catch turns that
                // into an empty result.
                field.setAccessible(true);
                final Object value = field.get(element);
                final List<Feature> features = new ArrayList<>();
                // A collection of tags gives one feature per element, so three items yield three
                // features with the same prefix.
                if (value instanceof Iterable) {
                    ((Iterable) value).forEach(v -> features.add(toFeature(v)));
                    return features;
                }
                features.add(toFeature(value));
                return features;
            }
            return Collections.emptyList();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public String getProperty() {
        return property;
    }

    private Feature toFeature(Object value) {
        // With property "text" and value "abc" the name is ElementProperty_text=abc; a null value
        // becomes ElementProperty_text=null through String.valueOf.
        return new Feature(StringUtils.join(new String[]{FEATURE_NAME, FEATURE_NAME_DELIMITER, property, FEATURE_VALUE_DELIMITER, String.valueOf(value)}), 1d);
    }
}
