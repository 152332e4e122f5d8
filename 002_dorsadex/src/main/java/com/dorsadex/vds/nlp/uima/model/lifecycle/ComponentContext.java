/*
 * Holds one process-wide, concurrent map of named parameters, such as the model and resources
 * paths that the resource classes read, created lazily with double-checked locking and shared by
 * every caller of getInstance.
 */
package com.dorsadex.vds.nlp.uima.model.lifecycle;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentContext {

  public static final String RESOURCES_PATH = "resourcesPath";
  public static final String MODEL_PATH = "modelPath";

  /**
   * Declared volatile so that a thread seeing a non-null instance also sees its fully built
   * parameter map.
   */
  private static volatile ComponentContext instance;

  private Map<String, Object> contextParameters;

  private ComponentContext() {
    contextParameters = new ConcurrentHashMap<>();
  }

  public static ComponentContext getInstance() {
    if (instance == null) {
      synchronized (ComponentContext.class) {
        if (instance == null) {
          instance = new ComponentContext();
        }
      }
    }
    return instance;
  }

  public void clear() {
    contextParameters.clear();
  }

  public Optional<Object> getParameter(String name) {
    return Optional.ofNullable(contextParameters.get(name));
  }

  public void setParameter(String name, Object value) {
    contextParameters.put(name, value);
  }
}
