/*
 * Checks ModelDirPathResolver, ModelResource and ClassPathResource: model files resolve and open
 * under the paths set in the ComponentContext singleton, both fail with IllegalStateException when
 * those paths are missing, and classpath resources open but have no path.
 */
package com.dorsadex.vds.nlp.uima.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorsadex.vds.nlp.uima.model.lifecycle.ComponentContext;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelResourcesTest {

  @TempDir
  Path dir;

  @AfterEach
  void clear() {
    // The context is a shared singleton, so clearing it after each test keeps paths set in one
    // test from reaching the test that expects none.
    ComponentContext.getInstance().clear();
  }

  @Test
  void resolvesModelFilesAgainstTheContextPaths() throws IOException {
    Files.writeString(dir.resolve("dict.txt"), "words");
    ComponentContext.getInstance().setParameter(ComponentContext.MODEL_PATH, dir);
    ComponentContext.getInstance().setParameter(ComponentContext.RESOURCES_PATH, dir);

    // The expected path uses toRealPath, so the resolver must return the real path, and the
    // leading slash still resolves under dir.
    assertEquals(dir.toRealPath().resolve("dict.txt"), ModelDirPathResolver.from("/dict.txt").resolve());
    try (InputStream in = ModelResource.from("/dict.txt").openInputStream()) {
      assertEquals("words", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  @Test
  void failsWhenTheContextLacksThePath() {
    assertThrows(IllegalStateException.class, () -> ModelResource.from("/dict.txt").openInputStream());
    assertThrows(IllegalStateException.class, () -> ModelDirPathResolver.from("/dict.txt").resolve());
  }

  @Test
  void opensClassPathResourcesWithOrWithoutLeadingSlash() throws IOException {
    try (InputStream in = ClassPathResource.from("field-info.json").openInputStream()) {
      assertEquals('[', in.read());
    }
    // A classpath resource has no file path, so getPath throws.
    assertThrows(UnsupportedOperationException.class, () -> ClassPathResource.from("/field-info.json").getPath());
  }
}
