/*
 * Detects, strips and locates markup embedded in text. It uses jsoup's XML parser together with
 * regular expressions built from pipe-separated lists of tag names. The lists are inserted into
 * the CLEANUP placeholders with String.format, so each list must remain a valid regex alternation.
 * collectDocumentTags maps each parsed element to start and end offsets in the text that remains
 * once tags are stripped. Separate helpers check whether a span holds only blanks and build
 * lowercase underscore keys.
 */
package com.dorsadex.nlp.uima.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Helper methods to operate on textual content.
 */
public class TextUtils {

    /**
     * Default elements that are rendered as a block.
     */
    public static final String BLOCK_ELEMENTS = "address|article|aside|audio|blockquote|canvas|dd|div|dl" +
            "|fieldset|figcaption|figure|footer|form|h1|h2|h3|h4|h5|h6|header|hgroup|li" +
            "|noscript|ol|output|p|pre|section|table|tfoot|tr|ul|video";

    /**
     * Elements that may be used as column and row delimiters.
     */
    public static final String BOX_ELEMENTS = "td|th";

    /**
     * Default elements that are rendered inline.
     */
    public static final String INLINE_ELEMENTS = "a|abbr|acronym|applet|area|b|base|basefont|bdi|bdo|bgsound|big" +
            "|blink|body|button|caption|center|cite|code|col|colgroup|content|data" +
            "|datalist|decorator|del|details|dfn|dialog|dir|dt|element|em|embed|font" +
            "|frame|frameset|head|hr|html|i|iframe|img|input|ins|isindex|kbd|keygen" +
            "|label|legend|link|listing|main|map|mark|marquee|menu|menuitem|meta|meter" +
            "|nav|nobr|noframes|object|optgroup|option|param|picture|plaintext|progress" +
            "|q|rp|rt|ruby|s|samp|script|select|shadow|small|source|spacer|span|strike" +
            "|strong|style|sub|summary|sup|tbody|template|textarea|thead|time|title|track" +
            "|tt|u|var|wbr|xmp";

    /**
     * Tags that require forced line break.
     */
    public static final String TRANSITION_ELEMENTS = "br|tr|p";

    /**
     * [\\s\\S]+? crosses line breaks without the DOTALL flag and stops at the first closing tag.
     * Group 1 holds the attributes and the content. There is no case-insensitive flag, so <STYLE>
     * is not matched.
     */
    public static final String STYLE_TAG_PATTERN = "<style([\\s\\S]+?)</style>";

    public static final String SCRIPT_TAG_PATTERN = "<script([\\s\\S]+?)</script>";

    /**
     * Group 1 captures the tag body, including the leading slash of a closing tag: "</b>" gives
     * "/b". Angle brackets inside the tag are not allowed.
     */
    public static final String XML_TAG_PATTERN = "<(/?[^<>]+)>";

    /**
     * Placeholder to match opening and closing tags of the element.
     */
    private static final String CLEANUP_ELEMENT_PLACEHOLDER = "(?i)</?(%s)\\b[^>]*>";

    /**
     * Placeholder to match opening tags of the element.
     */
    private static final String CLEANUP_OPEN_NODE_PLACEHOLDER = "(?i)<(%s)\\b[^>]*>";

    /**
     * Placeholder to match closing tags of the element.
     */
    private static final String CLEANUP_CLOSE_NODE_PLACEHOLDER = "(?i)</(%s)\\b[^>]*>";

    /**
     * HTML tag names.
     */
    private static final String HTML_TAGS = "a|abbr|acronym|address|applet|area|article|aside|audio|b|base|basefont|bdi|bdo|bgsound|big|blink|blockquote|body|br|button" +
            "|canvas|caption|center|cite|code|col|colgroup|content|data|datalist|dd|decorator|del|details|dfn|dialog|dir|div|dl|dt" +
            "|element|em|embed|fieldset|figcaption|figure|font|footer|form|frame|frameset" +
            "|h1|h2|h3|h4|h5|h6|head|header|hgroup|hr|html" +
            "|i|iframe|img|input|ins|isindex|kbd|keygen" +
            "|label|legend|li|link|listing|main|map|mark|marquee|menu|menuitem|meta|meter" +
            "|nav|nobr|noframes|noscript|object|ol|optgroup|option|output" +
            "|p|param|picture|plaintext|pre|progress" +
            "|q|rp|rt|ruby|s|samp|script|section|select|shadow|small|source|spacer|span|strike|strong|style|sub|summary|sup" +
            "|table|tbody|td|template|textarea|tfoot|th|thead|time|title|tr|track|tt" +
            "|u|ul" +
            "|var|video" +
            "|wbr|xmp";


    /**
     * Uses the same pipe-separated form as the other lists, so it can be formatted into the same
     * placeholders.
     */
    public static final String OCR_TAGS = "sec-document|sec-header|document|type|sequence|description|text|filename";


