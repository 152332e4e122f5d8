/*
 * Checks how IeParser turns HTML into plain text and locates extraction tags in that text. getTags
 * returns tags whose start and end offsets index the document text. Each TagHandler variant
 * decides whether script content is kept and whether extra spaces are added after blocks. The
 * TagUtils checks cover the tag-order and tag-depth attributes.
 */
package com.dorsadex.nlp.uima.annotator.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorsadex.nlp.automl.docparser.TagDTO;
import com.dorsadex.nlp.uima.TagUtils;
import com.dorsadex.nlp.uima.annotator.ie.sequence.WithoutExtraSpaceTagHandler;
import com.dorsadex.nlp.uima.exception.DocumentParseException;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.nlp.uima.util.Tag;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class IeParserTest {

    /**
     * Two spaces after the colon, a script block and a second paragraph, so each handler's spacing
     * and script handling shows in its output.
     */
    private static final String HTML = "<p>Total:  <total class=\"extraction-tag\">120</total></p><script>x()</script><p>EUR</p>";

    private static String parse(TagHandler handler) {
        return IeParser.newIdentityInstance().addHandler(handler).parse(HTML).getText();
    }

    @Test
    void tagHandlersGiveTextWithTagOffsets() {
        List<Tag> tags = IeParser.getTags(HTML);
        Tag total = tags.stream().filter(t -> t.getName().equals("total")).findFirst().get();
        String text = total.getDocumentText();
        // getTags collapses the double space and drops the script text, and the text ends with a
        // space after the last paragraph.
        assertEquals("Total: 120 EUR ", text);
        assertEquals("120", text.substring(total.getStartIndex(), total.getEndIndex()));
        // total is nested one level inside p and is expected at depth 2.
        assertEquals("2", total.getAttribute("tag-depth-artificial"));
        assertEquals(true, TagUtils.isGoldExtractionTag(total));

        // These handlers keep the double space. They differ in keeping x() from the script and in
        // adding a space before EUR and at the end.
        assertEquals("Total:  120 EUR ", parse(new TagHandler()));
        assertEquals("Total:  120 x()EUR ", parse(new AllTagsInclusiveTagHandler()));
        assertEquals("Total:  120EUR", parse(new WithoutExtraSpaceTagHandler()));
        assertEquals("Total:  120x()EUR", parse(new AllInclusiveWithoutExtraSpaceTagHandler()));
        assertEquals("Total: 120 EUR ", IeParser.getText("<p>Total: <script>x()</script>120 EUR</p>"));
    }

    @Test
    void orderedTagsSplitByWhitespaceMergeIntoOneSpan() {
        List<Tag> tags = IeParser.getTags("<p><name class=\"extraction-tag\" tagorder=\"1\">John</name> "
                + "<name class=\"extraction-tag\" tagorder=\"1\">Smith</name></p>");
        // Keeps the last name tag. The two tags with the same tagorder, split only by a space, are
        // expected to merge into one span.
        Tag name = tags.stream().filter(t -> t.getName().equals("name")).reduce((a, b) -> b).get();
        assertEquals(2, tags.size());
        assertEquals("John Smith", name.getDocumentText().substring(name.getStartIndex(), name.getEndIndex()));
    }

    @Test
    void tagOrderIsWrittenThroughToTheDtoAttributesOnlyWhenMissing() {
        TagDTO dto = GsonUtils.GSON.fromJson("{\"name\":\"total\",\"attributes\":{}}", TagDTO.class);
        TagUtils.setTagOrder(dto, 4);
        // The first call writes the order under both tagorder and ml-tagorder.
        assertEquals(Map.of("tagorder", "4", "ml-tagorder", "4"), dto.getAttributes());
        TagUtils.setTagOrder(dto, 5);
        // The second call leaves the existing order 4 in place. With no depth attribute, the depth
        // defaults to Integer.MAX_VALUE.
        assertEquals(4, TagUtils.getTagOrder(TagUtils.convertDtoToTag(dto)));
        assertEquals(Integer.MAX_VALUE, TagUtils.getTagDepthWithDefault(TagUtils.convertDtoToTag(dto)));
    }

    @Test
    void nonNumericTagOrderFailsTheParse() {
        assertThrows(DocumentParseException.class,
                () -> IeParser.getText("<total class=\"extraction-tag\" tagorder=\"x\">1</total>"));
    }
}
