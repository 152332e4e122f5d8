/*
 * Kinds of field; FieldInfo.Builder uses TEXT unless another is set.
 */
package com.dorsadex.vds.sdk.api.nlp.configuration;

public enum FieldType {
  TEXT,
  INFO_EXTRACTION
}
