/*
 * Loads a resource from the classpath by an absolute path and opens it as a stream; a classpath
 * entry has no file-system path, so getPath always throws.
 */
package com.dorsadex.vds.nlp.uima.resource;

import com.google.common.base.MoreObjects;
import com.dorsadex.vds.sdk.api.exception.SdkException;
import com.dorsadex.vds.sdk.api.hypermodel.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;

public class ClassPathResource implements Resource {

  private String path;

  public ClassPathResource(String path) {
    // Class.getResource reads a path without a leading slash as relative to this class's package,
    // so one is prepended: "models/a.txt" becomes "/models/a.txt".
    if (!path.startsWith("/")) {
      //add slash
      this.path = "/" + path;
    } else {
      this.path = path;
    }
  }

  public static ClassPathResource from(String path) {
    return new ClassPathResource(path);
  }

  @Override
  public InputStream openInputStream() {
    try {
      URL resource = this.getClass().getResource(path);
      if (resource == null) {
        throw new IOException("not found on the classpath");
      }
      return resource.openStream();
    } catch (IOException e) {
      throw new SdkException(String.format("Unable to open input stream for %s.", path), e);
    }
  }

  @Override
  public Path getPath() {
    throw new UnsupportedOperationException(String.format("Getting path for classpath resource %s is unsupported", path));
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
}
