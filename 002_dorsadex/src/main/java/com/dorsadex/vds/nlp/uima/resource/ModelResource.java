/*
 * Finds a resource under the resources directory stored in the shared ComponentContext under
 * RESOURCES_PATH and opens it as a URL stream. The base path is read and resolved again on every
 * call, so openInputStream goes through getPath and fails with IllegalStateException when the
 * context lacks that parameter.
 */
package com.dorsadex.vds.nlp.uima.resource;

import com.google.common.base.MoreObjects;
import com.dorsadex.vds.nlp.uima.model.lifecycle.ComponentContext;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.hypermodel.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ModelResource implements Resource {

  private String path;

  private ModelResource(String path) {
    this.path = path;
  }

  @Override
  public InputStream openInputStream() {
    // This local shadows the field; the error message below uses this.path so that it reports the
    // relative suffix rather than the resolved path.
    Path path = getPath();
    try {
      return path.toUri().toURL().openStream();
    } catch (IOException e) {
      throw new SdkException(String.format("Unable to open input stream for %s.", this.path), e);
    }
  }

  @Override
  public Path getPath() {
    try {
      Path resourcesPath = (Path) ComponentContext.getInstance().getParameter(ComponentContext.RESOURCES_PATH).orElseThrow(() -> new IllegalStateException("Resources path is not initialized."));
      final Path realPath = resourcesPath.toAbsolutePath().toRealPath();
      return Paths.get(realPath + this.path);
    } catch (IOException e) {
      throw new SdkException(String.format("Unable to get path for %s.", this.path), e);
    }
  }

  public String path() {
    return path;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
               .add("path", path)
               .toString();
  }

  public static ModelResource from(String path) {
    return new ModelResource(path);
  }
}
