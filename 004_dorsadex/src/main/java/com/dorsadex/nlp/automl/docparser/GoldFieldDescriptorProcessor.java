/*
 * Compiles the regular expression once, then on each call removes matching GoldField descriptors
 * straight from the list it is given.
 */
package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.vds.sdk.api.nlp.model.Element;
import com.dorsadex.vds.sdk.api.nlp.model.GoldField;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Drops the gold fields whose covered text wholly matches the given pattern.
 */
public class GoldFieldDescriptorProcessor implements ElementDescriptorProcessor {

    private final Pattern pattern;

    public GoldFieldDescriptorProcessor(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public void process(List<Element.ElementDescriptor> descriptors, String text) {
        // matches() needs the whole span to fit: with \d+ a field covering 123 is removed but one
        // covering 123a stays. Descriptors of other types always stay.
        descriptors.removeIf(descriptor -> descriptor instanceof GoldField
                && pattern.matcher(text.substring(descriptor.getBegin(), descriptor.getEnd())).matches());
    }
}
