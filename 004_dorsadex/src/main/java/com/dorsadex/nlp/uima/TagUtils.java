/*
 * Static helpers that read and write the attributes a Tag carries. They tell plain, gold and
 * machine extraction tags apart by class, look up order and depth, and list the block-like element
 * names after which TagHandler inserts a space. TagHandler's merge logic calls them while parsing.
 * Order and depth are stored as decimal strings and parsed back to Integer when read.
 */
package com.dorsadex.nlp.uima;

import com.dorsadex.nlp.automl.docparser.TagDTO;
import com.dorsadex.nlp.uima.util.Tag;

import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class TagUtils {
    public static final String EXTRACTION_TAG = "extraction-tag";

    public static final String MACHINE_EXTRACTION_TAG = "ml-tag";

    public static final String ALIEN_ELEMENT_NAME = "ignorable-alien-element";

    public static final String TAB_NUMBER = "tabnumber";

    public static final String STYLE_CLASS = "class";

    private static final String TAG_ORDER = "tagorder";
    private static final String MACHINE_TAG_ORDER = "ml-tagorder";

    public static final String TAG_BLOCK = "block";
    public static final String TAG_TABLE = "table";

    /**
     * Names after whose end TagHandler appends one space, so text from adjacent blocks does not
     * run together; the lookup is exact and case-sensitive.
     */
    private static final Set<String> TAGS_WITH_EXTRA_SPACES;

    static {
        TAGS_WITH_EXTRA_SPACES = new TreeSet<>();
        TAGS_WITH_EXTRA_SPACES.add("block");
        TAGS_WITH_EXTRA_SPACES.add("formatting");
        TAGS_WITH_EXTRA_SPACES.add("line");
        TAGS_WITH_EXTRA_SPACES.add("p");
        TAGS_WITH_EXTRA_SPACES.add("par");
        TAGS_WITH_EXTRA_SPACES.add("pre");
        TAGS_WITH_EXTRA_SPACES.add("rect");
        TAGS_WITH_EXTRA_SPACES.add("region");
        TAGS_WITH_EXTRA_SPACES.add("td");
        TAGS_WITH_EXTRA_SPACES.add("text");
        TAGS_WITH_EXTRA_SPACES.add("tr");
    }

    private TagUtils() {

    }

    public static boolean isTagWithExtraSpaces(String tagName) {
        return TAGS_WITH_EXTRA_SPACES.contains(tagName);
    }

    public static boolean isExtractionTag(Tag tag) {
        return hasStyleClass(tag, EXTRACTION_TAG) || isMachineExtractionTag(tag);
    }

    /**
     * Gold means the extraction class without the machine class, so a tag carrying both counts as
     * machine only.
     */
    public static boolean isGoldExtractionTag(Tag tag) {
        return hasStyleClass(tag, EXTRACTION_TAG) && !isMachineExtractionTag(tag);
    }

    public static boolean isMachineExtractionTag(Tag tag) {
        return hasStyleClass(tag, MACHINE_EXTRACTION_TAG);
    }

    /**
     * Matches a substring of the whole class attribute, not a space-separated token; a tag with no
     * class attribute never matches.
     */
    public static boolean hasStyleClass(Tag tag, String styleClass) {
        String classes = tag.getAttribute(STYLE_CLASS);
        return classes != null && classes.contains(styleClass);
    }

    public static boolean isAlienTag(Tag tag) {
        return ALIEN_ELEMENT_NAME.equals(tag.getName());
    }

    /**
     * The gold order attribute wins over the machine one, and a blank value falls through to the
     * next. A non-blank, non-numeric value throws NumberFormatException.
     */
    public static Integer getTagOrder(Tag tag) {
        String tagOrder;
        if (StringUtils.isNotBlank(tagOrder = tag.getAttribute(TAG_ORDER))) {
            return Integer.valueOf(tagOrder);
        }
        if (StringUtils.isNotBlank(tagOrder = tag.getAttribute(MACHINE_TAG_ORDER))) {
            return Integer.valueOf(tagOrder);
        }
        return null;
    }

    public static Integer getTagDepth(Tag tag) {
        String tagDepth = tag.getAttribute("tag-depth-artificial");
        if (StringUtils.isBlank(tagDepth)) {
            return null;
        }
        return Integer.valueOf(tagDepth);
    }

    /**
     * A missing depth becomes Integer.MAX_VALUE, so in ascending comparisons such a tag sorts
     * after every tag that has a depth.
     */
    public static int getTagDepthWithDefault(Tag tag) {
        Integer tagDepth = getTagDepth(tag);
        if (tagDepth == null) {
            return Integer.MAX_VALUE;
        }
        return tagDepth;
    }

    public static Tag convertDtoToTag(TagDTO tagDTO) {
        return new Tag(tagDTO.getName(), tagDTO.getText(), tagDTO.getAttributes(), tagDTO.getStartIndex(), tagDTO.getEndIndex());
    }

    /**
     * Writes through a Tag built from the DTO's name, text, attributes and indexes.
     */
    public static void setTagOrder(TagDTO tag, Integer tagOrderIndex) {
        setTagOrder(convertDtoToTag(tag), tagOrderIndex);
    }

    /**
     * Only a tag with no gold order gets one, and it receives the same index under both order
     * keys: 4 gives tagorder=4 and ml-tagorder=4. An existing gold order is left unchanged, even
     * if the machine key is absent.
     */
    public static void setTagOrder(Tag tag, Integer tagOrderIndex) {
        String tagOrder = tag.getAttribute(TAG_ORDER);
        if (tagOrder == null) {
            tag.putAttribute(TAG_ORDER, tagOrderIndex.toString());
            tag.putAttribute(MACHINE_TAG_ORDER, tagOrderIndex.toString());
        }
    }

    private static boolean containsValue(String str, String copy) {
        return str != null && str.contains(copy);
    }

    private static boolean hasExtractionClass(Tag tag) {
        return hasStyleClass(tag, EXTRACTION_TAG);
    }
}
