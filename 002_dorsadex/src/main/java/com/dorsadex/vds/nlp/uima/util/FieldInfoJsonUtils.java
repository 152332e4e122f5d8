/*
 * Converts FieldInfo configurations to and from JSON. Reading uses a Gson instance with a custom
 * deserializer that builds each FieldInfo through its Builder and recurses into children; writing
 * uses the shared GsonUtils.GSON. The default constants hold one field coded "default", alone or
 * inside a collection. wrapFieldInfo nests a field under a required, single-valued INFO_EXTRACTION
 * root.
 */
package com.dorsadex.vds.nlp.uima.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dorsadex.nlp.uima.util.GsonUtils;
import com.dorsadex.vds.sdk.api.nlp.configuration.FieldInfo;
import com.dorsadex.vds.sdk.api.nlp.configuration.FieldType;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class FieldInfoJsonUtils {

  public static final Gson FIELD_INFO_GSON = new GsonBuilder()
      .registerTypeAdapter(FieldInfo.class, fieldInfoDeserializer())
      .create();

  public static final Type FIELD_TYPE = new TypeToken<FieldInfo>() {
  }.getType();
  public static final Type FIELD_LIST_TYPE = new TypeToken<List<FieldInfo>>() {
  }.getType();
  public static final String DEFAULT_FIELD_INFO_JSON = GsonUtils.GSON.toJson(new FieldInfo.Builder("default").build());
  public static final String DEFAULT_FIELD_INFO_LIST_JSON = GsonUtils.GSON.toJson(Collections.singleton(new FieldInfo.Builder("default").build()));

  public static final String BOUNDING_BOX = "boundingBox";

  private FieldInfoJsonUtils() {
  }

  /**
   * Expects a JSON array, and each element passes through the custom deserializer.
   */
  public static List<FieldInfo> fromJson(String json) {
    return FIELD_INFO_GSON.fromJson(json, FIELD_LIST_TYPE);
  }

  public static FieldInfo fromJsonToFieldInfo(String json) {
    return FIELD_INFO_GSON.fromJson(json, FIELD_TYPE);
  }

  public static String toJson(List<FieldInfo> fieldInfos) {
    return GsonUtils.GSON.toJson(fieldInfos);
  }

  /**
   * The result is a one-element JSON list, the form that fromJson parses.
   */
  public static String wrapFieldInfo(FieldInfo fieldInfo) {
    final FieldInfo wrappedFieldInfo = new FieldInfo.Builder(FieldType.INFO_EXTRACTION.name())
                                           .type(FieldType.INFO_EXTRACTION)
                                           .required(true)
                                           .multiValue(false)
                                           .child(fieldInfo)
                                           .build();
    return GsonUtils.GSON.toJson(Collections.singletonList(wrappedFieldInfo));
  }

  private static JsonDeserializer<FieldInfo> fieldInfoDeserializer() {
    return (json, typeOfT, context) -> {
      JsonObject jsonObject = json.getAsJsonObject();
      // Only code is mandatory; a missing or false multiValue, required or fixedPosition flag
      // becomes false, so {"code":"a","children":[]} gives a single-valued, optional field.
      final FieldInfo.Builder builder = new FieldInfo.Builder(jsonObject.get("code").getAsString())
                                            .multiValue(jsonObject.has("multiValue") && jsonObject.get("multiValue").getAsBoolean())
                                            .required(jsonObject.has("required") && jsonObject.get("required").getAsBoolean())
                                            .fixedPosition(jsonObject.has("fixedPosition") && jsonObject.get("fixedPosition").getAsBoolean());

      // The bounding box is read only when it is present and not JSON null; when it is read, x, y,
      // width, height and page must all be there.
      if (jsonObject.has(BOUNDING_BOX) && !jsonObject.get(BOUNDING_BOX).isJsonNull()) {
        JsonObject boundingBoxObject = jsonObject.get(BOUNDING_BOX).getAsJsonObject();
        builder.boundingBox(new FieldInfo.BoundingBox.Builder()
                                .x(boundingBoxObject.get("x").getAsDouble())
                                .y(boundingBoxObject.get("y").getAsDouble())
                                .width(boundingBoxObject.get("width").getAsDouble())
                                .height(boundingBoxObject.get("height").getAsDouble())
                                .page(boundingBoxObject.get("page").getAsInt())
                                .build());
      }

      // A missing or null type leaves the builder's own default in place.
      FieldType type = context.deserialize(jsonObject.get("type"), FieldType.class);
      if (type != null) {
        builder.type(type);
      }

      // children must be present as an array, even if empty; each child is deserialized with the
      // same type, so this deserializer recurses down the tree.
      for (JsonElement childObject : jsonObject.get("children").getAsJsonArray()) {
        builder.child(context.<FieldInfo>deserialize(childObject, typeOfT));
      }
      // A missing, null or empty properties object leaves the builder's properties unset.
      final Map<String, Object> properties = context.deserialize(jsonObject.get("properties"), Map.class);
      if (MapUtils.isNotEmpty(properties)) {
        builder.properties(properties);
      }

      return builder.build();
    };
  }
}
