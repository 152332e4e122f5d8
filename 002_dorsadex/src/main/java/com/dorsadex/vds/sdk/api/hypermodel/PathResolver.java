/*
 * Yields a file path on request; each implementation decides how to resolve it.
 */
package com.dorsadex.vds.sdk.api.hypermodel;

import java.nio.file.Path;

public interface PathResolver {

  Path resolve();
}
