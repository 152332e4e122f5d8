/*
 * Checks TextUtils on small tagged strings: tag names, attributes and offsets in the text without
 * tags, and which tag names count as tags.
 */
package com.dorsadex.nlp.uima.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

class TextUtilsTest {

  @Test
  void collectsTagsWithOffsetsInTheStrippedText() {
    List<Tag> tags = TextUtils.collectDocumentTags("ab<x k=\"v\">cd</x>ef");
    assertEquals(1, tags.size());
    Tag tag = tags.get(0);
    assertEquals("x", tag.getName());
    assertEquals("v", tag.getAttribute("k"));
    // Without tags the text is abcdef; cd covers offsets 2 to 4, end exclusive.
    assertEquals(2, tag.getStartIndex());
    assertEquals(4, tag.getEndIndex());
  }

  @Test
  void detectsAndRemovesTags() {
    assertTrue(TextUtils.isTextContainsTags("a <field>total</field> word"));
    // b and header are expected not to count as tags, while field and a name with a parenthesis
    // do.
    assertFalse(TextUtils.isTextContainsTags("a <b>bold</b> word"));
    assertFalse(TextUtils.removeAllTags("a <b>bold</b> word").contains("<"));
    assertFalse(TextUtils.isTextContainsTags("<header>Title</header> text"));
    assertTrue(TextUtils.isTextContainsTags("a <x(>b</x(> c"));
    assertEquals("x(", TextUtils.collectDocumentTags("a <x(>b</x(> c").get(0).getName());
  }
}
