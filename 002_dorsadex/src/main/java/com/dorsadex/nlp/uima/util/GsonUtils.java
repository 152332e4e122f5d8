/*
 * Holds one shared Gson with default settings; the class cannot be instantiated.
 */
package com.dorsadex.nlp.uima.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtils {

  public static final Gson GSON = new GsonBuilder().create();

  private GsonUtils() {
  }
}
