/*
 * Resolves a suffix against the model directory stored in the shared ComponentContext under
 * MODEL_PATH; the lookup runs on every resolve call, so the context must hold a Path there before
 * resolve is called.
 */
package com.dorsadex.vds.nlp.uima.resource;

import com.google.common.base.MoreObjects;
import com.dorsadex.vds.nlp.uima.model.lifecycle.ComponentContext;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.hypermodel.PathResolver;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ModelDirPathResolver implements PathResolver {

  private String path;

  private ModelDirPathResolver(String path) {
    this.path = path;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("path", path)
        .toString();
  }

  public static ModelDirPathResolver from(String path) {
    return new ModelDirPathResolver(path);
  }

  @Override
  public Path resolve() {
    try {
      Path modelPath = (Path) ComponentContext.getInstance().getParameter(ComponentContext.MODEL_PATH).orElseThrow(() -> new IllegalStateException("modelpath is not initialized."));
      // toRealPath follows symbolic links and needs the directory to exist, and its IOException
      // becomes an SdkException; the suffix is joined by string concatenation, so /models plus
      // /dict gives /models/dict.
      final Path realPath = modelPath.toAbsolutePath().toRealPath();
      return Paths.get(realPath + this.path);
    } catch (IOException e) {
      throw new SdkException(String.format("Unable to get path for %s.", path), e);
    }
  }
}
