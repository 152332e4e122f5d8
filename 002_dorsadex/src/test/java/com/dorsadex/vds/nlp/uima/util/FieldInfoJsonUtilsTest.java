/*
 * Checks FieldInfoJsonUtils: parsing the field-info.json test resource gives a field tree whose
 * root and first child carry the expected type, flags and bounding box, and wrapping a single
 * field yields JSON that parses back as a root coded INFO_EXTRACTION with that field as its first
 * child.
 */
package com.dorsadex.vds.nlp.uima.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsadex.vds.sdk.api.nlp.configuration.FieldInfo;
import com.dorsadex.vds.sdk.api.nlp.configuration.FieldType;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.jupiter.api.Test;

class FieldInfoJsonUtilsTest {

  @Test
  void readsFieldTreeWithBoundingBoxAndDefaults() throws IOException {
    String json;
    try (InputStream in = getClass().getResourceAsStream("/field-info.json")) {
      json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    List<FieldInfo> fields = FieldInfoJsonUtils.fromJson(json);
    FieldInfo root = fields.get(0);
    assertEquals(FieldType.INFO_EXTRACTION, root.getType());
    assertTrue(root.isRequired());
    FieldInfo child = root.getChildren().get(0);
    assertEquals("total", child.getCode());
    assertTrue(child.isMultiValue());
    // Expects required false on the child while its root is required.
    assertFalse(child.isRequired());
    assertEquals(1.5, child.getBoundingBox().getX());
    assertEquals(1, child.getBoundingBox().getPage());
  }

  @Test
  void wrappedFieldReadsBackUnderInfoExtractionRoot() {
    FieldInfo field = FieldInfoJsonUtils.fromJsonToFieldInfo(FieldInfoJsonUtils.DEFAULT_FIELD_INFO_JSON);
    List<FieldInfo> wrapped = FieldInfoJsonUtils.fromJson(FieldInfoJsonUtils.wrapFieldInfo(field));
    // The root code is the enum's name, INFO_EXTRACTION, and the wrapped field, coded default,
    // follows as its first child.
    assertEquals(FieldType.INFO_EXTRACTION.name(), wrapped.get(0).getCode());
    assertEquals("default", wrapped.get(0).getChildren().get(0).getCode());
  }
}
