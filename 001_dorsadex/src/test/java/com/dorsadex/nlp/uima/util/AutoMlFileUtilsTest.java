/*
 * Checks AutoMlFileUtils on a temporary folder: listing twice with the same seed gives the same
 * order and the same four files, and prefixing renames each file whose base name is listed,
 * keeping it in its folder, subfolders included.
 */
package com.dorsadex.nlp.uima.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoMlFileUtilsTest {

  @TempDir
  Path dir;

  @Test
  void listsFilesInTheSameOrderForTheSameSeed() throws IOException {
    for (String name : List.of("a.txt", "b.txt", "c.txt", "d.txt")) {
      Files.writeString(dir.resolve(name), name);
    }
    List<String> first = AutoMlFileUtils.listFilePaths(dir.toString(), 7L);
    List<String> second = AutoMlFileUtils.listFilePaths(dir.toString(), 7L);
    assertEquals(4, first.size());
    // The same seed 7 on unchanged files must give the same order.
    assertEquals(first, second);
    // The sorted comparison checks that both lists hold the same paths regardless of order.
    assertEquals(first.stream().sorted().collect(Collectors.toList()),
        second.stream().sorted().collect(Collectors.toList()));
  }

  @Test
  void prefixesMatchingFilesWhereTheyLie() throws IOException {
    // a.txt sits in a subfolder, so prefixing must reach below the top folder.
    Files.writeString(Files.createDirectories(dir.resolve("sub")).resolve("a.txt"), "a");
    Files.writeString(dir.resolve("b.txt"), "b");
    AutoMlFileUtils.prefixFilesInFolder("p_", List.of("a", "b"), dir.toString());
    assertTrue(Files.exists(dir.resolve("sub/p_a.txt")));
    assertTrue(Files.exists(dir.resolve("p_b.txt")));
  }
}
