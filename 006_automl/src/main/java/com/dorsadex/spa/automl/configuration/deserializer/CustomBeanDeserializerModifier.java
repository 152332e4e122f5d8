/*
 * Hooks into Jackson's bean deserializer creation. It wraps the deserializer built for
 * DocumentStatisticsDto in DocumentStatisticsDtoDeserializer and leaves every other type
 * untouched.
 */
package com.dorsadex.spa.automl.configuration.deserializer;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.dorsadex.spa.automl.model.response.DocumentStatisticsDto;

public class CustomBeanDeserializerModifier extends BeanDeserializerModifier {

    @Override
    public JsonDeserializer<?> modifyDeserializer(
        final DeserializationConfig config,
        final BeanDescription beanDesc,
        final JsonDeserializer<?> deserializer) {
        // The match is on the exact class, so subclasses keep their own deserializers, which stops
        // the wrapper from calling back into itself.
        if (DocumentStatisticsDto.class == beanDesc.getBeanClass()) {
            return new DocumentStatisticsDtoDeserializer(deserializer);
        }
        return deserializer;
    }
}
