/*
 * Builds the plain text of a parsed HTML document and a list of Tag spans whose start and end
 * indexes are offsets into that text. Each start event records the current text length and pushes
 * the tag onto a stack. The matching end event pops it and records the end, which relies on the
 * parser delivering balanced events. Consecutive tags with the same name, order and extraction
 * kind, separated only by whitespace or alien tags, are merged into one span. Subclasses hook in
 * through startTag, restartTag and endTag.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import com.dorsadex.nlp.uima.TagUtils;
import com.dorsadex.nlp.uima.util.Tag;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TagHandler extends DefaultHandler implements IeParser.ParseResult {

    /**
     * Text directly inside these elements is left out of the document text.
     */
    protected static final List<String> IGNORE_TAGS = Arrays.asList(new String[]{"meta", "style", "script", "title"});

    protected final StringBuilder text = new StringBuilder();
    private final List<Tag> tags = new ArrayList<Tag>();

    private final Deque<Tag> openTags = new ArrayDeque<Tag>();

    /**
     * Lowercased name of the innermost open element; characters uses it to decide whether to drop
     * text.
     */
    protected String curTagName;

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
            throws SAXException {

        // LinkedHashMap keeps attributes in source order; if a local name repeats, its last value
        // wins.
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        for (int i = 0; i < attributes.getLength(); i++) {
            String attrLocalName = attributes.getLocalName(i);
            String value = attributes.getValue(i);
            attrs.put(attrLocalName, value);
        }
        curTagName = localName.toLowerCase();

        Tag tag = new Tag(localName, attrs);
        // The start is set before merging because mergeWithPrevious searches backwards from it and
        // may move it earlier.
        tag.setStartIndex(textLength());
        mergeWithPrevious(tag);

        openTags.push(tag);
        tags.add(tag);
        startTag(tag);
    }

    /**
     * Only tags with an order attribute can merge. The search walks earlier tags from the newest,
     * stepping back over whitespace and over alien tags that touch the position. Example: an
     * ordered span ends at 5, the text has spaces at 5 and 6, and a new span with the same name,
     * order and kind starts at 7. The position steps from 7 to 6 to 5, matches the end, and the
     * new tag is extended back to the previous start. Any other character stops the search.
     */
    private void mergeWithPrevious(Tag tag) {
        final Integer currentTagOrder = TagUtils.getTagOrder(tag);
        if (currentTagOrder == null) {
            return;
        }

        int currentIndex = tag.getStartIndex();
        Tag previousTag = null;
        // Walk back over earlier tags, skipping whitespace and alien tags, to find an equivalent tag ending here.
        outer:
        for (int i = tags.size() - 1; i >= 0; i--) {
            Tag t = tags.get(i);
            boolean skipCurrentTag;
            do {
                skipCurrentTag = false;
                // An alien tag touching the position is skipped by jumping to its start; only a
                // same-name tag ending exactly at the position can merge.
                if (currentIndex == t.getEndIndex() || currentIndex == t.getStartIndex()) {
                    if (TagUtils.isAlienTag(t)) {
                        currentIndex = t.getStartIndex();
                    } else if (tag.getName().equals(t.getName())) {
                        if (sameExtractionKind(tag, t)) {
                            Integer tOrder = TagUtils.getTagOrder(t);
                            if (currentTagOrder.equals(tOrder) && currentIndex == t.getEndIndex()) {
                                previousTag = t;
                                break outer;
                            }
                        }
                    }
                } else if (currentIndex > 0 && Character.isWhitespace(text.charAt(currentIndex - 1))) {
                    // The same earlier tag is tested again after each backward step.
                    currentIndex--;
                    skipCurrentTag = true;
                } else {
                    break outer;
                }
            } while (skipCurrentTag);
        }
        if (previousTag != null) {
            tag.setStartIndex(previousTag.getStartIndex());

            String tagDepth = tag.getAttribute("tag-depth-artificial");
            String previousTagDepth = previousTag.getAttribute("tag-depth-artificial");
            // The merged tag takes the previous depth when its own is absent or smaller;
            // non-numeric values throw NumberFormatException.
            if (previousTagDepth != null && (tagDepth == null || Integer.valueOf(previousTagDepth) > Integer.valueOf(tagDepth))) {
                tag.putAttribute("tag-depth-artificial", previousTagDepth);
            }

            String tagSequenceOrder = tag.getAttribute("tag-sequence-order-artificial");
            String previousTagSequenceOrder = previousTag.getAttribute("tag-sequence-order-artificial");
            if (previousTagSequenceOrder != null && (tagSequenceOrder == null || Integer.valueOf(previousTagSequenceOrder) > Integer.valueOf(
                    tagSequenceOrder))) {
                tag.putAttribute("tag-sequence-order-artificial", previousTagSequenceOrder);
            }

            // The previous span is dropped from the list, so only the merged tag is reported;
            // restartTag lets subclasses react to the removed one.
            tags.remove(previousTag);
            restartTag(previousTag);
        }
    }

    /**
     * True when both are plain, both machine, or both gold, so a gold tag never merges with a
     * machine tag.
     */
    private static boolean sameExtractionKind(Tag tag, Tag t) {
        return (!TagUtils.isExtractionTag(tag) && !TagUtils.isExtractionTag(t))
                || (TagUtils.isMachineExtractionTag(tag) && TagUtils.isMachineExtractionTag(t))
                || (TagUtils.isGoldExtractionTag(tag) && TagUtils.isGoldExtractionTag(t));
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        Tag tag = openTags.pop();
        curTagName = openTags.isEmpty() ? null : openTags.peek().getName().toLowerCase();

        // The end is recorded before endTag, so any space endTag adds lies outside the span:
        // '<td>a</td><td>b</td>' gives the text 'a b ', and the first cell spans [0,1).
        tag.setEndIndex(textLength());

        endTag(tag);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (!IGNORE_TAGS.contains(curTagName)) {
            text.append(ch, start, length);
        }
    }

    /**
     * Ignorable whitespace is always kept, even inside ignored elements.
     */
    @Override
    public void ignorableWhitespace(char chars[], int start, int length) throws SAXException {
        text.append(chars, start, length);
    }

    private int textLength() {
        return text.length();
    }

    protected void startTag(Tag tag) {
    }

    protected void restartTag(Tag tag) {
    }

    protected void endTag(Tag tag) {
        if (TagUtils.isTagWithExtraSpaces(tag.getName())) {
            text.append(' ');
        }
    }

    @Override
    public List<Tag> getTags() {
        // Returns the live list, not a copy.
        return tags;
    }

    @Override
    public String getText() {
        return text.toString();
    }

}
