/*
 * Minimal document view: only its id is required of implementations.
 */
package com.dorsadex.vds.sdk.api.nlp.model;

public interface Document {

  String getId();
}