    /**
     * Split on the literal pipe with case kept, so lookups are case-sensitive: "header" is in the
     * list but "HEADER" is not.
     */
    private static final List<String> HTML_TAGS_LIST = Arrays.asList(StringUtils.split(HTML_TAGS, "|"));

    private TextUtils() {
    }

    /**
     * Checks if plain text contains tags other than known HTML tags.
     *
     * @param text Plain text to check
     * @return True if plain text contains non-HTML tags, otherwise false
     */
    public static boolean isTextContainsTags(final String text) {
        // Null input counts as having no tags.
        if (text == null) {
            return false;
        }

        // The result is true exactly when some text was removed. For example, "a <x>b</x>" loses 7
        // characters and gives true, while an element that always carries attributes gives false.
        return text.length() != stripNonHtmlTags(text).length();
    }

    /**
     * Removes HTML tags from each text.
     *
     * @param texts List of Plain text to clean
     * @return Texts without HTML tags
     */
    public static List<String> cleanupHtmlTags(List<String> texts) {
        // Produces (?i)</?(a|abbr|...)\\b[^>]*>, which matches any opening or closing known HTML
        // tag with its attributes, in any case. The \\b stops partial names: "<bogus>" is not
        // taken for "<b" and stays. The input list is left unchanged, and a new list is returned.
        String tagRegexp = String.format(CLEANUP_ELEMENT_PLACEHOLDER, HTML_TAGS);

        return texts.stream()
                .map(s -> s.replaceAll(tagRegexp, ""))
                .collect(Collectors.toList());
    }

    /**
     * The order of steps matters. Inline tags are dropped, block closings become newlines, and
     * cell closings become spaces so that neighbouring cells do not run together. For example,
     * "<div><b>A</b></div><div>B</div>" becomes "A\nB\n" and then "A\nB" after normalizing.
     */
    @Deprecated
    public static String removeAllTags(String text) {
        text = replaceTagsMatching(text, CLEANUP_ELEMENT_PLACEHOLDER, INLINE_ELEMENTS, "");

        // block tags should lead to space (single newline) to keep the paragraph structure
        text = replaceTagsMatching(text, CLEANUP_OPEN_NODE_PLACEHOLDER, BLOCK_ELEMENTS, "");
        text = replaceTagsMatching(text, CLEANUP_CLOSE_NODE_PLACEHOLDER, BLOCK_ELEMENTS, "\n");

        text = replaceTagsMatching(text, CLEANUP_OPEN_NODE_PLACEHOLDER, BOX_ELEMENTS, "");
        // For example, <td>1</td><td>2</td> becomes "1 2 ".
        text = replaceTagsMatching(text, CLEANUP_CLOSE_NODE_PLACEHOLDER, BOX_ELEMENTS, " ");

        // Some tags might require forced line break
        text = replaceTagsMatching(text, CLEANUP_ELEMENT_PLACEHOLDER, TRANSITION_ELEMENTS, "\n");
        // p and tr are already removed by the block step, so the transition step above only
        // affects br. Normalizing then collapses runs of newlines and trims the ends.
        return normalizeNewlines(text);
    }

    /**
     * Returns one Tag per element, in the order jsoup yields them. Each Tag holds the element's
     * inner text with tags stripped, plus start and end offsets in the newline-normalized document
     * with all tags removed.
     */
    @Deprecated
    public static List<Tag> collectDocumentTags(String document) {
        document = normalizeNewlines(document);

        final Document parsed = Jsoup.parse(document, "UTF-8", Parser.xmlParser());
        final Document.OutputSettings outputSettings = parsed.outputSettings();
        // With pretty printing off, html() keeps each element's inner whitespace as written
        // instead of re-indenting it, so text lengths stay close to the source.
        outputSettings.prettyPrint(false);
        outputSettings.escapeMode(Entities.EscapeMode.extended);

        final Elements xmlElements = parsed.getAllElements();
        // The document root is dropped, so only real elements become Tags.
        final List<Tag> foundTags = xmlElements.stream()
                .filter(el -> !"#root".equals(el.tagName()))
                .map(el -> new Tag(el.tagName(), textOf(el), attributesOf(el)))
                .collect(Collectors.toList());

        // Keeps, per tag name, the raw offset where the last occurrence was found, so the next
        // search for that name starts just past it. The second <b> is searched from one after the
        // first <b>.
        final Map<String, Integer> matchProcessors = new HashMap<>();
        for (final Tag tag : foundTags) {
            final Integer currentIndex = matchProcessors.get(tag.getName());

            // to be able to find valid start index (for same multiple syntactical occurrences of same tag)
            // we give Pattern more hints by forwarding it to given index
            final Integer fromIndex = currentIndex == null ? 0 : currentIndex + 1;

            // \\b keeps "<b" from matching "<br". Matching ignores case, and the tag name goes
            // into the regex quoted.
            final Pattern p = Pattern.compile("<" + Pattern.quote(tag.getName()) + "\\b[^>]*", Pattern.CASE_INSENSITIVE);
            final Matcher m = p.matcher(document);

            // If nothing matches, start stays -1. The tag is then placed at offset 0, and -1 is
            // stored, so the next search for that name again begins at 0.
            int start = -1;
            if (m.find(fromIndex)) {
                start = m.start();
            }

            String textBeforeFound = "";
            if (start > 0) {
                textBeforeFound = document.substring(0, start);
                // Offsets count only text outside tags. For "ab<x>cd</x>", x starts at raw index
                // 2, the stripped prefix is "ab", and the Tag spans 2 to 4.
                textBeforeFound = stripTags(textBeforeFound);
            }
            final int startAt = textBeforeFound.length();
            tag.setStartIndex(startAt);
            tag.setEndIndex(startAt + tag.getText().length());
            matchProcessors.put(tag.getName(), start);
        }
        return foundTags;
    }

