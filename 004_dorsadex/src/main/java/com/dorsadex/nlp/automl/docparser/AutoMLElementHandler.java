package com.dorsadex.nlp.automl.docparser;

import com.dorsadex.nlp.uima.TagUtils;
import com.dorsadex.nlp.uima.api.constant.HtmlTagAttr;
import com.dorsadex.nlp.uima.util.Tag;
import com.dorsadex.vds.sdk.api.nlp.model.Element;
import com.dorsadex.vds.sdk.api.nlp.model.GoldField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Makes a gold field of each gold extraction tag whose name is one of the gold fields. The value
 * is the tag's data-value attribute, or the text it covers. When a tag is merged into a later one
 * of the same order, only the merged tag gives a field.
 */
public class AutoMLElementHandler extends BaseAutoMLElementHandler {

    private final Set<String> goldFields;
    private final Map<Tag, GoldField.Descriptor> descriptors = new LinkedHashMap<>();

    public AutoMLElementHandler() {
        this(Collections.emptySet());
    }

    public AutoMLElementHandler(Set<String> goldFields) {
        this.goldFields = goldFields;
    }

    @Override
    protected void restartTag(Tag tag) {
        descriptors.remove(tag);
    }

    @Override
    protected void endTag(Tag tag) {
        if (goldFields.contains(tag.getName()) && TagUtils.isGoldExtractionTag(tag)) {
            String value = tag.getAttribute(HtmlTagAttr.DATA_VALUE);
            descriptors.put(tag, GoldField.descriptor()
                    .setName(tag.getName())
                    .setValue(value != null ? value : text.substring(tag.getStartIndex(), tag.getEndIndex()))
                    .setBegin(tag.getStartIndex())
                    .setEnd(tag.getEndIndex()));
        }
        super.endTag(tag);
    }

    @Override
    public List<Element.ElementDescriptor> getDescriptors() {
        return new ArrayList<>(descriptors.values());
    }
}
