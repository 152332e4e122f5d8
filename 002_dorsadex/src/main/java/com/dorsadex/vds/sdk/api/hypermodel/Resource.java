/*
 * A resource readable as a stream that can also report its path.
 */
package com.dorsadex.vds.sdk.api.hypermodel;

import java.io.InputStream;
import java.nio.file.Path;

public interface Resource {

  InputStream openInputStream();

  Path getPath();
}