    /**
     * Copies the attributes into a new mutable map keyed by attribute name.
     */
    private static Map<String, String> attributesOf(Element element) {
        final Map<String, String> result = new HashMap<>();
        for (final Attribute attr : element.attributes()) {
            result.put(attr.getKey(), attr.getValue());
        }
        return result;
    }

    /**
     * Removes everything from a < to the next >. A < with no later > is left in place.
     */
    private static String stripTags(String s) {
        return s.replaceAll("<[^>]*>", "");
    }

    private static String normalizeNewlines(String document) {
        // a space followed by a literal "\n" sequence becomes a newline
        document = document.replace(" \\n", "\n");
        // "\n+" -> "\n" : collapse repeated newlines
        document = document.replaceAll("\\n[\\n]+", "\n");
        // trim removes leading and trailing characters up to the space character. The collapse
        // above only joins consecutive \n characters, so "a\n\n\nb" becomes "a\nb", but \r\n pairs
        // are not joined.
        return document.trim();
    }

    private static String textOf(Element e) {
        // html() writes special characters in escaped form, so the text keeps entities such as
        // &amp; and counts their full length.
        return stripTags(e.html());
    }

    /**
     * Returns the text with bare non-HTML tags removed; isTextContainsTags compares its length.
     */
    private static String stripNonHtmlTags(String text) {
        // getAllElements includes the document root, named #root. It is not an HTML tag, so it
        // also enters the set, but its pattern only matches the literal text <#root>.
        Elements elements = Jsoup.parse(text, StandardCharsets.UTF_8.name(), Parser.xmlParser()).getAllElements();
        Set<String> tags = elements.stream()
                .filter(e -> !isHtmlTag(e.nodeName()))
                .map(Element::nodeName)
                .collect(Collectors.toSet());

        for (String tag : tags) {
            // Only bare tags are removed, with no attributes or spaces inside. "<field>" and
            // "</field>" are removed, while "<field id=1>" is left. Tag names are quoted in the
            // regex.
            text = text.replaceAll("</?" + Pattern.quote(tag) + ">", "");
        }
        return text;
    }

    private static boolean isHtmlTag(String nodeName) {
        // Exact, case-sensitive lookup in the split list.
        return HTML_TAGS_LIST.contains(nodeName);
    }

    private static String replaceTagsMatching(String text, String tagPlaceholder, String filterPattern, String newValue) {
        // filterPattern becomes the regex group, so it must be a valid alternation. newValue is a
        // replacement string, where $ and backslash have special meaning.
        return text.replaceAll(String.format(tagPlaceholder, filterPattern), newValue);
    }

    /**
     * Checks if there are only space or control characters (values <= 32) between index positions specified.
     */
    public static boolean isEmptyTextBetweenIndexes(String text, int begin, int end) {
        // An empty range is blank even when its indexes lie outside the text.
        if (begin == end) {
            return true;
        }

        if (begin > end) {
            throw new IllegalArgumentException("Begin text index is greater than end index!");
        }

        // Scans from begin and stops at the first character above 32. For "a  b" with begin 1 and
        // end 3, indexes 1 and 2 are spaces, so the method returns true at index 2.
        for (int idx = begin; idx < text.length(); idx++) {
            char c = text.charAt(idx);
            if (!isSpaceOrControl(c)) {
                return false;
            }

            if (idx == end - 1) {
                return true;
            }
        }

        // Reached only when end is past the end of the text. In that case the result is false even
        // if every checked character was blank.
        return false;
    }

    public static String getCleanedText(String textValue) {
        // Turns a label into a key. For example, "Total Amount ($)" becomes "total amount " after
        // lowercasing and removing symbols, then "total_amount". toLowerCase follows the default
        // locale, and null input throws.
        return textValue.toLowerCase().replaceAll("[^\\w\\s]", "").trim().replaceAll("\\s+", "_");
    }

    /**
     * 32 is the space character, anything below are control characters.
     */
    private static boolean isSpaceOrControl(char c) {
        // This covers tab, newline and carriage return, but not the non-breaking space (160) or
        // other Unicode blanks.
        return c <= 32;
    }
}
